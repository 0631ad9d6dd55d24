/*
 * Immutable favorites row: a word, its list id, a timestamp and a stored sync action code, which
 * getAction turns into a SyncAction through SyncAction.fromCode on each call rather than caching
 * it.
 */
package com.evrivo.core.collections;

import com.evrivo.sync.SyncAction;

final class FavoritesItemRecord implements SQLiteSDCFavoritesItem {
	final String word;
	final int listId;
	final long timestamp;
	final int syncActionCode;

	FavoritesItemRecord(String word, int listId, long timestamp, int syncActionCode) {
		this.word = word;
		this.listId = listId;
		this.timestamp = timestamp;
		this.syncActionCode = syncActionCode;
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

	@Override
	public final SyncAction getAction() {
		return SyncAction.fromCode(syncActionCode);
	}
}
