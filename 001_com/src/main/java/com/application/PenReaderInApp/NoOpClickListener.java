/*
 * Click listener that ignores every click; its constructor argument is unused.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  NoOpClickListener(PenReaderView owner) {}
  
  public final void onClick(View v) {}
}
