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
    // Removing callbacks first prevents two polling loops.
    // Returning false lets the button handle the touch as usual.
    if (action == MotionEvent.ACTION_DOWN) {
      this.owner.handler.removeCallbacks(this.owner.pollTask);
      this.owner.handler.post(this.owner.pollTask);
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      this.owner.handler.removeCallbacks(this.owner.pollTask);
    }
    return false;
  }
}
