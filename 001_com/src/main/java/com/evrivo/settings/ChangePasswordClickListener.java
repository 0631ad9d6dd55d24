/*
 * Handles the change-password dialog's button click by reading the new and current password
 * entries from the supplied view. It hides the status text and shows the progress bar. When the
 * current entry differs from the stored last password, it replaces that entry with its MD5 digest.
 */
package com.evrivo.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.noreg.english_turkish.deluxe.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class ChangePasswordClickListener implements android.content.DialogInterface.OnClickListener
{
	final PreferenceSyncParameterDialog dialog;
	final View view;
	final String lastPassword;
	
	ChangePasswordClickListener(PreferenceSyncParameterDialog dialog, View view, String lastPassword)
	{
		this.dialog = dialog;
		this.view = view;
		this.lastPassword = lastPassword;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String newPass = ((EditText)view.findViewById(R.id.changePasswordDialogNewPass)).getText().toString();
		String curPass = ((EditText)view.findViewById(R.id.changePasswordDialogCurrentPass)).getText().toString();
		ProgressBar pb = (ProgressBar)view.findViewById(R.id.changePasswordDialogPB);
		TextView statusTextView = (TextView)view.findViewById(R.id.changePasswordDialogStatusText);
		statusTextView.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);

		// String equality is used, so an entry that exactly matches lastPassword skips hashing and
		// stays as typed.
		if (!curPass.equals(lastPassword))
		{
			try
			{
				// form md5 hash
				byte[] thedigest = MessageDigest.getInstance("MD5").digest(curPass.getBytes());
				// The raw digest bytes are decoded with the platform default charset, not
				// hex-encoded.
				curPass = new String(thedigest);
			}
			catch (NoSuchAlgorithmException e)
			{
				// If MD5 is unavailable, the trace is printed and curPass keeps the typed text.
				e.printStackTrace();
			}
		}
	}
}
