/*
 * Routes messages posted to this handler to the drawing view: message code 1111 makes the view
 * initialize its fonts.
 */
package com.cyrilor.PenNative;

import android.os.Handler;
import android.os.Message;

final class DrawInputHandler
extends Handler
{

private DrawInputViewBase view;

DrawInputHandler (DrawInputViewBase view)
{
	super ();

	this.view = view;

}



@Override
public final void handleMessage (Message msg)
{
	switch (msg.what)
	{
		case 1111: // font initialization request
			view.initFonts ();
			break;
	}
	super.handleMessage (msg);
}
}
