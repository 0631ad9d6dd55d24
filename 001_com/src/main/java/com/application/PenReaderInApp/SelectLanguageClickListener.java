/*
 * Opens SelectCBLang with SAVE_LANGUAGE_ID 0, started from the activity's context. Unlike
 * LetterOpenClickListener, it leaves the activity's languageId unchanged.
 */
package com.application.PenReaderInApp;

import android.content.Intent;
import android.view.View;

final class SelectLanguageClickListener implements View.OnClickListener {
	private PRCopyBookLang activity;

	SelectLanguageClickListener(PRCopyBookLang activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.context, SelectCBLang.class);
		intent.putExtra("SAVE_LANGUAGE_ID", 0);
		activity.context.startActivity(intent);
	}
}
