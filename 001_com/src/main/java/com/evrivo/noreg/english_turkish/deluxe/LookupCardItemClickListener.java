/*
 * Item click handler for the card's list. It ignores which item was tapped and only asks
 * LookupCardActivity to update its action button after each tap.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;
import android.widget.AdapterView;

final class LookupCardItemClickListener implements AdapterView.OnItemClickListener {
    final LookupCardActivity lookupActivity;

    LookupCardItemClickListener(LookupCardActivity lookupCardActivity) {
        this.lookupActivity = lookupCardActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.lookupActivity.updateActionButton();
    }
}
