package com.application.PenReaderInApp;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

final class GridKeyListener implements View.OnKeyListener
{
	private PRCopyBookLetter letter;

	GridKeyListener(PRCopyBookLetter prCopyBookLetter)
	{
		this.letter = prCopyBookLetter;
	}

	/**
	 * tmpIndex is the column and tmpCount the row of the focused cell; both are clamped to the
	 * grid after each move.
	 */
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.tmpIndex++;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				// ACTION_MULTIPLE moves by the repeat count in one step, e.g. a count of 3 jumps
				// three cells before clamping.
				letter.tmpIndex += event.getRepeatCount();
			}

			if (letter.tmpIndex >= letter.columnCount)
			{
				letter.tmpIndex = letter.columnCount - 1;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.tmpIndex--;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				letter.tmpIndex -= event.getRepeatCount();
			}

			// Clamping at zero keeps a left press on the first column in place.
			if (letter.tmpIndex <= 0)
			{
				letter.tmpIndex = 0;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.tmpCount++;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				letter.tmpCount += event.getRepeatCount();
			}

			if (letter.tmpCount >= letter.rowCount)
			{
				letter.tmpCount = letter.rowCount - 1;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.tmpCount--;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				letter.tmpCount -= event.getRepeatCount();
			}

			if (letter.tmpCount <= 0)
			{
				letter.tmpCount = 0;
			}
		}

		// Repaint every cell: the focused one red, the rest yellow, unless centre was pressed on
		// it.
		for (int i = 0; i < letter.rowCount; i++)
		{
			View[] line = (View[]) letter.rows.get(i);

			for (int j = 0; j < letter.columnCount; j++)
			{
				LetterCellView cell = (LetterCellView) line[j];
				if (i == letter.tmpCount && j == letter.tmpIndex)
				{
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
							&& event.getAction() == KeyEvent.ACTION_DOWN)
					{
						cell.setBackgroundColor(Color.YELLOW);
						// Empty cells ('\0') highlight but launch nothing and fall through to
						// returning false.
						if (cell.character != '\0')
						{
							letter.lastLanguageId = cell.index;
							letter.pendingChar = cell.character;

							// Launch is posted through the handler with code 1111, which
							// VariantLaunchHandler must match.
							Message message = new Message();
							message.what = 1111;

							letter.handler.sendMessage(message);
							view.invalidate();
							return true;
						}
					}
					else
					{
						cell.setBackgroundColor(Color.RED);
					}
				}
				else
				{
					cell.setBackgroundColor(Color.YELLOW);
				}
			}
		}

		view.invalidate();
		return false;
	}
}
