/*
 * Dialog button handler bound to one dialog id when it is built. Any button removes that dialog
 * from LookupCardActivity, so one class serves several dialogs.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class LookupCardDismissDialogListener implements DialogInterface.OnClickListener {
    final int dialogId;
    final LookupCardActivity lookupActivity;

    LookupCardDismissDialogListener(LookupCardActivity lookupCardActivity, int dialogId) {
        this.lookupActivity = lookupCardActivity;
        this.dialogId = dialogId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.lookupActivity.removeDialog(this.dialogId);
    }
}
