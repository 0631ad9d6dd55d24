/*
 * Stand-in for the Samsung S Pen SDK's pen event (package com.samsung.spen): see SPenLibrary.
 */
package com.samsung.spen;

import android.view.MotionEvent;

/**
 * A touch event as the S Pen SDK reports it. With no S Pen device it is never a pen and no pen
 * button is pressed.
 */
public class SPenEvent {
    private final MotionEvent event;

    SPenEvent(MotionEvent event) {
        this.event = event;
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public boolean isPen() {
        return false;
    }

    public boolean isPressedButton(int button) {
        return false;
    }
}
