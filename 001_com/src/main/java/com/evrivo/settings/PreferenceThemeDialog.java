/*
 * Preference that lets the user pick a theme from a single-choice dialog. showDialog reads the
 * stored value, a 1-based position, and checks the item at that position minus one.
 * buildThemeItems lists every theme except THEME_BLACK, and includes THEME_STANDART only when
 * Utils.isFeatureEnabled is true. Choosing a different item stores its position plus one,
 * refreshes the theme preference's title and notifies observers of
 * PreferenceBaseActivity.changeDataUri.
 */
package com.evrivo.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.evrivo.core.ThemeManager;
import com.evrivo.core.ThemeManager$Themes;
import com.evrivo.core.Utils;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.util.ArrayList;
import java.util.List;

public class PreferenceThemeDialog
extends
DialogPreference
{
	private int selectedTheme;

	public PreferenceThemeDialog(final Context aContext, final AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
	}

	private List buildThemeItems()
	{
		final List themeItems = new ArrayList();
		final Context ctx = getContext();

		final ThemeManager$Themes[] themes = ThemeManager$Themes.values();
		for (final ThemeManager$Themes theme : themes) {
			if (theme == ThemeManager$Themes.THEME_BLACK) {
				continue;
			}

			if ((theme != ThemeManager$Themes.THEME_STANDART) || Utils.isFeatureEnabled(getContext())) {
				themeItems.add(new ThemeItem(this, theme.getDisplayName(ctx), theme));
			}
		}

		return themeItems;
	}

	@Override
	public void onClick(final DialogInterface aDialog, final int aWhichButton) {
		super.onClick(aDialog, aWhichButton);
		// A list tap passes the item index (0 or more), while the negative button passes
		// BUTTON_NEGATIVE. Example: with 3 stored, tapping index 2 gives 3 and writes nothing,
		// while tapping index 0 stores 1.
		if ((aWhichButton != DialogInterface.BUTTON_NEGATIVE) &&
				(aWhichButton + 1 != selectedTheme)) {
			final SharedPreferences.Editor prefsEditor = getEditor();
			prefsEditor.putInt(getKey(), aWhichButton + 1);
			prefsEditor.commit();
			PreferenceBaseActivity.applyTitleWithTheme(findPreferenceInHierarchy("key_theme"), getContext());
			getContext().getContentResolver().notifyChange(PreferenceBaseActivity.changeDataUri, null);
		}

		// Single-choice taps do not close the dialog on their own, so it is dismissed here on both
		// paths.
		aDialog.dismiss();
	}

	@Override
	protected void showDialog(final Bundle aState) {
		final Context context = getContext();

		// Falls back to ThemeManager's default index when no theme is stored.
		selectedTheme = getSharedPreferences().getInt(getKey(), ThemeManager.getDefaultThemeIndex(getContext()));

		final AlertDialog.Builder themeBuilder = new AlertDialog.Builder(context);
		themeBuilder.setTitle(R.string.theme_selector);
		themeBuilder.setIcon(android.R.drawable.ic_dialog_info);
		themeBuilder.setNegativeButton(R.string.back_button, this);

		final ThemeListAdapter themeListAdapter = new ThemeListAdapter(this, context, buildThemeItems());

		themeBuilder.setSingleChoiceItems(themeListAdapter, selectedTheme - 1, this);

		final AlertDialog alertDialog = themeBuilder.create();
		alertDialog.show();
	}
}
