/*
 * Scrolls the dictionary list to a word and uses the word's morphology to mark its forms in a
 * SimpleDictionaryAdapter. A plain setMorpho is tried first, then a forced one. The activity's
 * selectedPosition is updated from the marked index, and the list then selects that position.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.text.TextUtils;

import com.evrivo.core.IScrollToWord;
import com.evrivo.core.adapter.DictionaryAdapterAbstract;
import com.evrivo.core.adapter.SimpleDictionaryAdapter;
import com.evrivo.morphology.WordForm;

final class MorphoScrollToWord implements IScrollToWord {

	final DictionaryActivity activity;

	@Override
	public final void scrollToWord(String word) {

		// A null or empty word, or an adapter other than SimpleDictionaryAdapter, leaves the list
		// untouched.
		if(TextUtils.isEmpty(word)) return;

		DictionaryAdapterAbstract adapter = activity.getDictionaryAdapter();
		if(!(adapter instanceof SimpleDictionaryAdapter)) return;

		SimpleDictionaryAdapter sda = (SimpleDictionaryAdapter)adapter;

		final int initialIndex = activity.selectedPosition;

		if(activity.isMorphologyEnabled()) {
			com.evrivo.core.MorphoState morphoState = null;
			// If the lookup fails, the state stays null, and setMorpho still receives it.
			try {
				morphoState = activity.getDictionary().getMorphoState(word);
			} catch(Exception e) {}
			boolean done = sda.setMorpho(morphoState, false);
			if(!done && morphoState != null && morphoState.forms.length > 0
					&& morphoState.hasEntry) {

				// The forced attempt is made only if some form differs from the searched text,
				// ignoring case. For example, forms [run, ran] for the text run give count 1.
				int count = 0;
				for(WordForm f: morphoState.forms) {
					if(!morphoState.text.equalsIgnoreCase(f.word)) ++count;
				}
				if(count > 0) {
					done = sda.setMorpho(morphoState, true);
				}
			}
			if(done) {
				activity.selectedPosition = SimpleDictionaryAdapter.getMorphoIndex();
			} else {
				// A marked index more than one row away from the position held before the call is
				// cleared. For example, with initial 10, a mark at 14 is cleared and a mark at 11
				// is kept.
				int morphoIndex = SimpleDictionaryAdapter.getMorphoIndex();
				if(morphoIndex >= 0
						&& Math.abs(initialIndex - morphoIndex) > 1) {
					sda.clearMorpho();
				}
			}
		}

		// With morphology off, the position held before the call is selected again.
		if(activity.selectedPosition >= 0) {
			activity.listView.setSelection(activity.selectedPosition);
		}

	}

	MorphoScrollToWord(DictionaryActivity activity) { this.activity = activity; }

}
