/*
 * Launches PRCopyBookVariant when message 1111 arrives, which the grid key and touch listeners
 * post. It passes the letter's stored language id and character; other message codes go only to
 * the base Handler.
 */
package com.application.PenReaderInApp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class VariantLaunchHandler extends Handler
{
	private PRCopyBookLetter letter;

	VariantLaunchHandler(PRCopyBookLetter prCopyBookLetter)
	{
		letter = prCopyBookLetter;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1111:
			Intent intent = new Intent();

			intent.setClass(letter.context, PRCopyBookVariant.class);
			intent
					.putExtra(
							"SAVE_LANGUAGE_ID",
							letter.lastLanguageId == 2 ? 0
									: letter.lastLanguageId);
			intent.putExtra("SAVE_SYMB_ID", letter.pendingChar);

			letter.context.startActivity(intent);
			break;
		}

		super.handleMessage(message);
	}
}
