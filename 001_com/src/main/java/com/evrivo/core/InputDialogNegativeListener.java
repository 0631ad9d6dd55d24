/*
 * Handles the negative button of the serial input dialog.
 */
package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Cancel: the serial dialog closes.
 */
final class InputDialogNegativeListener implements DialogInterface.OnClickListener {
    final DialogUtils dialogUtils;

    InputDialogNegativeListener(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing here sends nothing on to WindowRegister, so the typed serial is never
        // checked.
        dialog.dismiss();
    }
}
