/*
 * Registers a new sync account on a worker thread, then applies the outcome on the UI thread.
 * sendRegistration validates the captured email and posts the form to the syncUrlRegister
 * resource. On OK, onPostExecute saves the captured email and password to preferences, zeroes both
 * last-sync timestamps, commits, and finishes with RESULT_OK. Any other status is shown as a
 * message.
 */
package com.evrivo.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.evrivo.core.SyncUtils;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.sync.RegisterToSyncClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class RegisterTask extends AsyncTask
{
	final PreferenceSyncRegisterActivity activity;
	final String email;
	final String password;
	
	/**
	 * The captured email and password are used for validation and for what gets saved; the request
	 * itself reads the live field text.
	 */
	RegisterTask(PreferenceSyncRegisterActivity activity, String email, String password)
	{
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	/**
	 * An invalid email returns InvalidEmail without any network call. Network and URI errors map
	 * to NetworkProblem, so a status is always returned.
	 */
	final private RegisterToSyncClient.RegisterStatus sendRegistration()
	{
		RegisterToSyncClient.RegisterStatus regStatus;
		
		if (!SyncUtils.isValidEmail(email))
		{
			regStatus = RegisterToSyncClient.RegisterStatus.InvalidEmail;
		}
		else
		{
			RegisterToSyncClient client = new RegisterToSyncClient(activity.getString(R.string.syncApp),
					SyncUtils.getSupportBrandId(activity));
			try
			{
				URI registerURI = new URI(activity.getString(R.string.syncUrlRegister));
				// The values sent here come from emailField and passwordField at the moment the
				// worker runs.
				regStatus = client.registerByPassword(registerURI,
						activity.emailField.getText().toString(), activity.passwordField.getText().toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				regStatus = RegisterToSyncClient.RegisterStatus.NetworkProblem;
			}
			catch (URISyntaxException e)
			{
				e.printStackTrace();
				regStatus = RegisterToSyncClient.RegisterStatus.NetworkProblem;
			}
		}
		return regStatus;
	}

	@Override
	protected final Object doInBackground(Object[] paramValues)
	{
		return sendRegistration();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		RegisterToSyncClient.RegisterStatus regStatus = (RegisterToSyncClient.RegisterStatus)result;
		// Re-enabled on both paths, so after a failure the user can submit again.
		activity.submitButton.setEnabled(true);
		if (regStatus == RegisterToSyncClient.RegisterStatus.OK)
		{
			activity.statusText.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			
			// Credentials and timestamp resets share one editor, so a single commit writes all
			// four keys together.
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("sync_email", email);
			editor.putString("sync_pass", password);
			
			// Reset sync date.
			editor.putLong("last_favorites_sync", 0);
			editor.putLong("last_history_sync", 0);
			
			// commit() writes synchronously, so the values are stored before the activity reports
			// RESULT_OK and finishes.
			editor.commit();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		else
		{
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText(SyncUtils.getRegisterStatusMessage(activity, regStatus));
			// On failure nothing is written to preferences; only the status text and progress bar
			// change.
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
