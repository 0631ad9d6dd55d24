/*
 * Stand-in for the Samsung S Pen SDK (package com.samsung.spen), which can't be had: a pen device
 * is not rebuilt. This one reports that the device has no S Pen, so callers take the finger path.
 */
package com.samsung.spen;

import android.view.MotionEvent;

public class SPenLibrary {

    public static boolean isSupportedDevice() {
        return false;
    }

    /**
     * Wraps a touch event. With no S Pen the event always comes from a finger.
     */
    public static SPenEvent getEvent(MotionEvent event) {
        return new SPenEvent(event);
    }
}
