/*
 * Base activity that uses the music volume stream and drops the window title. On resume it
 * reapplies the ThemeManager theme whenever the stored theme differs from the one last applied.
 * Titles go to a header_title view when the layout has one, and header_layout is hidden for one
 * support brand.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrivo.core.HardcodedConstants$SupportBrands;
import com.evrivo.core.ThemeManager;
import com.evrivo.core.ThemeManager$Themes;
import com.evrivo.core.Utils;

public class ThemeActivity extends Activity {
	private ThemeManager$Themes theme;

	/**
	 * Applies current theme color to the view with id contentLayout inside the given layout.
	 * @param activityLayout
	 * @param ctx
	 */
	public static void applyThemeColor(View activityLayout, Context ctx) {
		// Does nothing when the layout or its contentLayout child is missing.
		int currentThemeColor = ThemeManager.getThemeColor(ctx);

		if (activityLayout != null && activityLayout.findViewById(R.id.contentLayout) != null) {
			View v = activityLayout.findViewById(R.id.contentLayout);
			v.setBackgroundColor(currentThemeColor);
		}	
	}

	public final void setHeaderTitle(String title) {
		if (this.findViewById(R.id.header_title) != null) {
			TextView tv = (TextView)findViewById(R.id.header_title);
			tv.setText(title);
		} else
			super.setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		// Window features must be requested before any content view is set, so subclasses call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// theme starts null, so the first resume applies the theme unless getTheme returns null;
		// later resumes reapply it only after a change.
		boolean themeChanged = ThemeManager.getTheme(this) != theme;
		if (themeChanged)
			theme = ThemeManager.applyTheme(
					this, getWindow().getDecorView());
	}

	// Hide the header for Duden
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		View v = findViewById(R.id.header_layout);
		if (v != null) {
			if (HardcodedConstants$SupportBrands.DUDEN == HardcodedConstants$SupportBrands
					.parseBrand(Utils.getBrandName(this)))
				v.setVisibility(View.GONE);
			else
				v.setVisibility(View.VISIBLE);
		}
	}

	// Shows the title in the header view when the layout has one
	@Override
	public void setTitle(int titleId) {
		setHeaderTitle(getString(titleId));
	}
}
