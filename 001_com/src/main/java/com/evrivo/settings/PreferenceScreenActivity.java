/*
 * Generic preference screen whose XML resource id arrives in the "preference_xml" intent extra; if
 * the extra is missing, -1 is read and the activity finishes. The title comes from the loaded
 * preference screen, and the theme is reapplied on each resume.
 */
package com.evrivo.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.evrivo.core.ThemeManager;
import com.evrivo.noreg.english_turkish.deluxe.R;

public class PreferenceScreenActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features cannot be requested after content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_frame_titled);

        int id = getIntent().getIntExtra("preference_xml", -1);
        if (id == -1) {
            finish();
        } else {
            addPreferencesFromResource(id);
        }

        // Layouts without a top_title view fall back to the window title.
        if (null != findViewById(R.id.top_title)) {
            ((android.widget.TextView) findViewById(R.id.top_title)).setText(getPreferenceScreen().getTitle());
        } else {
            setTitle(getPreferenceScreen().getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeManager.applyTheme(this, getWindow().getDecorView());
    }
}
