/*
 * Inserts a single space at the cursor through the owner's insertText, replacing any selection.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class SpaceClickListener
  implements View.OnClickListener
{
  private PenReaderView owner;
  
  SpaceClickListener(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final void onClick(View v)
  {
    this.owner.insertText(" ");
  }
}
