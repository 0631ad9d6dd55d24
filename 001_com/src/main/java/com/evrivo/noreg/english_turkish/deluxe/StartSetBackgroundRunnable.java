/*
 * Runnable that sets the wood drawable as the background of the start activity's screen view.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class StartSetBackgroundRunnable implements Runnable {
    final Start activity;

    StartSetBackgroundRunnable(Start start) {
        activity = start;
    }

    @Override
    public final void run() {
        activity.findViewById(R.id.screen).setBackgroundResource(R.drawable.wood);
    }
}
