/*
 * Gesture listener that passes touch gestures to the SwitcherLayout currently shown by the
 * activity's switcher. A down resets that layout, a fling becomes a swipe and a scroll becomes a
 * drag.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrivo.widget.SwitcherLayout;

final class TranslateGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TranslateActivity activity;

    TranslateGestureListener(TranslateActivity translateActivity) {
        activity = translateActivity;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        SwitcherLayout switcherLayout = (SwitcherLayout) activity.switcher.getCurrentView();
        // The current view is looked up on every event, so whichever layout is showing at the time
        // receives the gesture.
        if (event != null) {
            switcherLayout.reset();
        }
        // Returning true from onDown is what lets GestureDetector deliver the later scroll and
        // fling callbacks.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        SwitcherLayout switcherLayout = (SwitcherLayout) activity.switcher.getCurrentView();
        // Either motion event may be null, so the swipe is dispatched only when both exist; true
        // is returned in both cases.
        if (e1 != null && e2 != null) {
            switcherLayout.dispatchSwipe(e1, e2);
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        SwitcherLayout switcherLayout = (SwitcherLayout) activity.switcher.getCurrentView();
        if (e1 != null && e2 != null) {
            switcherLayout.trackDrag(e1, e2);
        }
        return true;
    }
}
