/*
 * Runnable that shows the start activity's progress dialog, but skips it once the activity is
 * finishing.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class StartShowDialogRunnable implements Runnable {
    final Start activity;

    StartShowDialogRunnable(Start start) {
        activity = start;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
