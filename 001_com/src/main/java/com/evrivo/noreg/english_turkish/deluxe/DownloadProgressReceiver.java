/*
 * Forwards download broadcasts to DownloadProgressActivity. Update broadcasts go to the progress
 * path, and every other action is passed on with its action string for the activity to handle.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadProgressReceiver extends BroadcastReceiver {
    final DownloadProgressActivity progressActivity;

    DownloadProgressReceiver(DownloadProgressActivity progressActivity) {
        this.progressActivity = progressActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // updateProgress runs before refreshProgress, so the redraw reflects the intent just
        // received. Any other action string, including unknown ones, falls through to
        // handleDownloadEvent.
        if (action.equals("com.evrivo.noreg.english_turkish.deluxe.ACTION_DOWNLOAD_UPDATE")) {
            DownloadProgressActivity.updateProgress(this.progressActivity, intent);
            this.progressActivity.refreshProgress();
            return;
        }
        DownloadProgressActivity.handleDownloadEvent(this.progressActivity, intent, action);
    }
}
