/*
 * Stops the replay timer when its popup closes, however it closes. It clears the field so the next
 * open does not cancel a timer that is already dead.
 */
package com.application.PenReaderInApp;

import android.content.DialogInterface;

final class PopupDismissListener implements DialogInterface.OnDismissListener
{
	private TrajectoryView view;

	PopupDismissListener(TrajectoryView view)
	{
		this.view = view;
	}

	public final void onDismiss(DialogInterface dialog)
	{
		if (this.view.variant.timer != null)
		{
			this.view.variant.timer.cancel();
			this.view.variant.timer = null;
		}
	}
}
