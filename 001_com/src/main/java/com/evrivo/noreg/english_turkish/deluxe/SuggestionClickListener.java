/*
 * List dialog handler that opens the dictionary for the tapped suggestion. The which argument is
 * the tapped row and is used as the index into items, whose entries are cast to String.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

import com.evrivo.core.Utils;

import java.util.ArrayList;

final class SuggestionClickListener implements DialogInterface.OnClickListener
{
    final private DictionaryActivity activity;
    final private ArrayList items;

    SuggestionClickListener(DictionaryActivity activity, ArrayList items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed before the new dictionary screen starts.
        Utils.startDictionary(activity,(String) items.get(which), -1);
    }
}
