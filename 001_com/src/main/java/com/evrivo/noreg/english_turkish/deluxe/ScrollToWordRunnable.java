/*
 * Runnable that hands its word field to an IScrollToWord when run. The word starts as null and the
 * field can be set before the task runs.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.IScrollToWord;

final class ScrollToWordRunnable implements Runnable {

	String word;
	IScrollToWord scroller;
	final DictionaryActivity activity;

	@Override
	public final void run() {
		scroller.scrollToWord(word);
	}

	public ScrollToWordRunnable(DictionaryActivity activity, IScrollToWord scroller) {
		this.activity = activity;
		word = null;
		this.scroller = scroller;
	}

}
