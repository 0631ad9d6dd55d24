/*
 * Sends a password-change request for the activity's email field without blocking the UI.
 * doInBackground calls doRegister on a worker thread, which posts the email to the
 * changePasswordUrl resource through RegisterToSyncClient. The resulting status passes to
 * onPostExecute on the UI thread. There the submit button is re-enabled, and the activity either
 * finishes with RESULT_OK or shows the status message.
 */
package com.evrivo.settings;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.evrivo.core.SyncUtils;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.sync.RegisterToSyncClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class ChangePasswordTask extends AsyncTask
{
	final PreferenceSyncChangePassword activity;
	
	ChangePasswordTask(PreferenceSyncChangePassword activity)
	{
		this.activity = activity;
	}

	/**
	 * IOException and URISyntaxException both map to NetworkProblem, so the caller always gets a
	 * status and never an exception.
	 */
	final private RegisterToSyncClient.RegisterStatus doRegister()
	{
		RegisterToSyncClient.RegisterStatus regStatus;
		
		RegisterToSyncClient client = new RegisterToSyncClient(activity.getString(R.string.syncApp),
				SyncUtils.getSupportBrandId(activity));
		try
		{
			// The email is read from the activity's field on the worker thread at request time,
			// not captured when the task is built.
			regStatus = client.registerByEmail(new URI(activity.getString(R.string.changePasswordUrl)),
					activity.emailField.getText().toString());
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
		return regStatus;
		
	}

	@Override
	protected final Object doInBackground(Object[] paramValues)
	{
		return doRegister();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// The cast is safe because doInBackground only ever returns doRegister's RegisterStatus.
		RegisterToSyncClient.RegisterStatus regStatus = (RegisterToSyncClient.RegisterStatus)result;
		activity.submitButton.setEnabled(true);
		if (regStatus == RegisterToSyncClient.RegisterStatus.OK)
		{
			activity.statusText.setVisibility(View.GONE);
			activity.setResult(Activity.RESULT_OK);
			// On success the progress bar is left as it is, since the activity closes.
			activity.finish();
		}
		else
		{
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText(SyncUtils.getRegisterStatusMessage(activity, regStatus));
			// The progress bar is hidden only on failure, so the user can retry with the submit
			// button re-enabled above.
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
