package com.evrivo.sync;

/**
 * A word of the synced history or favorites. The languages are ISO codes and the time is in
 * seconds.
 */
public interface IWordSync {
	public String getWord();

	public String getFromLanguage();

	public String getToLanguage();

	/**
	 * Seconds since the epoch, as parse() computes them.
	 */
	public long getTime();

	// Null for history words.
	public SyncAction getAction();
}
