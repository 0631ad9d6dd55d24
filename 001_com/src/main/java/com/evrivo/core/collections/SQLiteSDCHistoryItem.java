/*
 * History entry that adds a change time to the word and list id.
 */
package com.evrivo.core.collections;

public interface SQLiteSDCHistoryItem extends SQLiteSDCItem
{
    long getTime();
}
