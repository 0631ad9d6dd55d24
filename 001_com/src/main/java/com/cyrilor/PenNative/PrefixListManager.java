package com.cyrilor.PenNative;

/**
 * Handed to the recognizer with crRecognize; the recognizer asks through it whether the host's
 * dictionary has words starting with a prefix, and tells when a list of such questions ends.
 */
public class PrefixListManager {
	/**
	 * Null until setListener. Until then, every question is answered without asking anyone.
	 */
	private IPenreaderInput listener;

	public void setListener (IPenreaderInput listener)
	{
		this.listener = listener;
	}

	/**
	 * Answers one of the IPenreaderInput continuation states; unknown without a listener.
	 */
	public int hasWordsStartingWith (String prefix)
	{
		if (listener == null)
			return IPenreaderInput.WORD_HAS_CONTINUATION_UNKNOWN_YET;
		// Every call passes false on.
		return listener.hasWordsStartingWith (prefix, false);
	}

	public void informListBegsEnd ()
	{
		// Does nothing without a listener.
		if (listener != null)
			listener.informListBegsEnd ();
	}
}
