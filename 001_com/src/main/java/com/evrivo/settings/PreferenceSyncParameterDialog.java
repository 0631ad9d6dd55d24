/*
 * Dialog preference that shows the stored sync email and password in editable fields. getDialog
 * builds the AlertDialog from the default shared preferences and gives the positive button a
 * ChangePasswordClickListener that holds the view and the previous password. showDialog then
 * displays the dialog and replaces the positive button's click handling with
 * DialogButtonClickListener.
 */
package com.evrivo.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrivo.noreg.english_turkish.deluxe.R;

public class PreferenceSyncParameterDialog extends DialogPreference {

	public SharedPreferences preferences;
	DialogInterface.OnClickListener positiveListener;

	/**
	 * Unlike the two-argument constructor, this one leaves preferences unset, and getDialog reads
	 * it.
	 */
	public PreferenceSyncParameterDialog(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PreferenceSyncParameterDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default shared preferences, where the sync activities keep the account.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public Dialog getDialog() {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.preferences_sync_dialog_param, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		builder.setTitle(R.string.sync_parameters_title);
		builder.setMessage(R.string.reset_password_prompt);

		((EditText)view.findViewById(R.id.sync_user_email)).setText(preferences.getString("sync_email", ""));
		((EditText)view.findViewById(R.id.sync_user_password)).setText(preferences.getString("sync_pass", ""));

		// Read before the user edits the field, so the listener keeps the value that was stored
		// when the dialog was built.
		final String lastPassword = preferences.getString("sync_pass", "");
		positiveListener = new ChangePasswordClickListener(this, view, lastPassword);
		builder.setPositiveButton(getContext().getString(android.R.string.ok),
				positiveListener);

		return builder.create();
	}

	@Override
	protected void showDialog(Bundle state) {
		AlertDialog alertDialog = (AlertDialog)getDialog();
		alertDialog.show();
		// getButton returns the button only after show(). Setting its listener directly overrides
		// the default handler, which would otherwise dismiss the dialog on every press.
		Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new DialogButtonClickListener(this, alertDialog));
	}
}
