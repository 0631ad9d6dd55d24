/*
 * Text view that, while clickable, switches its text to a link color on touch-down and restores
 * the earlier color when the touch ends or is cancelled. Every event is still passed on to
 * TextView afterwards, so normal click handling runs.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LinkTextView extends android.widget.TextView {
    /**
     * Set to blue in each constructor; setLinkColor changes it.
     */
    private int linkColor;
    private int savedTextColor;

    public LinkTextView(Context context) {
        super(context);
        this.linkColor = Color.BLUE;
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linkColor = Color.BLUE;
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.linkColor = Color.BLUE;
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Saves the current default color before replacing it, so that UP or CANCEL can
                // restore it.
                this.savedTextColor = getTextColors().getDefaultColor();
                setTextColor(this.linkColor);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                setTextColor(this.savedTextColor);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }
}
