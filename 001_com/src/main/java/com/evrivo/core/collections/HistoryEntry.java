/*
 * Serializable history record that holds a word, a dictionary id and a list id, plus display and
 * sync flags. Transient fields are not written, and deserialization skips field initializers, so a
 * restored entry has visible false and a null morphoState rather than the declared defaults.
 * Equality needs matching dictId, listId and entryId; differing words still compare equal when
 * entryId is set and neither side carries morphology data.
 */
package com.evrivo.core.collections;

import com.evrivo.core.MorphoState;

import java.io.Serializable;

class HistoryEntry implements Serializable {
	/**
	 * Serial version for persistence
	 */
	private static final long serialVersionUID = 1L;

	static {
		new HistoryEntry(new HistoryEntry());
	}
	
	/** word in current dictionary */
	String word;
	/** dictionary id for word */
	int dictId;
	/** list id for word */
	private int listId;
	private int groupId = -1;
	private int sourceIndex = -1;
	/** morphology data for entry */
	private transient MorphoState morphoState;
	/**
	 * -1 means no entry id; equals and hashCode then fall back to comparing the word.
	 */
	private int entryId = -1;
	private boolean hidden = false;
	/** user query associated with the entry */
	private String query = null;
	private boolean loaded;
	private transient boolean dirty;
	private transient boolean visible = true;
	private transient boolean inSync = false;
	private transient boolean removed = false;
	private transient boolean selected = false;
	private transient int selectionIndex = 0;
	
	public HistoryEntry() { 
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		HistoryEntry other = (HistoryEntry) obj;
		if (dictId != other.dictId) {
			return false;
		}
		if (listId != other.listId) {
			return false;
		}
		if (entryId != other.entryId) {
			return false;
		}

		if (word == null) {
			if (other.word != null) {
				return false;
			}
		} else if (!word.equals(other.word)) {
			// Example: two entries with entryId 7, the same dictId and listId, words run and ran,
			// and no morphoState are equal; with entryId -1 they are not.
			if (entryId == -1 || morphoState != null || other.morphoState != null) {
				return false;
			}
		}
		
 		return true;
 
	}

	@Override
	public int hashCode() {
		// Uses only what equals compares: the word only without a real entryId, since entries with
		// one can be equal with different words.
		final int prime = 31;
		int result = 1;
		result = prime * result + dictId;
		result = prime * result + listId;
		result = prime * result + ((word == null || entryId != -1) ? 0 : word.hashCode());
		result = prime * result + entryId;
		return result;
	}
	
	/**
	 * Every field is copied, transient flags included; morphoState alone gets a new MorphoState
	 * through its copy constructor, while the word and query strings are shared.
	 */
	private HistoryEntry(HistoryEntry copy) {
		dirty = copy.dirty;
		word = copy.word;
		sourceIndex = copy.sourceIndex;
		entryId = copy.entryId;
		morphoState = copy.morphoState != null ? new MorphoState(copy.morphoState) : null;
		listId = copy.listId;
		dictId = copy.dictId;
		hidden = copy.hidden;
		loaded = copy.loaded;
		groupId = copy.groupId;
		query = copy.query;
		visible = copy.visible;
		inSync = copy.inSync;
		removed = copy.removed;
		selected = copy.selected;
		selectionIndex = copy.selectionIndex;
	}
	
	@Override
	public String toString() {
		return word + "; " + dictId;
	}
}
