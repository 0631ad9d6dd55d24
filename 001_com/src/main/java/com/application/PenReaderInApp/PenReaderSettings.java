/*
 * Preference screen that loads its theme, frame layout and preference XML from the host
 * application. It enables or disables three checkbox preferences according to the numeric
 * "pane_content_preference" value. onCreate builds the frame, loads the preferences, looks up the
 * three checkboxes and registers this activity as a shared-preference listener.
 * updatePreferenceStates then runs on every resume and every preference change, so the checkbox
 * states follow the pane setting as it is edited. onDestroy removes the listener.
 */
package com.application.PenReaderInApp;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;

public class PenReaderSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private CheckBoxPreference multiLetterAutospacePref;
	private CheckBoxPreference wordAccumulatorPref;
	private CheckBoxPreference xShiftPref;

	/**
	 * Autospace and X shift are enabled only for pane values 2 and 4; the word accumulator is
	 * enabled for every value except 3. A missing value counts as 2.
	 */
	private void updatePreferenceStates() {
		// The stored value is a numeric string, and parseInt throws if it is not a number. For
		// example, "3" gives 3, which disables the word accumulator and also the autospace and X
		// shift options.
		short panePreference = (short)Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pane_content_preference", "2")); 
		if (panePreference == 4 || panePreference == 2) {
			// Each checkbox is null-checked because findPreference finds nothing when the key is
			// absent from the loaded XML.
			if (multiLetterAutospacePref != null) {
				multiLetterAutospacePref.setEnabled(true);
			}
			if (xShiftPref != null) {
				xShiftPref.setEnabled(true);
			}						
		} else {
			if (multiLetterAutospacePref != null) {
				multiLetterAutospacePref.setEnabled(false);
			}
			if (xShiftPref != null) {
				xShiftPref.setEnabled(false);
			}			
		}		
		if (wordAccumulatorPref != null && panePreference == 3) {
			wordAccumulatorPref.setEnabled(false);
		} else if (wordAccumulatorPref != null) {
			wordAccumulatorPref.setEnabled(true);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The title feature and theme are applied before super.onCreate and before any content
    	// view exists.
    	int currentThemeID = ((IParentApplication)getApplication()).getResource (IParentApplication.RESOURCE_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(currentThemeID);
        super.onCreate(savedInstanceState);              
        int layoutId = ((IParentApplication)getApplication()).getResource(IParentApplication.RESOURCE_BASE_LAYOUT);
    	int headerId = ((IParentApplication)getApplication()).getResource (IParentApplication.RESOURCE_PR_STR_SETTINGS_NAME);
    	LinearLayout layout = (LinearLayout) View.inflate(this, layoutId, null);    	
    	TextView title = (TextView) layout.findViewById(android.R.id.title);
    	title.setText(headerId);        
		ListView list = new ListView(this);		
		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// PreferenceActivity locates its list by the android.R.id.list id, so getListView and the
		// loaded preferences depend on this view.
		list.setId(android.R.id.list);
		LinearLayout c = (LinearLayout)layout.findViewById (android.R.id.content);
		c.addView(list);	
    	setContentView(layout);
       	// The preferences are added only after setContentView, so they fill the list created
       	// above.
       	addPreferencesFromResource(((IParentApplication)getApplication()).getResource(IParentApplication.RESOURCE_PR_PREFS_XML));
       	multiLetterAutospacePref = (CheckBoxPreference)findPreference("use_multyletter_autospace");
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		wordAccumulatorPref = (CheckBoxPreference)findPreference("use_word_accumulator_when_recognize");
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		xShiftPref = (CheckBoxPreference)findPreference("use_x_shift_when_recognize");
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);		
		TypedArray a = getTheme().obtainStyledAttributes(currentThemeID, new int[] {
			    android.R.attr.windowBackground,
			    android.R.attr.listDivider
			});
		// Background color and divider both come from the host theme, with black as the fallback
		// color.
		int colorFromTheme = a.getColor(0, Color.BLACK);
		Drawable dividerFromTheme = a.getDrawable(1);
		getListView().setBackgroundColor(colorFromTheme);
		// A zero cache color hint stops the list from drawing a default background over the themed
		// color while scrolling.
		getListView().setCacheColorHint(0);
		// The default divider is kept when the theme defines none.
		if (dividerFromTheme != null) {
			getListView().setDivider(dividerFromTheme);
	    }
		a.recycle();
    }
    
    @Override
	protected void onDestroy() {
		// Unregisters the listener that onCreate registered, so changes made after the activity is
		// gone no longer reach it.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also sets the initial enabled states the first time the screen appears after onCreate.
		updatePreferenceStates();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {	
		updatePreferenceStates();
	}
	
}
