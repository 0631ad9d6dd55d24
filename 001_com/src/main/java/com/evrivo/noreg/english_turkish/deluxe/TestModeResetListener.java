/*
 * Dialog button listener that resets the test mode helper's settings and then dismisses the
 * dialog.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class TestModeResetListener implements DialogInterface.OnClickListener {

    final TestModeHelper helper;

    TestModeResetListener(TestModeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The reset runs before the dismiss, so the settings are already reset when the dialog
        // closes.
        helper.resetSettings();
        dialog.dismiss();
    }
}
