/*
 * Key of a stored entry: the word text and the id of its dictionary list.
 */
package com.evrivo.core.collections;

public interface SQLiteSDCItem
{
    String getWord();
    int getListId();
}
