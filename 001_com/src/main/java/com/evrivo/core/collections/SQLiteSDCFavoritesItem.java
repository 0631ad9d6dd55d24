/*
 * Favourite entry that adds a change time and a sync action to the word and list id.
 */
package com.evrivo.core.collections;

import com.evrivo.sync.SyncAction;

public interface SQLiteSDCFavoritesItem extends SQLiteSDCItem
{
    long getTime();

    SyncAction getAction();
}
