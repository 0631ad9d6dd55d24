package com.evrivo.settings;

import com.evrivo.core.ThemeManager$Themes;

final class ThemeItem
{
	final PreferenceThemeDialog dialog;
	
	String name;
	ThemeManager$Themes theme;
	
	public ThemeItem(PreferenceThemeDialog preferencethemedialog, String s, ThemeManager$Themes themes)
	{
	    dialog = preferencethemedialog;
	    name = s;
	    theme = themes;
	}
	
	@Override
	public final String toString()
	{
	    return name;
	}
	
}
