/*
 * Click listener for a list dialog entry. It dismisses the dialog, records the chosen string as
 * fallbackWord, and has the launcher look it up and show it.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

import java.util.ArrayList;

final class TranslateStrChoiceListener implements android.content.DialogInterface.OnClickListener {
    final TranslateStrActivity activity;
    final ArrayList items;

    TranslateStrChoiceListener(TranslateStrActivity translateStrActivity, ArrayList list) {
        activity = translateStrActivity;
        items = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // The index i comes from the dialog and must lie within the items list given at
        // construction.
        activity.fallbackWord = (String) items.get(i);
        activity.launcher.lookupAndShow((String) items.get(i));
    }
}
