/*
 * Opens a popup that replays one trajectory cell stroke by stroke. Any earlier replay timer is
 * cancelled and its dialog is closed first. Then a new timer runs ReplayTimerTask every 100 ms.
 * The popup shows a copy of the tapped cell, and the variant's shared fields timer, confirmDialog
 * and selectedCell tie this listener to PopupCloseListener and PopupDismissListener.
 */
package com.application.PenReaderInApp;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;

final class OpenPopupClickListener implements View.OnClickListener
{
	private TrajectoryView view;

	OpenPopupClickListener(TrajectoryView trajectoryView)
	{
		this.view = trajectoryView;
	}

	public final void onClick(View v)
	{
		if (view.variant.timer != null
				&& view.variant.selectedRow >= 0
				&& view.variant.selectedColumn >= 0)
		{
			view.variant.timer.cancel();
			// wait for a path build running under the lock to finish
			synchronized (view.variant.lock)
			{
			}

			if (this.view.variant.confirmDialog != null
					&& this.view.variant.confirmDialog.isShowing())
			{
				this.view.variant.confirmDialog.dismiss();
				this.view.variant.confirmDialog = null;
			}
		}

		// Timer(true) runs on a daemon thread, so a replay left running does not keep the process
		// alive. Delay 0 starts the first tick at once.
		view.variant.timer = new Timer(true);
		view.variant.timer.schedule(new ReplayTimerTask(view), 0, 100);

		view.variant.selectedRow = view.column;
		view.variant.selectedColumn = view.row;

		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.variant.context);
		builder.setIcon(R$drawable.iconResource);

		TrajectoryView cellView = (TrajectoryView) v;
		// The copy is built with showBorder false and its own stroke and point indexes, so the
		// replay does not touch the cell in the grid.
		view.variant.selectedCell = new TrajectoryView(
				this.view.variant, cellView.context,
				cellView.trajectory, cellView.column,
				cellView.row, false);
		view.variant.selectedCell
				.setOnClickListener(new PopupCloseListener(this.view));
		LinearLayout popupLayout = new LinearLayout(view.variant.context);
		popupLayout.setOrientation(LinearLayout.VERTICAL);

		// Removes the usage-dialog listener the constructor installed, so a long press on the
		// popup copy does not open the usage dialog.
		this.view.variant.selectedCell.setOnLongClickListener(null);

		// Starting at stroke 0, point 1 makes buildPaths(false) begin at the first stroke.
		view.variant.selectedCell.pointIndex = 1;
		view.variant.selectedCell.strokeIndex = 0;

		// Square size of scrollHeight on both sides, centred horizontally in the popup.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				view.variant.scrollHeight, view.variant.scrollHeight);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		view.variant.selectedCell.setLayoutParams(params);
		popupLayout.addView(view.variant.selectedCell);
		builder.setView(popupLayout);

		view.variant.confirmDialog = builder.create();
		view.variant.confirmDialog.show();
		view.variant.confirmDialog.setCanceledOnTouchOutside(true);

		// Whichever way the dialog closes, outside touch or back included, the dismiss listener
		// stops the timer.
		view.variant.confirmDialog
				.setOnDismissListener(new PopupDismissListener(this.view));
	}
}
