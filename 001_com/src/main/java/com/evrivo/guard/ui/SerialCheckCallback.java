package com.evrivo.guard.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the guard server's answer to the serial check and shows its result.
 */
final class SerialCheckCallback extends Handler {

    final SerialCheckActivity activity;
    final ProgressDialog progress;

    SerialCheckCallback(SerialCheckActivity activity, ProgressDialog progress) {
        // Bound to the main looper, so handleMessage runs on the UI thread wherever the callback
        // was built.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.progress = progress;
    }

    /* UI thread */
    @Override
    public final void handleMessage(final Message msg) {
        // Dismissed first, so no outcome below leaves the progress showing.
        progress.dismiss();

        // No answer from the server: offer to try again.
        if (msg.what != 1) {
            activity.showDialog(4);
            return;
        }

        final int answer;
        try {
            // Only what=1 gets here, so obj holds the reply text; blanks and line breaks around
            // the number are allowed.
            answer = Integer.parseInt(((String) msg.obj).trim());
        } catch (final NumberFormatException e) {
            activity.showDialog(6);
            return;
        }

        switch (answer) {
            // The serial is refused.
            case 0:
                activity.showDialog(2);
                break;
            // The serial is revoked.
            case 3:
                activity.showDialog(3);
                break;
            // Answers 1, 2 and 4 all count as success and end the check.
            case 1:
            case 2:
            case 4:
                activity.finishWithResult(251, true);
                break;
            // Any other number, such as 5 or -1, gets dialog 7.
            default:
                activity.showDialog(7);
                break;
        }
    }
}
