/*
 * Starts a download from a preference click, then registers the activity's receiver field through
 * DownloadUtils. Returning true consumes the click.
 */
package com.evrivo.settings;

import android.preference.Preference;

import com.evrivo.core.Launcher;
import com.evrivo.core.loadbase.DownloadUtils;

final class DownloadClickListener implements Preference.OnPreferenceClickListener {
	final PreferenceBaseActivity activity;

	DownloadClickListener(PreferenceBaseActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference aPreference) {
		Launcher.startDownload(activity, false);
		DownloadUtils.registerDownloadReceiver(activity,
				activity.receiver);
		return true;
	}
}
