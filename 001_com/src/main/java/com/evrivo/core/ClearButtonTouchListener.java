/*
 * Handles touches on an edit field. A touch within clearAreaWidth pixels of the field's right edge
 * empties the text. Otherwise, while the activity's pen reader is active, a press cancels the
 * controller's pending update and turns off text-editor mode, and a release reposts that update
 * 100 ms later.
 */
package com.evrivo.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evrivo.noreg.english_turkish.deluxe.IPenreaderActivity;
import com.evrivo.widget.SimpleEditText;

/**
 * {@link View.OnTouchListener} implementation for clear button.
 */
final class ClearButtonTouchListener implements View.OnTouchListener {

  final EditTextController controller;
  final int clearAreaWidth;

  ClearButtonTouchListener(EditTextController controller, int clearAreaWidth) {
    this.controller = controller;
    this.clearAreaWidth = clearAreaWidth;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    boolean result = false;

    // a touch near the right edge of the field clears the text
    int x = (int) (v.getWidth() - event.getX());
    // x is the distance from the right edge. With a width of 400, a touch at 380 and
    // clearAreaWidth 40, x is 20, so the text is cleared.
    if (x < clearAreaWidth) {
      ((EditText) v).setText("");
      result = true;
    } else {
      if (((IPenreaderActivity) controller.activity).isPenreaderActive()) {

        EditText editText = controller.editText;
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN: {
          editText.removeCallbacks(controller.pendingUpdate);
          ((SimpleEditText) editText).setIsTextEditor(false);
          break;
        }

        case MotionEvent.ACTION_UP: {
          editText.postDelayed(controller.pendingUpdate, 100);
          break;
        }
        }
      }
    }
    // Only a clear consumes the event; every other touch returns false and falls through to the
    // view's own handling.
    return result;
  }
}
