/*
 * Shows a test-mode dialog with one checkbox that mirrors the KEY_NEWS_DEVEL flag in the
 * TEST_MODE_PREFS preferences; the flag defaults to false. The Save, Reset and Cancel listeners
 * each receive this helper. saveSettings reads the checkbox that showDialog creates, so showDialog
 * must run first.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

public class TestModeHelper {
	Context context;

	public TestModeHelper(Context context) {
		this.context = context;
	}

	final void saveSettings() {
		context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).edit()
				.putBoolean("KEY_NEWS_DEVEL", develCheckBox.isChecked()).commit();
	}

	/**
	 * Clears every key in TEST_MODE_PREFS, not just the checkbox flag, and commit writes
	 * synchronously.
	 */
	final void resetSettings() {
		context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public final void showDialog() {
		DialogInterface.OnClickListener saveListener = new TestModeSaveListener(
				this);
		DialogInterface.OnClickListener resetListener = new TestModeResetListener(
				this);
		DialogInterface.OnClickListener dismissListener = new TestModeDismissListener(this);
		// The dialog cannot be cancelled by back or by an outside touch, so only the three buttons
		// close it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("Test mode parameters")
				.setNeutralButton("Reset", resetListener)
				.setPositiveButton("Save", saveListener)
				.setNegativeButton("Cancel", dismissListener);

		dialogView = LayoutInflater.from(context).inflate(
				R.layout.test_mode_layout, null);
		develCheckBox = (CheckBox) dialogView
				.findViewById(R.id.develNewsCheckBox);

		SharedPreferences prefs = context.getSharedPreferences(
				"TEST_MODE_PREFS", Context.MODE_PRIVATE);
		boolean develEditValue = prefs.getBoolean("KEY_NEWS_DEVEL", false);
		develCheckBox.setChecked(develEditValue);

		final AlertDialog alert = builder.setView(dialogView).create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	CheckBox develCheckBox;
	private View dialogView;
}
