/*
 * Checks sync credentials by pinging the sync server on a worker thread, then applies the result
 * on the UI thread. The email and password are staged in preferences but committed only on AUTH.
 * On success with no core service, it commits and closes the activity. Otherwise it clears history
 * and favorites when the account changed, resets both last-sync times, commits, and shows the
 * signed-in view. Failures show a message chosen by the result value.
 */
package com.evrivo.settings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.evrivo.core.SyncUtils;
import com.evrivo.core.collections.PersistentFavorites;
import com.evrivo.core.collections.PersistentHistory;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.sync.SyncClient;

import java.net.URI;

final class SyncLoginTask extends AsyncTask
{
	final PreferenceSyncActivity activity;
	final String email;
	final String password;
	final String lastEmail;
	/**
	 * This is the progress bar hidden once the result arrives; it is passed in separately rather
	 * than taken from the activity.
	 */
	final ProgressBar progressBar;
	
	SyncLoginTask(PreferenceSyncActivity activity, String email, String password,
			String lastEmail, ProgressBar progressBar)
	{
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.lastEmail = lastEmail;
		this.progressBar = progressBar;
	}

	/**
	 * Starts as NOT_AUTH. An invalid email skips the network entirely. Any exception while
	 * building the URI, client, or ping becomes CONNECTION_REFUSE. A ping that returns false means
	 * NOT_AUTH.
	 */
	private SyncAuthResult authenticate()
	{
		SyncAuthResult syncAuthResult = SyncAuthResult.NOT_AUTH;
		if (!SyncUtils.isValidEmail(email))
		{
			syncAuthResult = SyncAuthResult.INVALID_EMAIL;
		}
		else
		{
			try
			{
				SyncClient client = new SyncClient(new URI(activity.getString(R.string.syncUrl)), email, password, activity.getString(2131361832));
				if (client.ping())
				{
					syncAuthResult = SyncAuthResult.AUTH;
				}
				else
				{
					syncAuthResult = SyncAuthResult.NOT_AUTH;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				syncAuthResult = SyncAuthResult.CONNECTION_REFUSE;
			}
		}
		return syncAuthResult;
	}

	@Override
	protected final Object doInBackground(Object[] paramValues)
	{
		return authenticate();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		SyncAuthResult syncAuthResult = (SyncAuthResult)result;
		// Edits are staged before the branch but committed only on the AUTH paths, so failed
		// sign-ins leave stored credentials untouched.
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putString("sync_email", email);
		editor.putString("sync_pass", password);
		if (syncAuthResult == SyncAuthResult.AUTH)
		{
			// Without a core service, it commits and finishes at once; the early return also skips
			// the super call at the end.
			if (((LaunchApplication)activity.getApplication()).getCoreService() == null)
			{
				editor.commit();
				activity.finish();
				return;
			}
			else
			{
                PersistentHistory history = new PersistentHistory(activity.getApplicationContext());
                PersistentFavorites favorites = new PersistentFavorites(activity.getApplicationContext());
                // Both stores must be opened before clear or setLastSync, and they are closed
                // afterwards.
                history.open();
                favorites.open();
				// lastEmail must be non-null. Signing in as a different account clears local data;
				// for example, lastEmail "a@x" and email "b@x" wipe both stores, while the same
				// email keeps them.
				if (!lastEmail.equals(email))
				{
		            history.clear();
                    favorites.clear();
				}
				// Zeroing the timestamps happens for both new and returning accounts.
				history.setLastSync(0L);
				favorites.setLastSync(0L);
	            history.close();
	            favorites.close();
	            
			    // INVISIBLE keeps the bar's layout space on success, whereas the failure branch
			    // uses GONE.
			    progressBar.setVisibility(View.INVISIBLE);
			    activity.statusText.setVisibility(View.GONE);
			    
			    // Save current user
				editor.commit();
				activity.showSignedIn();
			}
		}
		else
		{
		    progressBar.setVisibility(View.GONE);
		    activity.statusText.setVisibility(View.VISIBLE);
			if (syncAuthResult == SyncAuthResult.NOT_AUTH)
			{
			    activity.statusText.setText(R.string.activity_signin_notauthenticated);
			}
			else if (syncAuthResult == SyncAuthResult.CONNECTION_REFUSE)
			{
			    activity.statusText.setText(R.string.activity_signin_connect_to_server_fail);
			}
			else if (syncAuthResult == SyncAuthResult.INVALID_EMAIL)
			{
			    activity.statusText.setText(R.string.activity_signin_invalid_email);
			}
		}
		// Passes the result on to the base AsyncTask handler after the UI has been updated.
		super.onPostExecute(syncAuthResult);
	}
}
