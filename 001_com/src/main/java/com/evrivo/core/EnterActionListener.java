/*
 * Calls the enter listener when the editor reports IME_ACTION_GO and a listener is set, and
 * returns true to mark the action handled. Any other action, or a missing listener, returns false
 * so the default handling continues.
 */
package com.evrivo.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * {@link TextView.OnEditorActionListener} implementation for Enter key.
 */
final class EnterActionListener implements TextView.OnEditorActionListener {
  final EditTextController controller;
  final EditTextController$OnEnterListener enterListener;

  EnterActionListener(EditTextController controller, EditTextController$OnEnterListener enterListener) {
    this.controller = controller;
    this.enterListener = enterListener;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean result = false;
    if ((actionId == EditorInfo.IME_ACTION_GO) && enterListener != null) {
      result = true;
      enterListener.onEnter();
    }
    return result;
  }
}
