/*
 * Hides the holder's progress indicator when run, but only if condition is set, and the
 * constructor always sets condition to false.
 */
package com.evrivo.core;

import com.evrivo.core.adapter.HolderImpl;

final class ConditionalHolderRunnable implements Runnable {
    final Launcher launcher;
    final boolean condition;
    final HolderImpl holderImpl;

    ConditionalHolderRunnable(Launcher launcher, HolderImpl holderImpl) {
        this.launcher = launcher;
        this.condition = false;
        this.holderImpl = holderImpl;
    }

    @Override
    public final void run() {
        if (condition) {
            holderImpl.hideProgress();
        }
    }
}
