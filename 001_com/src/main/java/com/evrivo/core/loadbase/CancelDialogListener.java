/*
 * A dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.evrivo.core.loadbase;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
