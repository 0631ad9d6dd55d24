/*
 * Touch listener that removes the current highlight span from the string translation result and
 * lets the touch carry on.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.MotionEvent;
import android.view.View;

final class TranslateStrTouchListener implements android.view.View.OnTouchListener {
    final TranslateStrActivity activity;

    TranslateStrTouchListener(TranslateStrActivity translateStrActivity) {
        activity = translateStrActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.highlightSpan != null) {
            activity.highlighted.removeSpan(activity.highlightSpan);
            // Setting the text again redraws it without the span, and clearHighlightSpan then
            // makes later touches skip this block. Returning false leaves the event unconsumed.
            activity.resultView.setText(activity.highlighted);
            TranslateStrActivity.clearHighlightSpan(activity);
        }
        return false;
    }
}
