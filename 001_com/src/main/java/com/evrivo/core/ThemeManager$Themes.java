/*
 * Lists the selectable themes; their ordinal positions are the integers stored as the theme
 * setting, so reordering them changes saved choices.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.content.Context;

public enum ThemeManager$Themes {
	THEME_BLACK,
	THEME_WHITE,
	THEME_SEPIA,
	THEME_STANDART;
	
	/**
	 * A name matching no branch falls back to the constant's own name.
	 */
	public final String getDisplayName(Context context) {
		String name = toString();
		if (name.equals(THEME_WHITE.toString()) ||
			name.equals(THEME_BLACK.toString())) 
		{
			return context.getString(R.string.theme_black_string);
		} else if(name.equals(THEME_SEPIA.toString())) {
			return context.getString(R.string.theme_sepia_string);
		} else if(name.equals(THEME_STANDART.toString())) {
			return context.getString(R.string.theme_standart_string);
		}
		return toString();
	}
}
