/*
 * Runs a license check on its own thread. After a two-second pause it starts the checker with a
 * callback bound to this runnable, then blocks on a one-count latch until the callback reports a
 * result.
 */
package com.evrivo.core;

import com.evrivo.lvl.LVLChecker;

import java.util.concurrent.CountDownLatch;

/**
 * LVL license check runnable implementation.
 */
final class LicenseCheckRunnable implements Runnable {

  final StartupCheckTask task;
  CountDownLatch latch;

  LicenseCheckRunnable(StartupCheckTask task) {
    this.task = task;
    this.latch = new CountDownLatch(1);
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(2000);
    } catch (InterruptedException ex) {
    }

    LVLChecker checker = new LVLChecker(task.launcher.context);
    checker.setCallback(new LicenseCheckCallback(this));

    checker.startCheck();

    try {
      latch.await();
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    } finally {
      // stopCheck sits in finally, so the checker is stopped even if the wait is interrupted.
      checker.stopCheck();
    }
  }
}
