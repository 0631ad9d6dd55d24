/*
 * Handles redraw requests for the selected copy-book cell, serialising the work on the owner's
 * lock.
 */
package com.application.PenReaderInApp;

import android.os.Handler;
import android.os.Message;

final class CopyBookHandler extends Handler
{
	private PRCopyBookVariant owner;

	CopyBookHandler(PRCopyBookVariant owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// For code 1111, a false result from buildPaths resets the cell's indices to point 1,
		// stroke 0 before the redraw is posted.
		case 1111:
			if (this.owner.selectedCell != null)
			{
				synchronized (this.owner.lock)
				{
					if (!this.owner.selectedCell.buildPaths(false))
					{
						this.owner.selectedCell.pointIndex = 1;
						this.owner.selectedCell.strokeIndex = 0;
					}
					this.owner.selectedCell.postInvalidate();
				}
			}
		}
		super.handleMessage(msg);
	}
}
