/*
 * Finishes LookupCardActivity whenever its dialog is dismissed, whether by a button, back or
 * cancel, so closing the dialog also closes the card screen.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class LookupCardDismissListener implements DialogInterface.OnDismissListener {
    final LookupCardActivity lookupActivity;

    LookupCardDismissListener(LookupCardActivity lookupCardActivity) {
        this.lookupActivity = lookupCardActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        this.lookupActivity.finish();
    }
}
