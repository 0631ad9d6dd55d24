/*
 * Dialog button handler that closes its dialog and does nothing else, whichever button was
 * pressed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final DownloadProgressActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	DismissDialogListener(DownloadProgressActivity activity) { this.activity = activity; }

}
