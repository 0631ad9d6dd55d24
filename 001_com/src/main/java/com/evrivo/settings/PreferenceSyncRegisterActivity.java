/*
 * Account registration screen for sync. onCreate inflates the themed layout and restores email and
 * password from a bundle when one is given. It leaves submit disabled and the disclaimer checkbox
 * cleared; EnableButtonOnCheckListener on the checkbox and ShowLicenseClickListener on the
 * disclaimer link handle those controls. A submit click starts RegisterTask with the typed email
 * and password. A configuration change rebuilds the layout by calling onCreate again with the
 * current input.
 */
package com.evrivo.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.core.ThemeManager;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.ThemeActivity;

public class PreferenceSyncRegisterActivity extends ThemeActivity implements View.OnClickListener {

	EditText emailField;
	EditText passwordField;
	TextView statusText;
	ProgressBar progressBar;
	Button submitButton;

	SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();
		submitButton.setEnabled(false);
		statusText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		new RegisterTask(this, email, password).execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Carries the typed text into the rebuilt layout, because setContentView creates fresh,
		// empty fields.
		Bundle key = new Bundle();
		key.putString("EMAIL", emailField.getText().toString());
		key.putString("PASSWORD", passwordField.getText().toString());

		onCreate(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager.applyThemeStyle(this);
		setContentView(R.layout.preferences_sync_register_activity);

		if (this.findViewById(R.id.theme_headtitle) != null)
			((TextView)this.findViewById(R.id.theme_headtitle)).setText(R.string.register_title);
		else
			this.setTitle(R.string.register_title);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		emailField = (EditText)findViewById(R.id.sync_user_email);
		passwordField = (EditText)findViewById(R.id.sync_user_password);

		if (savedInstanceState != null) {
			String lastEmail = savedInstanceState.getString("EMAIL");
			String lastPassword = savedInstanceState.getString("PASSWORD");

			// Each saved value is applied only when present, so a bundle without one of the keys
			// leaves that field as the layout made it.
			if (lastPassword != null) {
				passwordField.setText(lastPassword);
			}
			if (lastEmail != null) {
				emailField.setText(lastEmail);
			}
		}
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		statusText = (TextView)findViewById(R.id.status_text);
		statusText.setVisibility(View.GONE);
		submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		TextView licenseLink = (TextView)findViewById(R.id.disclaimer_link);
		licenseLink.setClickable(true);
		licenseLink.setOnClickListener(new ShowLicenseClickListener(this));

		CheckBox disclaimerCheckBox = (CheckBox)findViewById(R.id.accept_disclaimer_checkbox);
		disclaimerCheckBox.setOnCheckedChangeListener(new EnableButtonOnCheckListener(this));

		// Submit starts disabled and the checkbox unchecked on every build, including rebuilds
		// after a configuration change, so the disclaimer must be accepted again.
		disclaimerCheckBox.setChecked(false);
		submitButton.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThemeManager.applyTheme(this, getWindow().getDecorView());
	}
}
