/*
 * Handles the serial dialog's positive button. It hands the DialogUtils to its WindowRegister,
 * which does the check.
 */
package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Activate: the typed serial is checked.
 */
final class InputDialogPositiveListener implements DialogInterface.OnClickListener {
    final DialogUtils dialogUtils;

    InputDialogPositiveListener(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialogUtils.windowRegister.submitSerial(dialogUtils);
    }
}
