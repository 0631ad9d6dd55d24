/*
 * Handler for the start screen that reacts to a single message code. When what is 200 it calls
 * Start.onInitCompleted with its activity, and any other code gets only the base handling.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Handler;
import android.os.Message;

final class StartHandler extends Handler {
    final Start activity;

    StartHandler(Start start) {
        activity = start;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 200:
                Start.onInitCompleted(activity);
                break;
        }
    }
}
