/*
 * Dialog button handler that restarts a download. It clears the speed and time-left stats, resets
 * the action label, and then either restarts the loader or processes the intent again.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;
import android.content.Intent;

final class DownloadRestartListener implements  DialogInterface.OnClickListener {

	final DownloadProgressActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Speed and time left are reset before the download restarts.
		activity.stats.speed = 0.0;
		activity.stats.timeLeft = -1L;
		DownloadProgressActivity.resetActionLabel(activity);
		// When there is no download list yet, a copy of the launch intent with proceed set to true
		// is processed instead.
		if(activity.downloadList != null) DownloadProgressActivity.restartLoader(activity, activity.downloadList);
		else {
			Intent newIntent = new Intent(activity.getIntent());
			newIntent.putExtra("proceed", true);
			DownloadProgressActivity.processIntent(activity, newIntent);
		}
		dialog.dismiss();
	}

	DownloadRestartListener(DownloadProgressActivity activity) { this.activity = activity; }

}
