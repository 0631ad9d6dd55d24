package com.application.PenReaderInApp;

import android.view.MotionEvent;
import android.view.View;

final class PenTouchListener
  implements View.OnTouchListener
{
  private PenReaderView owner;
  
  PenTouchListener(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final boolean onTouch(View v, MotionEvent event)
  {
    int action = event.getAction();
    // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; removing callbacks first prevents
    // two polling loops.
    // Returning false lets the button handle the touch as usual.
    if (action == 0) {
      this.owner.handler.removeCallbacks(this.owner.pollTask);
      this.owner.handler.post(this.owner.pollTask);
    } else if (action == 1 || action == 3) {
      this.owner.handler.removeCallbacks(this.owner.pollTask);
    }
    return false;
  }
}
