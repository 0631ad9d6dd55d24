package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.os.Handler;

import com.evrivo.core.Utils;

/**
 * Shows the progress dialog and resets the launcher, then closes the screen.
 */
final class LoadBaseProgressTask implements Runnable {
    final Handler handler;
    final LoadBase loadBase;
    final AlertDialog progressDialog;

    LoadBaseProgressTask(LoadBase loadBase, AlertDialog progressDialog, Handler handler) {
        this.loadBase = loadBase;
        this.progressDialog = progressDialog;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long millis = System.currentTimeMillis();
        this.progressDialog.show();
        Utils.resetLauncher(this.loadBase);
        // If the reset took under a second, the finish is delayed by a further second so the
        // dialog stays on screen; otherwise it is posted at once.
        if (System.currentTimeMillis() - millis < 1000) {
            this.handler.postDelayed(new LoadBaseFinishTask(this), 1000);
        } else {
            this.handler.post(new LoadBaseFinishTask(this));
        }
    }
}
