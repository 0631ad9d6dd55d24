/*
 * Text watcher that, on API levels below Honeycomb, realigns a SimpleEditText after each edit
 * according to the bidirectional direction of its whole text.
 */
package com.evrivo.widget;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import java.text.Bidi;

final class EditTextDirectionWatcher implements TextWatcher {
    final SimpleEditText editText;

    EditTextDirectionWatcher(SimpleEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // On Honeycomb and later this watcher leaves the gravity untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // The base direction follows the first strong character, left to right otherwise.
            Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            if (bidi.isRightToLeft() || bidi.isMixed()) {
                // Mixed text is also aligned right.
                this.editText.setGravity(Gravity.RIGHT);
            } else {
                // Left alignment is used only when the text has no right-to-left run at all; for
                // example, plain Latin text gives LEFT.
                this.editText.setGravity(Gravity.LEFT);
            }
        }
    }
}
