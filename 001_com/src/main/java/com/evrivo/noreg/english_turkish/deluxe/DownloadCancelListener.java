/*
 * Dialog button handler that dismisses the dialog, cancels the download and then finishes the
 * download progress activity.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class DownloadCancelListener implements  DialogInterface.OnClickListener {

	final DownloadProgressActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelDownload();
		activity.finish();
	}

	DownloadCancelListener(DownloadProgressActivity activity) { this.activity = activity; }

}
