/*
 * Forwards a plain view click to the dialog's positiveListener, passing the stored AlertDialog and
 * button index 0.
 */
package com.evrivo.settings;

import android.app.AlertDialog;
import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener
{
	final PreferenceSyncParameterDialog dialog;
	final AlertDialog alertDialog;
	
	DialogButtonClickListener(PreferenceSyncParameterDialog dialog,AlertDialog alert)
	{
		this.dialog = dialog;
		this.alertDialog = alert;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.positiveListener.onClick(this.alertDialog, 0);
	}
}
