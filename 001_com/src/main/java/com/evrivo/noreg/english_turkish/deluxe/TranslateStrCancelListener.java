/*
 * Cancel listener for the string translation suggestion dialog: it dismisses the dialog, restores
 * baseWord and removes the selection in the result view.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;
import android.text.Selection;
import android.text.Spannable;

final class TranslateStrCancelListener implements android.content.DialogInterface.OnCancelListener {
    final TranslateStrActivity activity;

    TranslateStrCancelListener(TranslateStrActivity translateStrActivity) {
        activity = translateStrActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // pending holds the base word saved just before a link was tapped, so cancelling undoes
        // that change.
        activity.baseWord = activity.pending;
        Selection.removeSelection((Spannable) activity.resultView.getText());
    }
}
