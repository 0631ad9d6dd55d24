/*
 * Positive-button handler for an action dialog. It stores the typed text, closes the dialog, and
 * then starts a search of the action item's type over the dictionary's current list.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evrivo.core.Utils;
import com.evrivo.quickaction.ActionItem;

final class ActionConfirmClickListener implements DialogInterface.OnClickListener
{
    final private DictionaryActivity activity;
    final private EditText input;
    final private ActionItem item;

    ActionConfirmClickListener(DictionaryActivity activity, EditText input, ActionItem item)
    {
        this.activity = activity;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        // Saving comes first, so the typed text is kept even after the dialog goes away.
        DictionaryActivity.saveInput(activity, input);
        dialog.dismiss();
        Utils.startSearch(activity, input, item.getType(), activity.dictionary.getCurrentListIndex());
    }
}
