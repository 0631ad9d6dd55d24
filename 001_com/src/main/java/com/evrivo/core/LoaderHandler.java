package com.evrivo.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the dictionary work posted to the launcher's loader thread, one task at a time.
 */
final class LoaderHandler extends Handler {
    final Launcher$DrawableManager manager;

    LoaderHandler(Launcher$DrawableManager manager, Looper looper) {
        // The looper decides the thread: posted tasks run on the looper's thread, not the
        // caller's.
        super(looper);
        this.manager = manager;
    }
}
