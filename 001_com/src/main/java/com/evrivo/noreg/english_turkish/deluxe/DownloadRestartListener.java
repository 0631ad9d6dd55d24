package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;
import android.content.Intent;

final class DownloadRestartListener implements  DialogInterface.OnClickListener {

	final DownloadProgressActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Progress and last update time are reset before the download restarts.
		activity.stats.progress = 0.0;
		activity.stats.lastUpdate = -1L;
		DownloadProgressActivity.access$1300(activity);
		// Restarts from the kept download list if there is one, else relaunches the activity
		// intent with "proceed" set.
		if(activity.downloadList != null) DownloadProgressActivity.access$900(activity, activity.downloadList);
		else {
			Intent newIntent = new Intent(activity.getIntent());
			newIntent.putExtra("proceed", true);
			DownloadProgressActivity.access$1100(activity, newIntent);
		}
		dialog.dismiss();
	}

	DownloadRestartListener(DownloadProgressActivity d) { activity = d; }

}
