/*
 * Receives the license checker's two outcomes: a() registers the launcher in regSuper mode and b()
 * in regDemo mode. Either one then counts down the runnable's latch, which releases its waiting
 * thread.
 */
package com.evrivo.core;

import com.evrivo.lvl.EvrivoLicenseChecker$LicenseCheckCallback;

/**
 * Callback for LVL license check.
 */
final class LicenseCheckCallback implements EvrivoLicenseChecker$LicenseCheckCallback {
  final LicenseCheckRunnable checkRunnable;

  LicenseCheckCallback(LicenseCheckRunnable checkRunnable) {
    this.checkRunnable = checkRunnable;
  }

  @Override
  public final void a() {
    checkRunnable.task.launcher.registerMode(Launcher$RegMode.regSuper);
    checkRunnable.latch.countDown();
  }

  @Override
  public final void b() {
    checkRunnable.task.launcher.registerMode(Launcher$RegMode.regDemo);
    checkRunnable.latch.countDown();
  }
}
