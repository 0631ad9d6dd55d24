package com.evrivo.core;

import android.content.DialogInterface;

/**
 * The OK button of a confirm dialog: closes it and runs the caller's action.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnClickListener confirm;

    ConfirmClickListener(DialogInterface.OnClickListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the action runs; the action gets it with the button id.
        dialog.dismiss();
        // Without an action the button only closes the dialog.
        if (confirm != null) {
            confirm.onClick(dialog, which);
        }
    }
}
