/*
 * When a sync checkbox preference is clicked into the checked state, shows a wait dialog and runs
 * SyncCheckTask to test the connection; unchecking starts nothing. Preference.performClick toggles
 * the checkbox before calling this listener, so isChecked already gives the new state.
 */
package com.evrivo.settings;

import android.app.ProgressDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.evrivo.noreg.english_turkish.deluxe.R;

final class SyncCheckClickListener implements Preference.OnPreferenceClickListener {
	final PreferenceBaseSyncActivity activity;
	final CheckBoxPreference checkBox;

	SyncCheckClickListener(PreferenceBaseSyncActivity aActivity,
			CheckBoxPreference aCheckBox) {
		activity = aActivity;
		checkBox = aCheckBox;
	}

	@Override
	public final boolean onPreferenceClick(Preference aPreference) {
		if (checkBox.isChecked()) {
			ProgressDialog progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity
					.getString(R.string.pref_dialog_sync_wait));
			SyncCheckTask checkTask = new SyncCheckTask(this, progressDialog);
			checkTask.execute(new Void[] { null });
		}
		return true;
	}
}
