/*
 * Text watcher that keeps the positive button of the activity's open dialog enabled only while the
 * typed text holds something other than whitespace.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ButtonEnablingTextWatcher implements TextWatcher
{
    final private DictionaryActivity activity;

    ButtonEnablingTextWatcher(DictionaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on every keystroke. For example, "  " trims to empty and disables the button, while
        // " a" trims to "a" and enables it.
        activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
