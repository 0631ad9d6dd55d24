/*
 * Dialog button listener that closes the dialog without touching test mode settings, unlike the
 * save and reset listeners.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.DialogInterface;

final class TestModeDismissListener implements DialogInterface.OnClickListener {

    final TestModeHelper helper;

    TestModeDismissListener(TestModeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
