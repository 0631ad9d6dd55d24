/*
 * Text watcher that, below Honeycomb, realigns the TextView it holds after each change according
 * to the direction of its whole text. It keeps the text vertically centred.
 */
package com.evrivo.widget;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import java.text.Bidi;

final class TextViewDirectionWatcher implements TextWatcher {
    final TextView textView;

    TextViewDirectionWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // The whole text is analysed again on every change, so the cost grows with the text
            // length.
            Bidi bidi = new Bidi(editable.toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            if (bidi.isRightToLeft()) {
                // Both right-to-left and mixed text align right.
                this.textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else if (bidi.isMixed()) {
                this.textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                // Reached only when the text has no right-to-left run at all; for example, plain
                // Latin text.
                this.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }
}
