/*
 * Runnable that calls finishInit on the start activity, so that step can be posted to a handler.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class StartInitRunnable implements Runnable {
    final Start activity;

    StartInitRunnable(Start start) {
        activity = start;
    }

    @Override
    public final void run() {
        activity.finishInit();
    }
}
