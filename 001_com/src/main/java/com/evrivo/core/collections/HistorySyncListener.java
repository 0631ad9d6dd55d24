/*
 * Preference listener that reloads the history's sync flag only when the key history_is_sync
 * changes; all other keys are ignored.
 */
package com.evrivo.core.collections;

import android.content.SharedPreferences;

final class HistorySyncListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
    final PersistentHistory history;
    
    HistorySyncListener(PersistentHistory history) {
    	this.history = history;
    }
    
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("history_is_sync".equals(key)) {
            history.loadSyncFlag();
        }
	}
}
