/*
 * Reapplies the activity's theme whenever the preference-change callback fires, for example when
 * forwarded by PrefChangeObserver.
 */
package com.evrivo.settings;

final class ActivityRefreshListener
		implements PreferenceBaseActivity$PrefChangeListener {
	final PreferenceBaseActivity activity;

	ActivityRefreshListener(PreferenceBaseActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void onPrefChanged() {
		activity.applyTheme();
	}
}
