/*
 * Dialog button listener that saves the test mode helper's settings and then dismisses the dialog.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class TestModeSaveListener implements DialogInterface.OnClickListener {

    final TestModeHelper helper;

    TestModeSaveListener(TestModeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The save runs before the dismiss, so the settings are already stored when the dialog
        // closes.
        helper.saveSettings();
        dialog.dismiss();
    }
}
