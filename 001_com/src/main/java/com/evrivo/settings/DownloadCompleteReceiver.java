/*
 * Handles download broadcasts for the settings screen: a completion broadcast resets the launcher
 * and refreshes the components preference.
 */
package com.evrivo.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrivo.core.Utils;

final class DownloadCompleteReceiver extends BroadcastReceiver {
	final PreferenceBaseActivity activity;

	DownloadCompleteReceiver(PreferenceBaseActivity aActivity) {
		this(aActivity, (byte) 0);
	}

	private DownloadCompleteReceiver(PreferenceBaseActivity activity,
			byte aUnused) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context aContext, Intent aIntent) {

		if (aIntent.getAction().equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_COMPLETE")) {
			Utils.resetLauncher(activity);
			activity.updateComponentsPref();
		}

		// Every action except the update one unregisters this receiver, so only update broadcasts
		// keep it registered.
		if (!aIntent.getAction()
				.equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_UPDATE")) {
			aContext.unregisterReceiver(this);
		}
	}
}
