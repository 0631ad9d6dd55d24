/*
 * Sign-in screen for sync that switches between two layouts in one activity: a login form when no
 * account email is stored, and a signed-in view otherwise. The state field records which layout is
 * showing. onConfigurationChanged calls onCreate again with the typed email and password, and
 * onCreate uses state to rebuild the same layout. Submitting the form hands the input to
 * SyncLoginTask. The register and change-password links open activities with request codes 0 and
 * 1, and sign-out clears the stored account and returns to the form.
 */
package com.evrivo.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.core.ThemeManager;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.ThemeActivity;

public class PreferenceSyncActivity extends ThemeActivity implements View.OnClickListener {

	private final int stateForm = 1;
	private final int stateSignedIn = 0;

	/**
	 * Holds -1 until the first layout is chosen, and afterwards stateForm or stateSignedIn.
	 */
	private int state = -1;

	private TextView emailView;
	/**
	 * Only showForm assigns this, so it stays null until the form has been shown once.
	 */
	TextView passwordField;
	TextView statusText;
	private ProgressBar progressBar;
	private Button submitButton;
	private TextView registerLink;
	private TextView changePasswordLink;

	SharedPreferences preferences;

	private void showForm(final Bundle instanceState) {
		String lastEmail = null;
		String lastPassword = null;

		state = stateForm;
		ThemeManager.applyThemeStyle(this);
		setContentView(R.layout.preferences_sync_login);

		if (findViewById(R.id.theme_headtitle) != null)
			((TextView)findViewById(R.id.theme_headtitle)).setText(R.string.action_sync);
		else
			this.setTitle(R.string.action_sync);

		emailView = (TextView)findViewById(R.id.sync_user_email);
		emailView.setText(preferences.getString("sync_email", ""));
		passwordField = (EditText)findViewById(R.id.sync_user_password);

		if (instanceState != null) {
			lastEmail = instanceState.getString("EMAIL");
			lastPassword = instanceState.getString("PASSWORD");
		}

		// Masks the password characters by default.
		passwordField.setTransformationMethod(new PasswordTransformationMethod());

		((CheckBox)findViewById(R.id.show_password)).setOnCheckedChangeListener(new PasswordToggleListener(this));

		// Saved values win over stored ones: the email from the bundle replaces the preference
		// value set above, and the password starts empty when nothing was saved.
		passwordField.setText(lastPassword == null ? "" : lastPassword);
		emailView.setText(lastEmail == null ? preferences.getString("sync_email", "") : lastEmail);

		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		statusText = (TextView)findViewById(R.id.status_text);
		statusText.setVisibility(View.GONE);
		submitButton = (Button)findViewById(R.id.open_folder_download);
		submitButton.setOnClickListener(this);
		registerLink = (TextView)findViewById(R.id.register_link);
		registerLink.setOnClickListener(this);
		changePasswordLink = (TextView)findViewById(R.id.change_password_link);
		changePasswordLink.setOnClickListener(this);
	}

	public final void showSignedIn() {
		state = stateSignedIn;
		ThemeManager.applyThemeStyle(this);
		setContentView(R.layout.preferences_sync_logged_in);

		if (findViewById(R.id.theme_headtitle) != null)
			((TextView)findViewById(R.id.theme_headtitle)).setText(R.string.action_sync);
		else
			this.setTitle(R.string.action_sync);

		emailView = (TextView)findViewById(R.id.sync_signed_in_email);
		emailView.setText(preferences.getString("sync_email", ""));

		findViewById(R.id.sync_logout).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 0 comes from the register link and 1 from the change-password link in
		// onClick; other codes and non-OK results do nothing.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.regmessage);
				final SharedPreferences.Editor prefsEditor = preferences.edit();
				// After a successful registration, history_is_sync is cleared and committed before
				// the message is shown.
				prefsEditor.putBoolean("history_is_sync", false);
				prefsEditor.commit();
				builder.show();
			}
			return;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.changemessage);
				builder.show();
			}
			return;
		default:
			return;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.open_folder_download:
			final String lastPassword = preferences.getString("sync_pass", "");
			final String lastEmail = preferences.getString("sync_email", "");
			statusText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			final String currEmail = emailView.getText().toString();
			final String currPassword = passwordField.getText().toString();

			// Gives the login task the progress bar found in the current layout, along with the
			// typed credentials and the previously stored email.
			ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
			new SyncLoginTask(this, currEmail, currPassword, lastEmail, progressBar).execute();
			break;
		case R.id.register_link:
			startActivityForResult(new Intent(this, PreferenceSyncRegisterActivity.class), 0);
			break;
		case R.id.sync_logout:
			// Signing out forgets the account, so the next visit shows the form again.
			preferences.edit().remove("sync_email").remove("sync_pass").commit();
			showForm(null);
			break;
		case R.id.change_password_link:
			startActivityForResult(new Intent(this, PreferenceSyncChangePassword.class), 1);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Bundle key = null;

		// Only the form has editable input to carry over; in the signed-in state a null bundle is
		// passed and showSignedIn reads the preferences.
		if (state == stateForm) {
			key = new Bundle();
			key.putString("EMAIL", emailView.getText().toString());
			key.putString("PASSWORD", passwordField.getText().toString());
		}

		onCreate(key);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// On first creation the layout depends on whether an email is stored: an empty sync_email
		// shows the form. Later calls keep whichever state is current.
		if (state == -1) {
			if (preferences.getString("sync_email", "").equals("")) {
				showForm(savedInstanceState);
			}
			else {
				showSignedIn();
			}
		} else if (state == stateForm) {
			showForm(savedInstanceState);
		} else if (state == stateSignedIn) {
			showSignedIn();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills the fields from stored preferences on every resume; passwordField is null if the
		// form has never been built.
		emailView.setText(preferences.getString("sync_email", ""));
		if (passwordField != null)
			passwordField.setText(preferences.getString("sync_pass", ""));
		ThemeManager.applyTheme(this, this.getWindow().getDecorView());
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// emailView is assigned in both layouts, so the email is saved whichever one is showing.
		outState.putString("EMAIL", emailView.getText().toString());
		// The password field only exists in the login form
		if (passwordField != null)
			outState.putString("PASSWORD", passwordField.getText().toString());
	}
}
