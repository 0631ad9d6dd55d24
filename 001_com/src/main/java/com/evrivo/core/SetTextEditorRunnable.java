package com.evrivo.core;

import com.evrivo.widget.SimpleEditText;

/**
 * {@link Runnable} that switches the controller's edit text back to text
 * editor mode.
 */
final class SetTextEditorRunnable implements Runnable {
  final EditTextController controller;

  SetTextEditorRunnable(EditTextController controller) {
    this.controller = controller;
  }

  /**
   * Posted back after a delay so the field leaves pen input mode once a touch ends.
   */
  @Override
  public final void run() {
    ((SimpleEditText) controller.editText).setIsTextEditor(true);
  }
}
