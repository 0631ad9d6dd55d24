/*
 * Passes the Enter event from an EditTextController on to the dictionary activity's onEnter
 * handler.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.EditTextController$OnEnterListener;

final class DictionaryEnterListener implements EditTextController$OnEnterListener {

	final DictionaryActivity activity;

	@Override
	public final void onEnter() {
		activity.onEnter();
	}

	DictionaryEnterListener(DictionaryActivity activity) { this.activity = activity; }

}
