/*
 * Consumes every touch on its view; TranslateImpl.blockTouch installs it, and unblockTouch removes
 * it by clearing the listener.
 */
package com.evrivo.translation;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker
	implements View.OnTouchListener
	{
	final TranslateImpl owner;
		TouchBlocker(TranslateImpl owner)
			{
			this.owner = owner;
			}
		public final boolean onTouch(View v, MotionEvent event)
			{
			return true;
			}
	}
