package com.evrivo.widget;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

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
        // Only below API 11, where the platform text views do not align by text direction.
        if (Build.VERSION.SDK_INT < 11) {
            Bidi bidi = new Bidi(editable.toString(), -2);
            if (bidi.isRightToLeft()) {
                // 21 is RIGHT with CENTER_VERTICAL and 19 is LEFT with CENTER_VERTICAL; both
                // right-to-left and mixed text align right.
                this.textView.setGravity(21);
            } else if (bidi.isMixed()) {
                this.textView.setGravity(21);
            } else {
                this.textView.setGravity(19);
            }
        }
    }
}
