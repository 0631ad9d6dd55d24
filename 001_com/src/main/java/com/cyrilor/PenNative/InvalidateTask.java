/*
 * Timer job that refreshes the drawing view. It cancels the view's invalidate timer. Only when the
 * view is neither drawing nor recognizing does it clear the redraw flags, prepare drawing and post
 * an invalidate.
 */
package com.cyrilor.PenNative;

import java.util.TimerTask;

final class InvalidateTask
extends TimerTask
{
private DrawInputViewBase view;

public InvalidateTask (DrawInputViewBase view)
{
	this.view = view;
}

@Override
public final void run ()
{
	boolean drawnResultsInvalid = true;

	view.invalidateTimer.cancel ();

	// The busy check holds drawLock so that both flags are read together. Preparing and posting
	// the invalidate run outside the lock.
	synchronized (view.drawLock)
	{
		if (!view.isDrawing && !view.isRecognizing)
		{
			view.invalidatePending = true;
			drawnResultsInvalid = false;
		}
	}
	if (drawnResultsInvalid)
	{
		view.invalidatePending = false;
	} 
	else
	{
		view.invalidatePending = false;
		view.redrawRequested = false;			
			
		view.prepareDrawing ();
		view.postInvalidate ();
	}
}

}
