/*
 * Touch listener that hands each touch event to the activity's bottom panel and returns that
 * panel's result, so the panel decides whether the touch is consumed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.MotionEvent;
import android.view.View;

final class TranslateStrForwardTouchListener implements android.view.View.OnTouchListener {
    final TranslateStrActivity activity;

    TranslateStrForwardTouchListener(TranslateStrActivity translateStrActivity) {
        activity = translateStrActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return activity.bottomPanel.onTouchEvent(event);
    }
}
