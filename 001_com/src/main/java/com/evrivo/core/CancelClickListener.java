package com.evrivo.core;

import android.content.DialogInterface;

/**
 * The Cancel button of a confirm dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel(), not dismiss(), so the dialog's cancel listener also runs.
        dialog.cancel();
    }
}
