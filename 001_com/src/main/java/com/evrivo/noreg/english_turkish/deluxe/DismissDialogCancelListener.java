/*
 * Cancel listener that only dismisses the cancelled dialog. It changes no activity state and
 * stores no input.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class DismissDialogCancelListener implements DialogInterface.OnCancelListener
{
    final private DictionaryActivity activity;

    DismissDialogCancelListener(DictionaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
    
}
