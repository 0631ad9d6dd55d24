/*
 * Moves the focus through the serial entry fields. After each edit of the first part, once its
 * text reaches the part length, focus goes to the second field in WindowRegister's static field
 * array.
 */
package com.evrivo.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the focus on to the next serial field once this part is complete.
 */
final class FirstSerialWatcher implements TextWatcher {
    final WindowRegister windowRegister;

    FirstSerialWatcher(WindowRegister windowRegister) {
        this.windowRegister = windowRegister;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Checking >= rather than == also moves the focus on when a paste fills the part past its
        // length.
        if (s.length() >= WindowRegister.PART_LENGTH) {
            // The fields live in a static array, so they must exist before the user types.
            WindowRegister.serialFields[1].requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
