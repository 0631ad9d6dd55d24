package com.evrivo.guard.ui;

import android.content.DialogInterface;

/**
 * Cancel of an error dialog: goes back to the serial input, which keeps the serial when the check
 * may be tried again.
 */
final class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {

    final SerialCheckActivity activity;
    final boolean tryAgainFlag;

    ErrorDialogCancelListener(SerialCheckActivity activity, boolean tryAgainFlag) {
        this.activity = activity;
        this.tryAgainFlag = tryAgainFlag;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Uses the same 151 result as OK without a retry, but passes tryAgainFlag through instead
        // of false.
        activity.finishWithResult(151, tryAgainFlag);
    }
}
