/*
 * Immutable history row holding a word, its list id and the time it was recorded, returned
 * unchanged by the getters.
 */
package com.evrivo.core.collections;

final class HistoryItemRecord implements SQLiteSDCHistoryItem {
	final String word;
	final int listId;
	final long timestamp;
	
	HistoryItemRecord(String word, int listId, long timestamp) {
		this.word = word;
		this.listId = listId;
		this.timestamp = timestamp;
	}
	
	@Override
	public final String getWord() {
		return word;
	}

	@Override
	public final int getListId() {
		return listId;
	}

	@Override
	public final long getTime() {
		return timestamp;
	}
}
