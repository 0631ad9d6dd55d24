/*
 * Opens the end-user license in WebViewActivity when clicked. The raw license resource is read
 * line by line into one string. That string is passed as the "content" extra, with the license
 * string resource as the "title" extra.
 */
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
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(R.raw.license)));
        StringBuilder license = new StringBuilder();
        try {
                String line;
                // readLine drops line terminators and nothing is appended between lines, so the
                // content is joined without separators.
                for(line = null; (line = reader.readLine()) != null; license.append(line));
        } catch(IOException e) {
                // On a read error, whatever was read so far is still passed to the viewer.
                e.printStackTrace();
        }
		activity.startActivity(
				new Intent(activity, WebViewActivity.class)
					.putExtra("content", license.toString())
					.putExtra("title", activity.getString(R.string.preference_sync_end_user_license_body)));
	}
}
