/*
 * Click listener that passes its activity to the static TranslateStrActivity.translateBaseWord on
 * every click of the view.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class TranslateStrClickListener implements android.view.View.OnClickListener {
    final TranslateStrActivity activity;

    TranslateStrClickListener(TranslateStrActivity translateStrActivity) {
        activity = translateStrActivity;
    }

    @Override
    public final void onClick(View view) {
        TranslateStrActivity.translateBaseWord(activity);
    }
}
