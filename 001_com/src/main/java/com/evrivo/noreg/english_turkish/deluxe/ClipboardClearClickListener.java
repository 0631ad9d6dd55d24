package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * Confirms the "clear" dialog: empties the clipboard and closes the clipboard screen, whose text
 * came from it.
 */
final class ClipboardClearClickListener implements DialogInterface.OnClickListener
{
    final private ClipboardActivity activity;

    ClipboardClearClickListener(ClipboardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        dialog.dismiss();
        // The screen would otherwise go on showing text the clipboard no longer holds.
        activity.finish();
    }
}
