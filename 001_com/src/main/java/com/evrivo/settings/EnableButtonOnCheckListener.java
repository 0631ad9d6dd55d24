package com.evrivo.settings;

import android.widget.CompoundButton;

final class EnableButtonOnCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PreferenceSyncRegisterActivity activity;
	
    EnableButtonOnCheckListener(PreferenceSyncRegisterActivity preferencesyncregisteractivity)
    {
            activity = preferencesyncregisteractivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
            if(flag)
            {
                    activity.submitButton.setEnabled(true);
            } else
            {
                    activity.submitButton.setEnabled(false);
            }
    }
}
