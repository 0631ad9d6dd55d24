/*
 * Moves the editor cursor one character left and collapses any selection, stopping at position 0.
 */
package com.application.PenReaderInApp;

import android.view.View;
import android.widget.EditText;

final class CursorLeftListener
  implements View.OnClickListener
{
  private PenReaderView owner;
  
  CursorLeftListener(PenReaderView v)
  {
    this.owner = v;
  }
  
  public final void onClick(View v)
  {
    // Only the selection start is used, so a selection from 3 to 5 becomes a cursor at 2.
    int selStart = this.owner.editText.getSelectionStart();
    EditText editText = this.owner.editText;
    if (selStart > 0) {
      selStart--;
    } else {
      selStart = 0;
    }
    editText.setSelection(selStart);
  }
}
