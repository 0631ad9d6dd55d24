/*
 * Accepts every preference change: returning true from onPreferenceChange lets Android store
 * whatever new value the user picked.
 */
package com.evrivo.settings;

import android.preference.Preference;

final class AcceptingPreferenceChangeListener
		implements Preference.OnPreferenceChangeListener {
	final PreferenceBaseActivity activity;

	AcceptingPreferenceChangeListener(PreferenceBaseActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final boolean onPreferenceChange(Preference aPreference,
			Object aObject) {
		return true;
	}
}
