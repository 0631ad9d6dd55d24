/*
 * Posted by LoadBaseProgressTask once the launcher reset is done. It reaches both the dialog and
 * LoadBase through that task.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;

/**
 * Closes the progress dialog and finishes LoadBase with Activity.RESULT_OK.
 */
final class LoadBaseFinishTask implements Runnable {
    final LoadBaseProgressTask progressTask;

    LoadBaseFinishTask(LoadBaseProgressTask progressTask) {
        this.progressTask = progressTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.progressTask.progressDialog.dismiss();
        // The result is set before finish, so the caller that started LoadBase for a result
        // receives RESULT_OK.
        this.progressTask.loadBase.setResult(Activity.RESULT_OK);
        this.progressTask.loadBase.finish();
    }
}
