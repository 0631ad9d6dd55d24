/*
 * Hosts the app's main tabbed screen and runs each tab's activity inside this activity group
 * through its local activity manager. onCreate stops early when Utils.finishIfUnregistered reports
 * true. Otherwise it builds the tabs, selects the dictionary tab, copies the clipboard into
 * preferences once, and handles any translation request carried by the launching intent.
 * onNewIntent selects the dictionary tab again, asks it to reinit, and handles the new request the
 * same way. The Launcher from the application is shared by all callbacks: it supplies the
 * dictionary lists, history is saved through it on destroy, and settings are saved on every pause.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.evrivo.ads.AdsNotificationService;
import com.evrivo.core.ClientState;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.settings.PreferenceBaseActivity;
import com.evrivo.settings.PreferencesKeys;

import java.io.Serializable;
import java.util.List;

public class EvriVoTabActivity extends ActivityGroup {

    private TabHost tabHost;
    Launcher launcher;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before the registration check, so the early-return path still leaves it set for
        // onDestroy.
        launcher = ((LaunchApplication)getApplication()).getLauncher(this);

        if (Utils.finishIfUnregistered(this, launcher))
            return;

        // The platform requires window features to be requested before any setContentView call, or
        // it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.s3ds_main_empty);
        startService(new Intent(this, AdsNotificationService.class));
        setContentView(R.layout.s3ds_tabhost);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setVisibility(View.VISIBLE);
        // Needed before adding any tab whose content is an Intent, because the tab host launches
        // those activities through this group's manager.
        tabHost.setup(getLocalActivityManager());


        // The dictionary tab exists only when at least one dictionary list is present. Without it,
        // favorites becomes tab index 0.
        if (!launcher.getDictManager().getDictionaryLists().isEmpty()) {
            TabSpec spec1 = tabHost.newTabSpec(TabsName.dictionary.name());
            spec1.setIndicator(createTabIndicator(TabsName.dictionary));
            Intent intent = new Intent(this, DictionaryActivity.class);
            spec1.setContent(intent);
            tabHost.addTab(spec1);
        }

        // Tabs are added in a fixed order, and dispatchKeyEvent depends on that order because Back
        // returns to index 0.
        TabSpec spec2 = tabHost.newTabSpec(TabsName.favorites.name());
        spec2.setIndicator(createTabIndicator(TabsName.favorites));
        Intent favoritesIntent = new Intent(this, FavoritesActivity.class);
        spec2.setContent(favoritesIntent);
        tabHost.addTab(spec2);

        TabSpec spec3 = tabHost.newTabSpec(TabsName.settings.name());
        spec3.setIndicator(createTabIndicator(TabsName.settings));
        Intent intent = new Intent(this, PreferenceBaseActivity.class);
        spec3.setContent(intent);
        tabHost.addTab(spec3);

        TabSpec spec4 = tabHost.newTabSpec(TabsName.history.name());
        spec4.setIndicator(createTabIndicator(TabsName.history));
        intent = new Intent(this, HistoryActivity.class);
        spec4.setContent(intent);
        tabHost.addTab(spec4);

        TabSpec spec5 = tabHost.newTabSpec(TabsName.info.name());
        spec5.setIndicator(createTabIndicator(TabsName.info));
        intent = new Intent(this, CatalogActivity.class);
        // Only the first catalog list id is passed on. The element must be Serializable or the
        // cast throws.
        List dictionaryIds = launcher.getDictManager().getCatalogListIds();
        if(dictionaryIds != null && !dictionaryIds.isEmpty()) {
            intent.putExtra("listId", (Serializable) dictionaryIds.get(0));
        }
        spec5.setContent(intent);
        tabHost.addTab(spec5);

        // No reinit here, because the embedded DictionaryActivity has only just been created.
        showDictionaryTab(false);

        // Written only while the key is absent, so later launches leave the first stored value
        // alone. Missing clipboard text is stored as an empty string.
        if (! PreferenceManager.getDefaultSharedPreferences(this).contains("clipboard_word")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            CharSequence data = clipboard.getText();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("clipboard_word", data == null ? "" : data.toString())
                    .commit();
        }

        // Runs last, once the tabs exist. When the request has no translation, this call finishes
        // the whole tab activity.
        handleTranslationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as onActivityResult's
        // translation_from check, see this request rather than the first launch.
        setIntent(intent);
        showDictionaryTab(true);
        handleTranslationIntent(getIntent());
    }

    /**
     * Inflates a tab layout and sets the tab's label, with its icon above the label. txt null and
     * imgResId -1 mark unset values, so a tab without a matching case keeps a blank indicator.
     */
    private View createTabIndicator(TabsName tab) {

        View inflate = getLayoutInflater().inflate(R.layout.tab_custom_layout, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tabTextView);
        String txt = null;
        int imgResId = -1;

        switch (tab) {

            case dictionary:
                txt = getString(R.string.tab_activity_dictionary);
                imgResId = R.drawable.search_reg_tab;
                break;

            case favorites:
                txt = getString(R.string.tab_activity_favorites);
                imgResId = R.drawable.favorites_reg_tab;
                break;

            case settings:
                txt = getString(R.string.tab_activity_settings);
                imgResId = R.drawable.options_reg_tab;
                break;

            case history:
                txt = getString(R.string.tab_activity_history);
                imgResId = R.drawable.history_reg_tab;
                break;

            case info:
                txt = getString(R.string.tab_title_info);
                imgResId = R.drawable.help_reg_tab;
                break;
        }

        if (txt != null) {
            textView.setText(txt);
            if (imgResId != -1) {
                Drawable drawable = getResources().getDrawable(imgResId);
                // The drawable goes in the top slot, which places the icon above the text.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }

        return inflate;
    }

    /**
     * Does nothing when there are no dictionary lists, since no dictionary tab was added.
     */
    private void showDictionaryTab(boolean reinit) {
        if (!launcher.getDictManager().getDictionaryLists().isEmpty()) {
            String str = TabsName.dictionary.name();
            if (tabHost != null && str!= null) {
                tabHost.setCurrentTabByTag(str);
            }
            if (reinit) {
                // After switching to the dictionary tab, the current embedded activity is expected
                // to be a DictionaryActivity.
                DictionaryActivity dictionary = (DictionaryActivity) getCurrentActivity();
                dictionary.reinit();
            }
        }
    }

    private boolean handleTranslationIntent(Intent intent) {
        boolean handled = false;
        // The flag is removed once it is read, so a second call with the same intent returns false
        // and starts nothing.
        if (intent.hasExtra("start_translation")) {
            intent.removeExtra("start_translation");
            if (intent.getBooleanExtra("has_translation", false)) {
                // Posting defers the translation until the current lifecycle callback has returned
                // on the main thread.
                Handler handler = new Handler();
                handler.post(new StartTranslationRunnable(this, intent));
            } else {
                // Shows the looked-up word in the message and closes the tab activity.
                Utils.showMessageWithIcon(this, getString(R.string.no_translation_message, intent.getStringExtra("word")));
                finish();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcher != null)
        	launcher.saveHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Code 100 is passed on to Utils. Code 201 finishes only when the request came from
            // FBReader and the result was not canceled. Other codes are ignored.
            case 100:
                Utils.handleActivityResult(this, resultCode, data);
                break;
            case 201:
                if ("FBReader".equals(getIntent().getStringExtra("translation_from")))
                    if (resultCode != RESULT_CANCELED)
                        finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        String currentTab = tabHost.getCurrentTabTag();
        boolean res = false;
        // Back on any tab other than index 0 jumps to tab 0 and consumes the event. Tab 0 is the
        // dictionary tab when it exists, otherwise favorites. Only on tab 0 does Back reach the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && tabHost.getCurrentTab() != 0) {
            tabHost.setCurrentTab(0);
            res = true;
        }
        else
            res = super.dispatchKeyEvent(event);
        return res;
    }

    /**
     * Saves use settings
     *
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so settings survive even when the activity is never destroyed.
        ClientState.savePreferences(PreferencesKeys.getMigratedSettings(this));
    }

}
