/*
 * Click handler that forwards a click to LookupCardActivity.performAction. The clicked view is
 * ignored, so one instance can serve several views.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class LookupCardClickListener implements View.OnClickListener {
    final LookupCardActivity lookupActivity;

    LookupCardClickListener(LookupCardActivity lookupActivity) {
        this.lookupActivity = lookupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.lookupActivity.performAction();
    }
}
