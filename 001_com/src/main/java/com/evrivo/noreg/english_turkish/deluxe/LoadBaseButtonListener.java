/*
 * Click handler for LoadBase's other button, which steps screenState back. At 2 it finishes the
 * screen and sets 1. At 3 it restores the summary text and returns to 2. At 4 it shows the storage
 * status again.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class LoadBaseButtonListener implements View.OnClickListener {
    final LoadBase loadBase;

    LoadBaseButtonListener(LoadBase loadBase) {
        this.loadBase = loadBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Other states, such as 1, leave the click without effect.
        switch (this.loadBase.screenState) {
            case 2:
                this.loadBase.finish();
                this.loadBase.screenState = 1;
                return;
            case 3:
                this.loadBase.resetPanels();
                this.loadBase.messageView.setText(this.loadBase.summary);
                this.loadBase.screenState = 2;
                return;
            case 4:
                this.loadBase.resetPanels();
                this.loadBase.showStorageStatus();
                return;
            default:
                return;
        }
    }
}
