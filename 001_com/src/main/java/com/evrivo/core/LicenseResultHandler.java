package com.evrivo.core;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the online serial check result; a non-zero {@code what} means the
 * check passed.
 */
final class LicenseResultHandler extends Handler {

  final StartupCheckTask task;

  LicenseResultHandler(StartupCheckTask task) {
    this.task = task;
  }

  @Override
  public final void handleMessage(Message message) {
    // what == 0 fails the check; any other value passes it.
    task.finishCheck(message.what != 0, true);
  }
}
