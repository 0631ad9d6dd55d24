/*
 * Shows a toast with the Dictionary_search_corrupted string, then finishes the launcher's
 * activity.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;

final class ShowMessageAndFinishRunnable implements Runnable {
    final Launcher launcher;
    
    ShowMessageAndFinishRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        Utils.showMessageToast(launcher.context, launcher.context.getString(R.string.Dictionary_search_corrupted));
        launcher.activity.finish();
    }
}
