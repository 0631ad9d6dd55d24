/*
 * Opens PRCopyBookLetter for the language tapped in SelectCBLang's list. It passes the numeric
 * code at the same position in languageCodes; a code that is not a number throws
 * NumberFormatException.
 */
package com.application.PenReaderInApp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener
{
	private SelectCBLang activity;

	LanguageItemClickListener(SelectCBLang selectCBLang)
	{
		this.activity = selectCBLang;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		int languageId = Integer.parseInt(activity.languageCodes[position]);

		Intent intent = new Intent();

		intent.setClass(this.activity.context, PRCopyBookLetter.class);
		intent.putExtra("SAVE_LANGUAGE_ID", languageId);
		this.activity.context.startActivity(intent);
	}
}
