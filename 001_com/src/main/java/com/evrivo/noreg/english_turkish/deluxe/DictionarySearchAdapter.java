/*
 * Full-text search adapter that returns the dictionary activity as its sound player and leaves
 * building the list to FullSearchTextAdapter.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.adapter.FullSearchTextAdapter;

import java.util.List;

final class DictionarySearchAdapter extends FullSearchTextAdapter {

	final DictionaryActivity activity;

	@Override
	public final IPlaySound getSoundPlayer() { return activity; }

	/**
	 * The activity is stored only after super returns, so getSoundPlayer yields null if the
	 * superclass constructor calls it.
	 */
	DictionarySearchAdapter(DictionaryActivity activity, Context context, Dictionary dictionary, List items) {
		super(context, dictionary, items);
		this.activity = activity;
	}

}
