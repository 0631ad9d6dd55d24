package com.evrivo.core;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the online serial check result as a failure.
 */
final class LicenseFailHandler extends Handler {
  final StartupCheckTask task;

  LicenseFailHandler(StartupCheckTask task) {
    this.task = task;
  }

  @Override
  public final void handleMessage(Message message) {
    // Ignores the message content; every reply ends the check as failed with a message shown.
    task.finishCheck(false, true);
  }
}
