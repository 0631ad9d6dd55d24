/*
 * Callback that receives a finished horizontal swipe from SwitcherLayout.
 */
package com.evrivo.widget;

public interface SwitcherLayout$IFilling {
    void onSwipe(boolean toLeft, float swipeDelta);
}
