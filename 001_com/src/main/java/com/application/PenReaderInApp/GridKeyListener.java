/*
 * Moves keyboard focus over the letter grid that PRCopyBookLetter keeps in rows, as focusedRow and
 * focusedColumn, and repaints every cell: red for the focused one, yellow for the rest. Pressing
 * the centre key on a focused cell that holds a character stores that cell's index and character
 * on the letter. It then posts message 1111, which VariantLaunchHandler turns into a launch of the
 * variant screen.
 */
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
	 * The focused cell's column and row are clamped to the grid after each move.
	 */
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.focusedColumn++;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				// For ACTION_MULTIPLE the repeat count is the number of steps, so several moves
				// land in one event. For example, column 3 plus a count of 4 gives 7; with 5
				// columns the clamp below makes that 4.
				letter.focusedColumn += event.getRepeatCount();
			}

			if (letter.focusedColumn >= letter.columnCount)
			{
				letter.focusedColumn = letter.columnCount - 1;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.focusedColumn--;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				letter.focusedColumn -= event.getRepeatCount();
			}

			if (letter.focusedColumn <= 0)
			{
				letter.focusedColumn = 0;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.focusedRow++;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				letter.focusedRow += event.getRepeatCount();
			}

			if (letter.focusedRow >= letter.rowCount)
			{
				letter.focusedRow = letter.rowCount - 1;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				letter.focusedRow--;
			}
			else if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			{
				letter.focusedRow -= event.getRepeatCount();
			}

			if (letter.focusedRow <= 0)
			{
				letter.focusedRow = 0;
			}
		}

		// Every key, including ones not handled above, repaints the whole grid, so the colours
		// always match the stored focus.
		for (int i = 0; i < letter.rowCount; i++)
		{
			View[] line = (View[]) letter.rows.get(i);

			for (int j = 0; j < letter.columnCount; j++)
			{
				LetterCellView cell = (LetterCellView) line[j];
				if (i == letter.focusedRow && j == letter.focusedColumn)
				{
					// Only a centre key-down on the focused cell selects it, and that cell is
					// painted yellow rather than red. A cell whose character is '\0' is empty, so
					// the loop just goes on and the method returns false.
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
							&& event.getAction() == KeyEvent.ACTION_DOWN)
					{
						cell.setBackgroundColor(Color.YELLOW);
						if (cell.character != '\0')
						{
							letter.lastLanguageId = cell.index;
							letter.pendingChar = cell.character;

							Message message = new Message();
							message.what = 1111;

							letter.handler.sendMessage(message);
							view.invalidate();
							// Returning true consumes the key, but the cells after this one are
							// not repainted in this pass.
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
		// False lets the key go on to default handling. For example, the D-pad can still move view
		// focus.
		return false;
	}
}
