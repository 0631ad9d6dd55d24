package com.evrivo.widget;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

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
        // Only below API 11; on newer systems the gravity is left unchanged.
        if (Build.VERSION.SDK_INT < 11) {
            // -2 is Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT: base direction follows the first strong
            // character, left to right otherwise.
            Bidi bidi = new Bidi(text, -2);
            if (bidi.isRightToLeft() || bidi.isMixed()) {
                // 5 is Gravity.RIGHT and 3 is Gravity.LEFT; mixed text is also aligned right.
                this.editText.setGravity(5);
            } else {
                this.editText.setGravity(3);
            }
        }
    }
}
