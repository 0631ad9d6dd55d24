/*
 * Ignores the word and restores the list to the activity's saved scroll position once. Clearing
 * the saved position makes later calls do nothing until a new one is saved.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.IScrollToWord;

final class RestorePositionScroller implements IScrollToWord {

	final DictionaryActivity activity;

	@Override
	public final void scrollToWord(String word) {
		if(activity.savedPosition != null)
		{
			activity.listView.setSelectionFromTop(activity.savedPosition.getTop(), activity.savedPosition.getOffset());
			activity.savedPosition = null;
		}
	}

	RestorePositionScroller(DictionaryActivity activity) { this.activity = activity; }

}
