package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Closes the word chooser when it is cancelled.
 */
final class CancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        // cancel() may have dismissed it already; dismissing again does nothing.
        dialog.dismiss();
    }
}
