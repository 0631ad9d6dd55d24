/*
 * Shows the word widget's settings as a preference screen built in code. Initial values come from
 * the launching intent's extras; each change is tracked through overridden setters and written
 * back into that same intent by updateIntentExtras. When the activity is destroyed, including when
 * the user leaves it, the updated intent is broadcast through WidgetWord.extSettingsChanged, so
 * the widget gets the settings only then.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

/**
 * Show Widget Setting activity.
 *
 */
public class WidgetSettingsActivity extends PreferenceActivity {

	private CheckBoxPreference autoupdateChbx;
	private ListPreference autoupdateList;
	private ListPreference directionList;
	private boolean updateIntervalEnabled;
	private WidgetWord.UpdateInterval updateIntervalValue;
	private WidgetWord.Direction directionValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is set before super.onCreate.
		setTitle(R.string.shdd_widget_word_settings);

		super.onCreate(savedInstanceState);

		updateIntervalEnabled = getIntent().getBooleanExtra(WidgetWord.EXTRA_UPDATE_INTERVAL_ENABLED, true);
		// Parsed from the extra that updateIntentExtras fills with the interval's id.
		updateIntervalValue = WidgetWord.UpdateInterval.valueOf(getIntent().getStringExtra(WidgetWord.EXTRA_UPDATE_INTERVAL_VALUE));
		// Looked up by dictionary id, the same value updateIntentExtras writes back as dictId.
		directionValue = WidgetWord.DirectionManager.getInstance(this).getDirectionByDictId(getIntent().getStringExtra(WidgetWord.EXTRA_DIRECTION_VALUE));

		setPreferenceScreen(createSettingsScreen());

		// Writes the extras even if the user changes nothing, so the broadcast on destroy always
		// carries all three values.
		updateIntentExtras();
	}

	private PreferenceScreen createSettingsScreen() {
		final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		// Autoupdate
		final PreferenceCategory categoryAutoupdate = new PreferenceCategory(this);
		categoryAutoupdate.setTitle(R.string.shdd_widget_word_settings_autoupdate);
		root.addPreference(categoryAutoupdate);

		// Every check change, including the initial one, re-enables the interval list to match and
		// refreshes the extras.
		autoupdateChbx = new CheckBoxPreference(this) {
			@Override
			public void setChecked(boolean checked) {
				super.setChecked(checked);
				// Null on the first call while the screen is being built, because the list is
				// created afterwards.
				if(autoupdateList != null)
					autoupdateList.setEnabled(isChecked());

				// Also runs while the screen is built, from the setChecked call below, so
				// updateIntervalValue must already be set by then, and so must directionValue.
				updateIntentExtras();
			}
		};
		autoupdateChbx.setTitle(R.string.shdd_widget_word_settings_autoupdate_chbx_title);
		autoupdateChbx.setSummary(R.string.shdd_widget_word_settings_autoupdate_chbx_message);
		autoupdateChbx.setDefaultValue(updateIntervalEnabled);
		autoupdateChbx.setChecked(updateIntervalEnabled);
		categoryAutoupdate.addPreference(autoupdateChbx);

		// Set before the toString calls below, which presumably need a context to produce the
		// labels; the application's, so that no closed screen stays referenced.
		WidgetWord.UpdateInterval.ctx = getApplicationContext();
		// The labels serve as both entries and entry values, so a selected value can be mapped
		// back to an interval by its index.
		final String[] updateIntervalValues = asStringArray(WidgetWord.UPDATE_INTERVALS);

		autoupdateList = new ListPreference(this) {
			@Override
			public void setValue(String value) {
				super.setValue(value);
				for(int i = 0; i < updateIntervalValues.length; i++)
					if (updateIntervalValues[i] == value) {
						// Index i lines up because updateIntervalValues was built from
						// UPDATE_INTERVALS in the same order.
						updateIntervalValue = WidgetWord.UPDATE_INTERVALS[i];
						setSummary(updateIntervalValue.toString());
						break;
					}

				updateIntentExtras();
			}
		};
		autoupdateList.setTitle(R.string.shdd_widget_word_settings_autoupdate_interval_title);
		autoupdateList.setEntries(updateIntervalValues);
		autoupdateList.setEntryValues(updateIntervalValues);
		// Goes through the overridden setValue, which sets the summary and refreshes the extras.
		autoupdateList.setValue(updateIntervalValue.toString());
		autoupdateList.setDefaultValue(updateIntervalValue.toString());
		autoupdateList.setSummary(updateIntervalValue.toString());
		autoupdateList.setDialogTitle(R.string.shdd_widget_word_settings_autoupdate_interval_select_title);
		// The interval can only be picked while auto update is checked.
		autoupdateList.setEnabled(autoupdateChbx.isChecked());
		categoryAutoupdate.addPreference(autoupdateList);

		// Direction
		if(!WidgetWord.DirectionManager.getInstance(this).isSingleDictionary()) createCategoryDirection(root);

		return root;
	}

	private void createCategoryDirection(PreferenceScreen root) {
		final PreferenceCategory categoryDirection = new PreferenceCategory(this);
		categoryDirection.setTitle(R.string.shdd_widget_word_settings_direction);
		root.addPreference(categoryDirection);

		final String[] directionValues = asStringArray(WidgetWord.DirectionManager.getInstance(this).getDirections());

		directionList = new ListPreference(this) {
			@Override
			public void setValue(String value) {
				super.setValue(value);
				for(int i = 0; i < directionValues.length; i++) if (directionValues[i] == value) {
					// Same index mapping as for intervals: directionValues was built from
					// getDirections in the same order.
					directionValue = WidgetWord.DirectionManager.getInstance(WidgetSettingsActivity.this).getDirections()[i];
					setSummary(directionValue.toString());
					break;
				}

				updateIntentExtras();
			}
		};
		directionList.setTitle(R.string.shdd_widget_word_settings_direction_title);
		directionList.setEntries(directionValues);
		directionList.setEntryValues(directionValues);
		directionList.setValue(directionValue.toString());
		directionList.setDefaultValue(directionValue.toString());
		directionList.setSummary(directionValue.toString());
		directionList.setDialogTitle(R.string.shdd_widget_word_settings_direction_select_title);
		categoryDirection.addPreference(directionList);
	}

	/**
	 * Converts each element with toString, keeping its order.
	 */
	private String[] asStringArray(Object[] fromAr) {
		final String[] ar = new String[fromAr.length];
		for(int i = 0; i < fromAr.length; i++)
			ar[i] = fromAr[i].toString();
		return ar;
	}

	private void updateIntentExtras() {
		// The activity's own intent holds the current choice, which is what onDestroy broadcasts.
		getIntent().putExtra(WidgetWord.EXTRA_UPDATE_INTERVAL_ENABLED, autoupdateChbx.isChecked());
		getIntent().putExtra(WidgetWord.EXTRA_UPDATE_INTERVAL_VALUE, updateIntervalValue.id);
		getIntent().putExtra(WidgetWord.EXTRA_DIRECTION_VALUE, directionValue.dictId);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving the app finishes the activity, which triggers onDestroy and sends the settings.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The broadcast's action comes from the settings_cb_action extra, so whoever launches this
		// activity must put it in the intent.
		WidgetWord.extSettingsChanged(this, getIntent());
	}
}
