package com.evrivo.settings;

/**
 * Told when the settings screen's data changed, e.g. another theme was chosen.
 */
public interface PreferenceBaseActivity$PrefChangeListener {

	/**
	 * Takes no arguments; the listener reads the new values itself.
	 */
	void onPrefChanged();
}
