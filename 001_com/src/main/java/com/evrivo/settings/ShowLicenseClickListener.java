package com.evrivo.settings;

import android.content.Intent;
import android.view.View;

import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.WebViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class ShowLicenseClickListener implements View.OnClickListener
{
	final PreferenceSyncRegisterActivity activity;
	
	ShowLicenseClickListener(PreferenceSyncRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(R.raw.license)));
        StringBuilder stringbuilder = new StringBuilder();
        try {
                String str;
                for(str = null; (str = bufferedreader.readLine()) != null; stringbuilder.append(str));
        } catch(IOException ioexception) {
                ioexception.printStackTrace();
        }
		activity.startActivity(
				new Intent(activity, WebViewActivity.class)
					.putExtra("content", stringbuilder.toString())
					.putExtra("title", activity.getString(R.string.preference_sync_end_user_license_body)));
	}
}
