/*
 * Shows the shared input dialog on a preference click. The DialogUtils singleton is attached to
 * the activity before showInputDialog is called, and returning true marks the click handled.
 */
package com.evrivo.settings;

import android.preference.Preference;

import com.evrivo.core.DialogUtils;

final class DialogPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final PreferenceBaseActivity activity;

	DialogPreferenceClickListener(PreferenceBaseActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference aPreference) {
		DialogUtils dialogUtils = DialogUtils.getInstance();
		dialogUtils.attach(activity);
		dialogUtils.showInputDialog();
		return true;
	}
}
