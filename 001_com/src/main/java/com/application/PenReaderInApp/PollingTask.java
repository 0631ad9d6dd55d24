/*
 * Runnable that deletes before the cursor and reposts itself 100 ms later on the owner's handler,
 * using the uptime clock. It repeats until the handler's callbacks for it are removed.
 */
package com.application.PenReaderInApp;

import android.os.SystemClock;

final class PollingTask
  implements Runnable
{
  private PenReaderView owner;
  
  PollingTask(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final void run()
  {
    this.owner.pollText();
    long now = SystemClock.uptimeMillis();
    long millis = 100L;
    this.owner.handler.postAtTime(this, now + millis);
  }
}
