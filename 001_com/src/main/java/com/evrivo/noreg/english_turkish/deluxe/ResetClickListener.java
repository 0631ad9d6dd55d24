/*
 * Button handler that stores the dialog's typed text, lets the activity close its dialog, and then
 * dismisses the dialog itself.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetClickListener implements DialogInterface.OnClickListener {
        
    final private DictionaryActivity activity;
    final private EditText input;

    ResetClickListener(DictionaryActivity activity, EditText input)
    {
        this.activity = activity;
        this.input = input;
    }
        
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DictionaryActivity.saveInput(activity, input);
        activity.closeDialog();
        dialog.dismiss();
    }
}
