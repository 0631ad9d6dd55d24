/*
 * Passes a click on its view to the dictionary activity's openItem, with -1 and true as the
 * arguments.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class DictionaryClickListener implements View.OnClickListener {

	final DictionaryActivity activity;

	@Override
	public final void onClick(View v) {
		activity.openItem(-1, true);
	}

	DictionaryClickListener(DictionaryActivity activity) { this.activity = activity; }

}
