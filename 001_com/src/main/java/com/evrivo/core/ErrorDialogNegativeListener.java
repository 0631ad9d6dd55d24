package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Cancel: the error dialog closes; the serial dialog closed when its button was pressed.
 */
final class ErrorDialogNegativeListener implements DialogInterface.OnClickListener {
    final DialogUtils dialogUtils;

    ErrorDialogNegativeListener(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dismiss(), not cancel(), so the dialog's cancel listener is not called.
        dialog.dismiss();
    }
}
