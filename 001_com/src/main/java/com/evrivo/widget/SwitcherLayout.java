/*
 * Linear layout that sorts each drag into a horizontal swipe or a vertical scroll and reports long
 * horizontal swipes to an IFilling listener. reset puts the layout into the undecided state. Until
 * reset runs, trackDrag changes nothing, because gestureState 0 matches neither mode. After that,
 * trackDrag picks the axis on its first call and then updates the offsets, and dispatchSwipe
 * reports a swipe that qualifies. Every intercepted event is also handed to the supplied
 * GestureDetector.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SwitcherLayout extends LinearLayout {
    private GestureDetector gestureDetector;
    private boolean dragged;
    private int dragDelta;
    private int dragDirection;
    private SwitcherLayout$IFilling fillingListener;
    private boolean flingPending;
    // 1: direction not decided yet, 64: horizontal swipe, 32: vertical scroll
    private int gestureState;
    private Bitmap cachedBitmap;
    private int scrollStart;
    private int scrollY;
    /**
     * The first event's x minus the second event's x from the latest horizontal drag. It is passed
     * to the listener and set back to zero after a reported swipe.
     */
    int swipeDeltaX;
    /**
     * 100 dp converted to pixels; for example, 300 px at a density of 3.
     */
    final int swipeThreshold;
    private int maxScrollY;

    public SwitcherLayout(Context context) {
        super(context);
        this.gestureState = 0;
        this.scrollY = 0;
        this.swipeThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics());
        this.maxScrollY = 420;
        this.cachedBitmap = null;
    }

    public SwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureState = 0;
        this.scrollY = 0;
        this.swipeThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics());
        this.maxScrollY = 420;
        this.cachedBitmap = null;
    }

    public final void reset() {
        this.gestureState = 1;
        this.flingPending = false;
        this.dragged = false;
        this.swipeDeltaX = 0;
    }

    public final void dispatchSwipe(MotionEvent start, MotionEvent end) {
        // Only swipes at least swipeThreshold long and more horizontal than vertical are reported.
        // With a 300 px threshold, dx 350 with dy 100 fires, but dx 250 does not. A deltaX of zero
        // or less means the finger moved left.
        int deltaX = ((int) end.getX()) - ((int) start.getX());
        int dx = Math.abs(deltaX);
        int dy = Math.abs(((int) end.getY()) - ((int) start.getY()));
        if (dx >= this.swipeThreshold && dx > dy) {
            if (this.fillingListener != null) {
                boolean toLeft = deltaX <= 0;
                this.fillingListener.onSwipe(toLeft, this.swipeDeltaX);
            }
            this.swipeDeltaX = 0;
        }
    }

    public final void trackDrag(MotionEvent e1, MotionEvent e2) {
        int dx = ((int) e1.getX()) - ((int) e2.getX());
        int dy = ((int) e1.getY()) - ((int) e2.getY());
        int absDx;
        int absDy;
        // The first drag after reset picks the axis. A horizontal swipe needs |dx| at least twice
        // |dy|: dx 40 with dy 20 is a swipe, while dx 30 with dy 20 is a scroll. The scroll origin
        // and drag tracking restart here.
        if (this.gestureState == 1) {
            absDx = Math.abs(dx);
            absDy = Math.abs(dy);
            this.scrollStart = this.scrollY;
            this.dragDelta = 0;
            this.dragDirection = 0;
            if (absDx >= absDy * 2) {
                this.gestureState = 64;
                this.swipeDeltaX = dx;
            } else {
                this.gestureState = 32;
            }
        } else {
            // In swipe mode each drag stores the current offset. dragDirection keeps its sign and
            // stays unchanged when dx is 0.
            if ((this.gestureState & 64) != 0) {
                this.swipeDeltaX = dx;
                if (dx != 0) {
                    absDx = dx > 0 ? 1 : -1;
                    if (absDx != this.dragDirection) {
                        this.dragDirection = absDx;
                    }
                }
                this.dragDelta = dx;
                this.dragged = true;
            }
        }
        // Scroll mode adds the vertical offset to the position saved when the axis was chosen,
        // then clamps the result to 0..maxScrollY. For example, 400 + 50 is clamped to 420.
        if ((this.gestureState & 32) != 0) {
            this.scrollY = this.scrollStart + dy;
            if (this.scrollY < 0) {
                this.scrollY = 0;
            } else if (this.scrollY > this.maxScrollY) {
                this.scrollY = this.maxScrollY;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.gestureDetector != null) {
                    this.gestureDetector.onTouchEvent(event);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (this.gestureDetector != null) {
                    this.gestureDetector.onTouchEvent(event);
                }
                // A finished drag intercepts the UP, so the child under the finger gets a cancel
                // instead of a click.
                if (this.flingPending || this.dragged) {
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (this.gestureDetector != null) {
                    this.gestureDetector.onTouchEvent(event);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                if (this.gestureDetector != null) {
                    this.gestureDetector.onTouchEvent(event);
                }
                // Cancel ends any drag, so a later UP is not intercepted unless a new drag sets
                // the flag again.
                this.dragged = false;
                super.onTouchEvent(event);
                // falls through to default
            default:
                if (this.gestureDetector != null) {
                    this.gestureDetector.onTouchEvent(event);
                }
                return super.onTouchEvent(event);
        }
    }

    public void setFillingListener(SwitcherLayout$IFilling listener) {
        this.fillingListener = listener;
    }

    public void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }
}
