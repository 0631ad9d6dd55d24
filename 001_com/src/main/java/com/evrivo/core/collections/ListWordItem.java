/*
 * Immutable pair of a word and a list id, the smallest SQLiteSDCItem.
 */
package com.evrivo.core.collections;

final class ListWordItem implements SQLiteSDCItem {

	final String word;
	final int listId;

	ListWordItem(String word, int listId) {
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
