/*
 * Receives the result of the ordered language-details broadcast sent by VoiceItem and forwards the
 * supported-language list, under the key "lang", to a handler, which processes it on that
 * handler's thread.
 */
package com.evrivo.quickaction.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class LanguageBroadcastReceiver extends BroadcastReceiver {
	final VoiceItem item;
	final Handler handler;

	LanguageBroadcastReceiver(VoiceItem item, Handler handler) {
		this.item = item;
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// With false, getResultExtras returns null instead of creating a bundle when no receiver
		// supplied extras, and then nothing is sent.
		Bundle bundle = getResultExtras(false);
		if (bundle != null) {
			ArrayList languages = bundle
					.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
			Message message = handler.obtainMessage();
			// Clearing the bundle makes a recycled Message carry only the new list; the list
			// itself is null if the extra is absent.
			message.getData().clear();
			message.getData().putStringArrayList("lang", languages);
			handler.sendMessage(message);
		}
	}
}
