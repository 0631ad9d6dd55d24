/*
 * Timer job that cancels the view's quickCoreTimer, runs the native quick-core entry once, and
 * logs under the tag PenReader.
 */
package com.cyrilor.PenNative;

import android.util.Log;

import java.util.TimerTask;

final class QuickCoreTask
extends TimerTask
{



private DrawInputViewBase view;

QuickCoreTask (DrawInputViewBase view)
{
	this.view = view;
}

@Override
public final void run ()
{
	view.quickCoreTimer.cancel ();			

	NativeFunctionsHolder.crQuickCore ();
	
	Log.i ("PenReader", "quick core fired");
}
}
