/*
 * Handler that turns message 1111 into a translate-direction notification.
 */
package com.application.PenReaderInApp;

import android.os.Handler;
import android.os.Message;

final class TranslateDirectionHandler
  extends Handler
{
  private PenReaderView owner;
  
  TranslateDirectionHandler(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // There is no break, so case 1111 falls through and the base handler runs for it too.
    case 1111: 
      this.owner.notifyTranslateDirectionChanged();
    default: 
      super.handleMessage(msg);
    }
  }
}
