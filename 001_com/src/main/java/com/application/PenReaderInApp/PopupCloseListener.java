package com.application.PenReaderInApp;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener
{
	private TrajectoryView view;

	PopupCloseListener(TrajectoryView trajectoryView)
	{
		this.view = trajectoryView;
	}

	/**
	 * The dialog is dismissed before the timer is cancelled; the dismiss listener may already have
	 * cleared timer, hence the null check.
	 */
	public final void onClick(View v)
	{
		this.view.variant.confirmDialog.dismiss();
		if (this.view.variant.timer != null)
		{
			this.view.variant.timer.cancel();
			this.view.variant.timer = null;
		}
		this.view.variant.confirmDialog = null;
	}
}
