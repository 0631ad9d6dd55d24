/*
 * Dialog click handler that passes the DownloadSelectedActivity to its static startDownload. The
 * which argument is not checked, so any button it is attached to starts the download.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadSelectedActivity selectionActivity;

    DownloadConfirmListener(DownloadSelectedActivity downloadSelectedActivity) {
        this.selectionActivity = downloadSelectedActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        DownloadSelectedActivity.startDownload(this.selectionActivity);
    }
}
