/*
 * Button listener for clipboard screen dialogs that only dismisses the dialog, whichever button
 * was pressed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final private ClipboardActivity activity;

    DismissDialogClickListener(ClipboardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
