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
        // The current view is cast to SwitcherLayout, so every page in the switcher must be one.
        SwitcherLayout switcherLayout = (SwitcherLayout) activity.switcher.getCurrentView();
        if (event != null) {
            switcherLayout.reset();
        }
        // Returning true claims the gesture so later fling and scroll events are delivered.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent event, MotionEvent event1, float f, float f1) {
        SwitcherLayout switcherLayout = (SwitcherLayout) activity.switcher.getCurrentView();
        // Both events are checked because the framework can pass a null start event.
        if (event != null && event1 != null) {
            switcherLayout.dispatchSwipe(event, event1);
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent event, MotionEvent event1, float f, float f1) {
        SwitcherLayout switcherLayout = (SwitcherLayout) activity.switcher.getCurrentView();
        if (event != null && event1 != null) {
            switcherLayout.trackDrag(event, event1);
        }
        return true;
    }
}
