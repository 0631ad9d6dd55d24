package com.application.PenReaderInApp;

import android.graphics.Color;

public class BasePenReaderSettings {
	public short pane_content = 2;
	public boolean use_word_accumulator = true;
	public boolean use_dict_function = false;
	public boolean use_x_shift = true;
	
	public int strokes_color = Color.BLUE;
	/**
	 * Same value the input view starts with; as ARGB, alpha 0xAA over the same blue as
	 * strokes_color.
	 */
	public int strokes_old_color = -1442840321;
	public int pen_width = 11;
	/**
	 * Milliseconds as used by InputView, which copies it into both recognitionDelay and quickPassDelay.
	 */
	public int recognition_delay = 3 * 100;
}
