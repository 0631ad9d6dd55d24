/*
 * Clears the handwriting panel's strokes and recognition state on click, then hides the whole
 * panel.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class ClearClickListener
  implements View.OnClickListener
{
  private PenReaderView owner;
  
  ClearClickListener(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final void onClick(View v)
  {
    this.owner.clearView();
    // The panel keeps its layout space.
    this.owner.setVisibility(View.INVISIBLE);
  }
}
