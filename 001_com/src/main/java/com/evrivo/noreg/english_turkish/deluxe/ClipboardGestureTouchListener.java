/*
 * Touch listener that first feeds each event to the gesture detector, so that taps reach the
 * gesture callbacks. It then hands the same event to the activity's container view, whose result
 * decides whether the touch is consumed.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ClipboardGestureTouchListener implements View.OnTouchListener {

    final ClipboardActivity activity;
    final GestureDetector detector;

    ClipboardGestureTouchListener(ClipboardActivity activity, GestureDetector detector)
    {
        this.activity = activity;
        this.detector = detector;
    }

        
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return activity.container.onTouchEvent(event);
    }
    
}
