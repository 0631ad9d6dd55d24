package com.evrivo.guard.ui;

import android.content.DialogInterface;

/**
 * OK of an error dialog: asks again to run the check when it may be tried again, else goes back
 * to the serial input with its fields cleared.
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final SerialCheckActivity activity;
    final boolean tryAgainFlag;

    ErrorDialogClickListener(SerialCheckActivity activity, boolean tryAgainFlag) {
        this.activity = activity;
        this.tryAgainFlag = tryAgainFlag;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // A retry reopens dialog 1 and keeps the activity open; otherwise it finishes with the
        // flag false.
        if (tryAgainFlag) {
            activity.showDialog(1);
        } else {
            activity.finishWithResult(151, false);
        }
    }
}
