/*
 * Cancel listener for dictionary screen dialogs that dismisses the dialog on cancel and does
 * nothing else.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class DismissDialogOnCancelListener implements DialogInterface.OnCancelListener
{
    final private DictionaryActivity activity;

    DismissDialogOnCancelListener(DictionaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
