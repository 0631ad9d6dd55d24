/*
 * Dialog button handler that removes LoadBase's dialog 3, the one shown when external storage is
 * not mounted. removeDialog drops its saved state, so the dialog is rebuilt if shown again.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class LoadBaseCancelListener implements DialogInterface.OnClickListener {
    final LoadBase loadBase;

    LoadBaseCancelListener(LoadBase loadBase) {
        this.loadBase = loadBase;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.loadBase.removeDialog(3);
    }
}
