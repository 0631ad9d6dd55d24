package com.evrivo.noreg.english_turkish.deluxe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds every touch to the gesture detector and still lets the container handle it.
 */
final class ClipboardTouchListener2 implements View.OnTouchListener {

    final ClipboardActivity activity;
    final GestureDetector detector;

    ClipboardTouchListener2(ClipboardActivity activity2, GestureDetector detector2)
    {
        activity = activity2;
        detector = detector2;
    }

        
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is ignored; only the container's result decides whether the touch
        // is consumed.
        detector.onTouchEvent(event);
        return activity.container.onTouchEvent(event);
    }
    
}
