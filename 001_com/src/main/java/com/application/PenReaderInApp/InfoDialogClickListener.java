/*
 * Asks the user to confirm resetting the copy book before anything happens. Each click builds an
 * alert titled from the parent application's string resource. OK hands off to
 * RestoreUsageClickListener, and Cancel just closes the dialog.
 */
package com.application.PenReaderInApp;

import android.app.AlertDialog;
import android.view.View;

import com.cyrilor.PenNative.IParentApplication;

final class InfoDialogClickListener implements View.OnClickListener {
	private PRCopyBookLang activity;
	private int iconResource;

	InfoDialogClickListener(PRCopyBookLang activity) {
		this.activity = activity;
		// The icon id is looked up once here, while the title id is fetched again on every click.
		iconResource = ((IParentApplication) activity.getApplication())
				.getResource(IParentApplication.RESOURCE_ICON_DIALOG_ICON);
	}

	public final void onClick(View v) {
		int RUN_RESOURCE_ID = ((IParentApplication) activity.getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_SURE_RESET_COPY_BOOK);
		new AlertDialog.Builder(activity.context)

		.setTitle(activity.getResources().getString(RUN_RESOURCE_ID))

		.setPositiveButton(android.R.string.ok, new RestoreUsageClickListener(this))
				.setNegativeButton(android.R.string.cancel, null)
				.setIcon(iconResource).create().show();
	}
}
