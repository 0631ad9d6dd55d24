package com.evrivo.core;

import android.content.DialogInterface;

/**
 * Runs the caller's follow-up, if any, once the word chooser is gone.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    final Runnable postAlert;

    DismissListener(Runnable postAlert) {
        this.postAlert = postAlert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, after a cancel too; null means nothing follows.
        if (postAlert != null) {
            postAlert.run();
        }
    }
}
