/*
 * Touch listener that removes the clipboard activity's current highlight span on any touch and
 * lets the touch carry on.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.MotionEvent;
import android.view.View;

final class ClipboardTouchListener implements android.view.View.OnTouchListener {
    final ClipboardActivity activity;

    ClipboardTouchListener(ClipboardActivity clipboardActivity) {
        activity = clipboardActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.highlightSpan != null) {
            activity.text.removeSpan(activity.highlightSpan);
            // Setting the text again makes the view redraw without the span. Clearing the field
            // afterwards makes later touches skip this block.
            activity.textView.setText(activity.text);
            activity.highlightSpan = null;
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
