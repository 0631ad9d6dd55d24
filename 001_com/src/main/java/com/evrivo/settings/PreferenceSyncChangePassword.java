/*
 * Password-change screen: onCreate builds the themed layout and wires the submit button. A click
 * disables that button, hides the status line, shows the progress bar and starts
 * ChangePasswordTask with this activity. The fields are package-private, so code in the same
 * package, such as that task, can reach them.
 */
package com.evrivo.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.core.ThemeManager;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.ThemeActivity;

public class PreferenceSyncChangePassword extends ThemeActivity implements View.OnClickListener {
	EditText emailField;
	TextView statusText;
	ProgressBar progressBar;
	Button submitButton;

	@Override
	public void onClick(View v) {
		// Disabling submit first stops a second tap from starting another task while one is
		// running.
		submitButton.setEnabled(false);
		statusText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		new ChangePasswordTask(this).execute(new Void[] { null });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager.applyThemeStyle(this);
		setContentView(R.layout.preferences_sync_change_password);

		if (this.findViewById(R.id.theme_headtitle) != null)
			((TextView)this.findViewById(R.id.theme_headtitle)).setText(R.string.reset_password_title);
		else
			this.setTitle(R.string.reset_password_title);

		emailField = (EditText)findViewById(R.id.sync_user_email);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		statusText = (TextView)findViewById(R.id.status_text);
		statusText.setVisibility(View.GONE);
		submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Theme colours are applied on every resume, so a theme change made elsewhere shows on
		// return.
		ThemeManager.applyTheme(this, getWindow().getDecorView());
	}
}
