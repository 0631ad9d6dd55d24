package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.EditTextController.OnEnterListener;

final class DictionaryEnterListener implements OnEnterListener {

	final DictionaryActivity activity;

	@Override
	public final void onEnter() {
		DictionaryActivity.access$1000(activity);
	}

	DictionaryEnterListener(DictionaryActivity deactivity) { activity = deactivity; }

}
