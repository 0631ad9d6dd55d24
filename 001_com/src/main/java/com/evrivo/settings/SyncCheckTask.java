/*
 * Tests the sync settings in the background and reports the result. checkSyncStatus returns null
 * when the ping succeeds, the bad-parameters message when it returns false, and the
 * server-unavailable message on IOException. onPostExecute closes the progress dialog shown in
 * onPreExecute and sets the checkbox to match the result.
 */
package com.evrivo.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evrivo.core.SyncUtils;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.io.IOException;

final class SyncCheckTask extends AsyncTask<Void, Void, String> {
	final ProgressDialog dialog;
	final SyncCheckClickListener parent;

	SyncCheckTask(final SyncCheckClickListener parent,
			final ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	private String checkSyncStatus() {
		try {

			boolean ok = SyncUtils.createSyncClient(parent.activity).ping();
			if (!ok) {
				return parent.activity.getString(R.string.dialog_sync_bad_parameters);
			}
			return null;

		} catch (IOException e) {
			e.printStackTrace();
			return parent.activity.getString(R.string.dialog_sync_server_unaviable);
		}
	}

	@Override
	protected final String doInBackground(Void[] aVoid) {
		return checkSyncStatus();
	}

	@Override
	protected final void onPostExecute(String aString) {
		dialog.dismiss();
		if (aString != null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					parent.activity);
			// The result string is compared with the resource text to tell bad parameters apart;
			// only that case offers a button that opens the sync sign-in screen.
			if (aString
					.equals(parent.activity
							.getString(R.string.dialog_sync_bad_parameters))) {
				alertDialog.setPositiveButton(
						R.string.dialog_sync_restart_on_success,
						new RestartSyncClickListener(this));
			}
			alertDialog.setMessage(aString);
			alertDialog.show();
			parent.checkBox.setChecked(false);
		} else {
			parent.checkBox.setChecked(true);
		}
	}

	@Override
	protected final void onPreExecute() {
		dialog.show();
	}
}
