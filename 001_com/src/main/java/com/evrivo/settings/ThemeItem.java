/*
 * Pairs a display name with a theme value for PreferenceThemeDialog's list; toString returns only
 * the name, which is the text the list shows.
 */
package com.evrivo.settings;

import com.evrivo.core.ThemeManager$Themes;

final class ThemeItem
{
	final PreferenceThemeDialog dialog;
	
	String name;
	ThemeManager$Themes theme;
	
	public ThemeItem(PreferenceThemeDialog dialog, String name, ThemeManager$Themes theme)
	{
	    this.dialog = dialog;
	    this.name = name;
	    this.theme = theme;
	}
	
	@Override
	public final String toString()
	{
	    return name;
	}
	
}
