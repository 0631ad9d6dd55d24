/*
 * List dialog handler that dismisses the dialog and opens the tapped word in the dictionary
 * activity. The which argument indexes items, whose entries are cast to String.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

import java.util.ArrayList;

final class WordListClickListener implements DialogInterface.OnClickListener
{
    final private DictionaryActivity activity;
    final private ArrayList items;

    WordListClickListener(DictionaryActivity activity, ArrayList items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openWord((String) items.get(which));
    }
}
