package com.cyrilor.PenNative;

import java.util.TimerTask;

/**
 * The recognitionTimer task; recognize() runs on the timer's thread.
 */
final class RecognizeTask
extends TimerTask
{
private DrawInputViewBase view;

RecognizeTask (DrawInputViewBase view)
{
	this.view = view;
}

@Override
public final void run ()
{
	// Fires once, when no stroke has followed the last one within the delay.
	view.recognitionTimer.cancel ();

	view.recognize ();
}
}
