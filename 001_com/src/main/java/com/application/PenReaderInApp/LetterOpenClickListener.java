/*
 * Sets the activity's language id to 2 and opens PRCopyBookLetter with it as SAVE_LANGUAGE_ID.
 * That screen gives language 2 a fixed three-character set.
 */
package com.application.PenReaderInApp;

import android.content.Intent;
import android.view.View;

final class LetterOpenClickListener implements View.OnClickListener {
	private PRCopyBookLang activity;

	LetterOpenClickListener(PRCopyBookLang activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		activity.languageId = 2;
		Intent intent = new Intent();
		intent.setClass(activity.context, PRCopyBookLetter.class);
		intent.putExtra("SAVE_LANGUAGE_ID", activity.languageId);
		activity.context.startActivity(intent);
	}
}
