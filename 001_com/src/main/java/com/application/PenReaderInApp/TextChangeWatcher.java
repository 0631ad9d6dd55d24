/*
 * After each text change, including the owner's own setText calls, records whether the input view
 * still has pending input.
 */
package com.application.PenReaderInApp;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher
  implements TextWatcher
{
  private PenReaderView owner;
  
  TextChangeWatcher(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final void afterTextChanged(Editable editable)
  {
    if (this.owner.inputView != null) {
      // A true value makes appendRecognized discard the next recognized result.
      this.owner.textChangePending = this.owner.inputView.hasPendingInput();
    }
  }
  
  public final void beforeTextChanged(CharSequence cs, int start, int before, int count) {}
  
  public final void onTextChanged(CharSequence cs, int start, int before, int count) {}
}
