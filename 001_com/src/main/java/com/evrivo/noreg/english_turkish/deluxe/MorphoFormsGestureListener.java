/*
 * Feeds gestures on MorphoFormsActivity's switcher to the SwitcherLayout currently shown. A touch
 * down resets it, a fling is dispatched as a swipe and a scroll is tracked as a drag. All three
 * handlers return true.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrivo.widget.SwitcherLayout;

final class MorphoFormsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MorphoFormsActivity morphoActivity;

    MorphoFormsGestureListener(MorphoFormsActivity morphoFormsActivity) {
        this.morphoActivity = morphoFormsActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        // The shown view is cast to SwitcherLayout, so every page the switcher holds must be one,
        // or a ClassCastException follows.
        if (e != null) {
            ((SwitcherLayout) this.morphoActivity.switcher.getCurrentView()).reset();
        }
        // Returning true from onDown lets GestureDetector go on to report the scrolls and flings
        // of this touch.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be null, for example when its down was not seen, so both events are
        // checked before the layout receives them.
        if (e1 != null && e2 != null) {
            ((SwitcherLayout) this.morphoActivity.switcher.getCurrentView()).dispatchSwipe(e1, e2);
        }
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 != null && e2 != null) {
            ((SwitcherLayout) this.morphoActivity.switcher.getCurrentView()).trackDrag(e1, e2);
        }
        return true;
    }
}
