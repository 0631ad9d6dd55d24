/*
 * Sync settings screen that loads options_preference_sync, links "sync_param" to
 * PreferenceSyncActivity, and gives the history and favorites checkboxes their own
 * SyncCheckClickListener. The theme is reapplied on each resume.
 */
package com.evrivo.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.evrivo.core.ThemeManager;
import com.evrivo.noreg.english_turkish.deluxe.R;

/**
 * Basic sync settings activity which uses {@link PreferenceActivity}.
 */
public class PreferenceBaseSyncActivity extends PreferenceActivity {

    private Preference.OnPreferenceClickListener createSyncListener(final CheckBoxPreference pref) {
        // Each checkbox gets its own listener bound to that preference.
        return new SyncCheckClickListener(this, pref);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature throws if content was already added, so it runs before super.onCreate and
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_frame_titled);

        //Settup title
        if (null != findViewById(R.id.top_title)) {
            ((android.widget.TextView) findViewById(R.id.top_title))
                    .setText(R.string.manage_data_sync);
        } else {
            // Layouts without a top_title view fall back to the window title.
            setTitle(R.string.manage_data_sync);
        }

        //Settup content
        addPreferencesFromResource(R.xml.options_preference_sync);
        //Settup history and favorites sync
        CheckBoxPreference historyPref = (CheckBoxPreference)findPreference("history_is_sync");
        CheckBoxPreference favoritesPref = (CheckBoxPreference)findPreference("favorites_is_sync");
        findPreference("sync_param").setIntent(new Intent(this, PreferenceSyncActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        historyPref.setOnPreferenceClickListener(createSyncListener(historyPref));
        favoritesPref.setOnPreferenceClickListener(createSyncListener(favoritesPref));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeManager.applyTheme(this, getWindow().getDecorView());
    }
}
