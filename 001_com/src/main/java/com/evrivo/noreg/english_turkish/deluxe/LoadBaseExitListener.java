/*
 * Dialog button handler for dialog 4, the not-writable case. It removes that dialog, resets
 * screenState to 1 and finishes LoadBase.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class LoadBaseExitListener implements DialogInterface.OnClickListener {
    final LoadBase loadBase;

    LoadBaseExitListener(LoadBase loadBase) {
        this.loadBase = loadBase;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.loadBase.removeDialog(4);
        this.loadBase.screenState = 1;
        this.loadBase.finish();
    }
}
