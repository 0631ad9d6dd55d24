package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Tries again: the serial dialog opens again with the typed parts.
 */
final class ErrorDialogPositiveListener implements DialogInterface.OnClickListener {
    /**
     * The helper whose serial dialog is shown again; it is set once, when the listener is made.
     */
    final DialogUtils dialogUtils;

    ErrorDialogPositiveListener(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is checked here; the retry only shows the dialog again.
        dialogUtils.refresh();
    }
}
