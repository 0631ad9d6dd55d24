/*
 * Search box for PRCopyBookLetter. On each edit it filters the letter's charset down to the
 * characters that occur in the lowercased text, builds a new grid from them and swaps it into
 * contentLayout in place of the old grid. An empty text, or one that matches nothing, brings back
 * the full charset.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class SymbolFilterEditText extends EditText implements
		android.text.TextWatcher
{
	private PRCopyBookLetter letter;

	public SymbolFilterEditText(PRCopyBookLetter prCopyBookLetter,
			Context activity)
	{
		super(activity);

		this.letter = prCopyBookLetter;

		this.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	/**
	 * Overrides TextView's own onTextChanged, which runs on every edit and already while the
	 * view is built, before letter is set; rebuilds the grid once gridView exists.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		View newView;

		if (letter != null && letter.gridView != null)
		{
			// Both sides are lowercased, so the match ignores case; for example, typing "Ab" keeps
			// 'a', 'A', 'b' and 'B'.
			letter.searchText = s.toString().toLowerCase();

			if (letter.searchText.length() > 0)
			{
				int c = 0;
				// tmp has room for 256 matches; buildGrid receives c, so only the first c entries
				// count.
				char[] tmp = new char[256];
				for (int i = 0; i < letter.charCount; i++)
				{
					Character ch = letter.charset[i];

					String chStr = ("" + ch).toLowerCase();

					// A character matches if it appears anywhere in the text, so the order of the
					// typed letters does not matter.
					if (letter.searchText.contains(chStr))
					{
						tmp[c] = letter.charset[i];
						c++;
					}
				}

				if (c > 0)
				{
					newView = letter.buildGrid(letter.languageId, tmp, c);
				}
				else
				{
					newView = letter.buildGrid(letter.languageId,
							letter.charset, letter.charCount);
				}
			}
			else
			{
				newView = letter.buildGrid(letter.languageId, letter.charset,
						letter.charCount);
			}

			// The old grid is removed before the new one is added, so the new grid takes the last
			// position in contentLayout.
			letter.contentLayout.removeView(letter.gridView);

			letter.gridView = newView;

			letter.contentLayout.addView(letter.gridView);
		}
	}

}
