/*
 * Selects the row the activity finds for a word and stores it as selectedPosition. A result of -1
 * is stored but not scrolled to, and a null word changes nothing.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.IScrollToWord;

final class SelectWordScroller implements IScrollToWord {

	final DictionaryActivity activity;

	@Override
	public final void scrollToWord(String word) {
		if(word != null)
		{
			int position = activity.findPosition(word);
			activity.selectedPosition = position;
			if(position != -1) activity.listView.setSelection(position);
		}
	}

	SelectWordScroller(DictionaryActivity activity) { this.activity = activity; }

}
