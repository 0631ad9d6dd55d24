/*
 * Mutable IWordSync that HttpResponseParser fills through its setters, one object per answer
 * element; any field left unset stays null or 0.
 */
package com.evrivo.sync;

public class IWordSyncImpl implements IWordSync {
	private String word;
	private String fromLanguage;
	private String toLanguage;
	private long time;
	private SyncAction action;

	@Override
	public final String getWord() {
		return word;
	}

	public final void setWord(String word) {
		this.word = word;
	}

	@Override
	public final String getFromLanguage() {
		return fromLanguage;
	}

	public final void setFromLanguage(String fromLanguage) {
		this.fromLanguage = fromLanguage;
	}

	@Override
	public final String getToLanguage() {
		return toLanguage;
	}

	public final void setToLanguage(String toLanguage) {
		this.toLanguage = toLanguage;
	}

	@Override
	public final long getTime() {
		return time;
	}

	/**
	 * Takes absolute seconds: the parser passes the current time minus the answer's
	 * seconds-before-now.
	 */
	public final void setTime(long time) {
		this.time = time;
	}

	@Override
	public final SyncAction getAction() {
		return action;
	}

	/**
	 * Only called when the element has an action child, so otherwise action stays null.
	 */
	public final void setAction(SyncAction action) {
		this.action = action;
	}
}
