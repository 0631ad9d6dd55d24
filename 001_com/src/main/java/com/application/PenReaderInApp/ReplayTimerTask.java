package com.application.PenReaderInApp;

import android.os.Message;

import java.util.TimerTask;

/**
 * Asks the copybook variant screen, through its handler, to draw the next step of the enlarged
 * variant's animation.
 */
final class ReplayTimerTask extends TimerTask
{
	private TrajectoryView view;

	ReplayTimerTask(TrajectoryView view)
	{
		this.view = view;
	}

	/**
	 * Runs on the Timer's thread; the handler carries the request to its own thread.
	 */
	public final void run()
	{
		Message message = new Message();
		message.what = 1111;
		view.variant.handler.sendMessage(message);
	}
}
