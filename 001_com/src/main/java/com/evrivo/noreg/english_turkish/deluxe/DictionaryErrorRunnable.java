package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.Utils;

/**
 * Reports on the UI thread that the dictionary base could not be read.
 */
final class DictionaryErrorRunnable implements Runnable {
	final TranslateProgressActivity activity;

	DictionaryErrorRunnable(TranslateProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The activity serves as the Context both for the message string and for the toast.
		Utils.showMessageToast(activity, activity.getString(R.string.Dictionary_search_corrupted));
	}
}
