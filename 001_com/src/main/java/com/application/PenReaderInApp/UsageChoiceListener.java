/*
 * Applies the choice from the usage dialog to its TrajectoryView and redraws it. Item 0 clears the
 * marks, 1 draws one diagonal and 2 draws a cross, in the order the long-click dialog lists them;
 * any other item only closes the dialog.
 */
package com.application.PenReaderInApp;

import android.content.DialogInterface;

final class UsageChoiceListener implements DialogInterface.OnClickListener
{
	private TrajectoryView view;

	UsageChoiceListener(TrajectoryView view)
	{
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		dialog.dismiss();

		switch (item)
		{
		case 0:
			this.view.usage = 0;
			view.invalidate();

			break;

		case 1:
			this.view.usage = 1;
			view.invalidate();

			break;

		case 2:
			this.view.usage = 2;
			view.invalidate();

			break;
		}
	}
}
