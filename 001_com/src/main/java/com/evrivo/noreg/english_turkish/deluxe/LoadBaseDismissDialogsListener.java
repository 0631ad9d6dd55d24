/*
 * Dialog button handler that removes LoadBase dialogs 2 and 0 together, dropping their saved state
 * so each is created anew when next shown.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class LoadBaseDismissDialogsListener implements DialogInterface.OnClickListener {
    final LoadBase loadBase;

    LoadBaseDismissDialogsListener(LoadBase loadBase) {
        this.loadBase = loadBase;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.loadBase.removeDialog(2);
        this.loadBase.removeDialog(0);
    }
}
