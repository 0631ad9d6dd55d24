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
        // Only a cancel button is set, so this dialog can only be dismissed.
        builder.setNegativeButton(R.string.button_cancel, new DismissDialogClickListener(clipboardActivity));
        builder.create().show();
    }
}
