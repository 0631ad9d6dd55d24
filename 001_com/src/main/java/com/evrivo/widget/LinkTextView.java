package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * TextView that shows its text in the link color while a press is held, and restores the earlier
 * color when the press ends.
 */
public class LinkTextView extends android.widget.TextView {
    private int linkColor;
    private int savedTextColor;

    public LinkTextView(Context context) {
        super(context);
        // -16776961 is 0xFF0000FF, opaque blue in ARGB.
        this.linkColor = -16776961;
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linkColor = -16776961;
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.linkColor = -16776961;
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            if (event.getAction() == 0) {
                // Saved on every press so the restore sets back whatever color was current before
                // this press.
                this.savedTextColor = getTextColors().getDefaultColor();
                setTextColor(this.linkColor);
            } else if (event.getAction() == 3 || event.getAction() == 1) {
                setTextColor(this.savedTextColor);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }
}
