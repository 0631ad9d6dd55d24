package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.WordItem;

/**
 * Page loading callbacks, from start to finish.
 */
public interface TranslateActivity$OnPageStatus {

	/**
	 * Callback called when we start loading a page.
	 */
	void onPageStarted();

	/**
	 * Callback called when we've loaded a page.
	 *
	 * @param item the word item instance corresponding to the page.
	 */
	void onPageLoaded(WordItem item);

	/**
	 * Callback called when we've finished loading a page.
	 */
	void onPageFinished();
}
