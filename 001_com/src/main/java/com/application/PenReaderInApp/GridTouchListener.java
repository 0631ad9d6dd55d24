/*
 * Maps a touch to a cell of PRCopyBookLetter's grid by its own hit test. On ACTION_UP over a cell
 * that has a character, it records the row, column, index and character, then posts message 1111,
 * which VariantLaunchHandler handles. All cells are painted white on every event.
 */
package com.application.PenReaderInApp;

import android.graphics.Color;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener
{
	private PRCopyBookLetter letter;

	GridTouchListener(PRCopyBookLetter prCopyBookLetter)
	{
		this.letter = prCopyBookLetter;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		for (int i = 0; i < letter.rowCount; i++)
		{
			View[] line = (View[]) letter.rows.get(i);

			for (int j = 0; j < letter.columnCount; j++)
			{
				LetterCellView cell = (LetterCellView) line[j];

				// Rows are stacked by adding one cell height per row above, plus initialColumns
				// once for each row up to and including i. For example, with top 0, height 40 and
				// initialColumns 2, row 1 covers 44 < y ≤ 84. Columns use getLeft() shifted by
				// padding.
				if (cell.getTop() + cell.getHeight() * i
						+ letter.initialColumns * (i + 1) < y
						&& cell.getTop() + cell.getHeight() * i
								+ letter.initialColumns * (i + 1)
								+ cell.getHeight() >= y
						&& cell.getLeft() + letter.padding < x
						&& cell.getLeft() + letter.padding + cell.getWidth() >= x)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						cell.setBackgroundColor(Color.WHITE);
						if (cell.character != '\0')
						{
							letter.focusedRow = i;
							letter.focusedColumn = j;
							letter.lastLanguageId = cell.index;
							letter.pendingChar = cell.character;

							Message message = new Message();
							message.what = 1111;

							letter.handler.sendMessage(message);
							view.invalidate();
							return true;
						}
					}
					else
					{
						cell.setBackgroundColor(Color.WHITE);
					}
				}
				else
				{
					cell.setBackgroundColor(Color.WHITE);
				}
			}
		}

		view.invalidate();
		// Returning true even when no cell matched keeps the gesture's later events, ACTION_UP
		// among them, coming to this listener.
		return true;
	}
}
