/*
 * Dialog button handler that opens PreferenceSyncActivity, reaching the hosting settings activity
 * through the check task and its click listener.
 */
package com.evrivo.settings;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartSyncClickListener implements DialogInterface.OnClickListener {
	final SyncCheckTask parentTask;

	RestartSyncClickListener(final SyncCheckTask task) {
		parentTask = task;
	}

	@Override
	public final void onClick(DialogInterface aDialog, int aWhich) {
		Intent i = new Intent(parentTask.parent.activity.getBaseContext(),
				PreferenceSyncActivity.class);
		parentTask.parent.activity.startActivity(i);
	}
}
