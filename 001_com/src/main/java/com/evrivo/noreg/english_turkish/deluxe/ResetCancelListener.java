/*
 * Cancel listener that hands cancelling to the dictionary activity's closeDialog instead of only
 * dismissing the dialog.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnCancelListener
{
    final private DictionaryActivity activity;
        
    ResetCancelListener(DictionaryActivity activity)
    {
        this.activity = activity;
    }
        
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.closeDialog();
    }
}
