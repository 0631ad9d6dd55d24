/*
 * Reads the chosen theme from the default shared preferences and applies it as a background colour
 * or a style. Every method goes through getTheme, so a bad stored value falls back to THEME_WHITE
 * everywhere.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;

public class ThemeManager {
	public static ThemeManager$Themes getTheme(Context c) {
		int style = 0;
		try{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
			// Without a stored key_theme the default index is used: 2, which is THEME_SEPIA, when
			// the feature is enabled, and 0, THEME_BLACK, otherwise. An out-of-range index such as
			// 7 throws, and the catch below turns it into THEME_WHITE.
			style = prefs.getInt("key_theme", getDefaultThemeIndex(c));
			return ThemeManager$Themes.values()[style];
		} catch (Exception e) {
			return ThemeManager$Themes.THEME_WHITE;
		}
	}
	
	/**
	 * A null view is skipped, but the current theme is still returned; each of the two layout ids
	 * is coloured only when the view contains it.
	 */
	public static ThemeManager$Themes applyTheme(Context context, View view) {
		if(view != null) {
			int color = getThemeColor(context);
			if(view.findViewById(R.id.content_layout) != null) {
				view.findViewById(R.id.content_layout).setBackgroundColor(color);
				
			}
			if(view.findViewById(R.id.content_main_layout) != null) {
				view.findViewById(R.id.content_main_layout).setBackgroundColor(color);
			}			
		}

		return getTheme(context);
	}

	public static int getDefaultThemeIndex(Context context){
		return Utils.isFeatureEnabled(context) ? 2 : 0;
	}
	
	public static int getThemeColor(Context context) {
		int color = -1;
		Resources res = context.getResources();
		switch (getTheme(context)) {
		case THEME_WHITE:
		case THEME_BLACK:
			color = res.getColor(R.color.main_block_background);
			break;
		case THEME_SEPIA:
			color = res.getColor(R.color.main_block_background_sepia);
			break;
		case THEME_STANDART:
			color = res.getColor(R.color.main_block_background_std);
			break;
		default:
			color = res.getColor(R.color.main_block_background);
			break;
		}
		return color;
	}
	
	public static void applyThemeStyle(Context context) {
		switch (getTheme(context)) {
		case THEME_WHITE:
		case THEME_BLACK:
			context.setTheme(R.style.theme_white);
			break;
		case THEME_SEPIA:
			context.setTheme(R.style.theme_sepia);
			break;
		case THEME_STANDART:
			context.setTheme(R.style.theme_standart);
			break;
		}
	}
	
	public static int getThemeStyleId(Context context) {
		int style = -1;
		switch (getTheme(context)) {
		case THEME_WHITE:
		case THEME_BLACK:
			style = R.style.theme_white;
			break;
		case THEME_SEPIA:
			style = R.style.theme_sepia;
			break;
		}
		return style;
	}
}
