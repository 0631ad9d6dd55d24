/*
 * Click handler that asks for confirmation before clearing the clipboard activity. Each click
 * builds a new alert dialog from string resources, and both buttons get listeners bound to the
 * same activity.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.view.View;

final class ClipboardClearDialogListener implements android.view.View.OnClickListener {
    final ClipboardActivity activity;

    ClipboardClearDialogListener(ClipboardActivity clipboardActivity) {
        activity = clipboardActivity;
    }

    @Override
    public final void onClick(View view) {
        ClipboardActivity clipboardActivity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(clipboardActivity);
        builder.setTitle(R.string.clipboard_clear_title);
        builder.setMessage(R.string.clipboard_clear_message);
        // OK clears the clipboard; Cancel only dismisses the dialog.
        builder.setPositiveButton(R.string.button_ok, new ClipboardClearClickListener(clipboardActivity));
        builder.setNegativeButton(R.string.button_cancel, new DismissDialogClickListener(clipboardActivity));
        // create() only builds the dialog from the settings above, so show() is what puts it on
        // screen.
        builder.create().show();
    }
}
