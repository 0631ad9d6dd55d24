package com.evrivo.core.loadbase;

import android.content.DialogInterface;

/**
 * This is the listener class for when people press the
 * ok button, so it can just dismiss the dialog.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
