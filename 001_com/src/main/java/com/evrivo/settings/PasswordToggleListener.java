/*
 * Shows or masks the activity's password field as a checkbox toggles.
 */
package com.evrivo.settings;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final PreferenceSyncActivity activity;
	
	PasswordToggleListener(PreferenceSyncActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			// A null transformation displays the raw characters; unchecking installs a fresh
			// PasswordTransformationMethod to mask them again.
			activity.passwordField.setTransformationMethod(null);
		}
		else
		{
			activity.passwordField.setTransformationMethod(new PasswordTransformationMethod());
		}
	}
}
