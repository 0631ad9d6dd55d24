/*
 * Ties the submit button's enabled state to a checkbox, enabling it when checked and disabling it
 * when unchecked.
 */
package com.evrivo.settings;

import android.widget.CompoundButton;

final class EnableButtonOnCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PreferenceSyncRegisterActivity activity;
	
    EnableButtonOnCheckListener(PreferenceSyncRegisterActivity activity)
    {
            this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
            // Each change sets the state outright, so the button always mirrors the current
            // checkbox value, whatever the previous state was.
            if(isChecked)
            {
                    activity.submitButton.setEnabled(true);
            } else
            {
                    activity.submitButton.setEnabled(false);
            }
    }
}
