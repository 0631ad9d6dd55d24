/*
 * Word and list id pair that also keeps a reference to its owning PersistentFavorites; the getters
 * return only the word and list id.
 */
package com.evrivo.core.collections;

final class PersistentFavoriteItem implements SQLiteSDCItem {

    final String word;
    final int listId;
    final PersistentFavorites owner;

    PersistentFavoriteItem(PersistentFavorites owner, String word, int listId) {
        this.owner = owner;
        this.word = word;
        this.listId = listId;
    }

    @Override
    public final String getWord() {
        return word;
    }

    @Override
    public final int getListId() {
        return listId;
    }
}
