/*
 * Click handler for LoadBase's action button, driven by screenState. At 2 it shows the storage
 * status. At 3 it sets a fixed message and moves to 4. At 4 it checks storage before downloading.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Environment;
import android.view.View;

final class LoadBaseActionListener implements View.OnClickListener {
    final LoadBase loadBase;

    LoadBaseActionListener(LoadBase loadBase) {
        this.loadBase = loadBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any other state, such as 1, ignores the click.
        switch (this.loadBase.screenState) {
            case 2:
                this.loadBase.resetPanels();
                this.loadBase.showStorageStatus();
                return;
            case 3:
                this.loadBase.resetPanels();
                this.loadBase.messageView.setText(this.loadBase.getString(2131361916));
                this.loadBase.screenState = 4;
                return;
            case 4:
                // At 4 the download starts only when external storage is mounted and writable.
                // Unmounted storage shows dialog 3; mounted but not writable storage shows dialog
                // 4.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (this.loadBase.isStorageWritable()) {
                        this.loadBase.startDownload();
                        return;
                    } else {
                        this.loadBase.showDialog(4);
                        return;
                    }
                }
                this.loadBase.showDialog(3);
                return;
            default:
                return;
        }
    }
}
