/*
 * Dialog button handler that calls the native RestoreVariantsUsage whichever button was pressed.
 * Its constructor argument is ignored.
 */
package com.application.PenReaderInApp;

import android.content.DialogInterface;

import com.cyrilor.PenNative.NativeFunctionsHolder;

final class RestoreUsageClickListener implements DialogInterface.OnClickListener
{

	RestoreUsageClickListener(InfoDialogClickListener infoDialogClickListener)
	{
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		NativeFunctionsHolder.RestoreVariantsUsage();
	}

}
