/*
 * Main settings screen, built from the preference XML, that removes sections which do not apply.
 * The widget section goes when the manifest metadata declares no widget version, or when the
 * widget is installed and up to date. The register section goes once startup is done or when the
 * build is not standard. The components section goes when all sound bases activate and the main
 * base is present. onResume and onActivityResult repeat these checks, and a content observer
 * registered in onCreate and removed in onDestroy triggers ActivityRefreshListener.
 */
package com.evrivo.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.application.PenReaderInApp.PenReaderSettings;
import com.evrivo.core.ClientState;
import com.evrivo.core.DialogUtils;
import com.evrivo.core.ThemeManager;
import com.evrivo.core.Utils;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.core.loadbase.BaseManager$BaseType;
import com.evrivo.core.loadbase.DownloadUtils;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.Start;

import java.util.Iterator;

/**
 * Basic preferences activity which uses {@link PreferenceActivity}
 */
public class PreferenceBaseActivity extends PreferenceActivity {

    /**
     * URI passed to PrefChangeObserver; notifications on it reach ActivityRefreshListener.
     */
    public static Uri changeDataUri = Uri.parse("content://changeData");
    /**
     * Application metadata loaded in onCreate; it must be set before hasWidgetVersion or
     * isWidgetUpdateAvailable reads it.
     */
    private Bundle metaData;
    private PrefChangeObserver prefChangeObserver;

    /**
     * Updates data with installed bases status when any of bases were installed
     */
    final void updateComponentsPref() {

        boolean engInstalled = true;
        // Activates each installed sound base; the non-short-circuit &= still activates every base
        // after a failure, and the flag stays true when there are no sound bases.
        Iterator i = BaseManager.getInstance(this).getBasesOfType(BaseManager$BaseType.SOUND).iterator();
        while (i.hasNext()) {
            BaseManager$Base base = (BaseManager$Base) i.next();
            engInstalled &= base.activateInstalledVersion(this);
        }

        // The main base counts as present when isMorphBase is false, or otherwise when isMainBase
        // holds.
        boolean mainBaseInstalled = !ClientState.isMorphBase() || ClientState.isMainBase();

        if (engInstalled && mainBaseInstalled) {
            Preference pref = findPreference("components_cat");
            if (null != pref) {
                getPreferenceScreen().removePreference(pref);
            }
        } else {
            // Keeps the components section and makes its item open downloads; "components_pref"
            // must exist in the XML here.
            findPreference("components_pref").setOnPreferenceClickListener(new DownloadClickListener(this));
        }

    }

    public static void applyTitleWithTheme(Preference pref, Context context) {
        String name = ThemeManager.getTheme(context).getDisplayName(context);
        // The title becomes the choose-theme string, then " - ", then the theme's display name.
        pref.setTitle(context.getString(R.string.choose_theme) + " - " + name);
    }

    public static boolean isKeyboardEnabled(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("key_keyboard", true);
    }

    private Bundle loadMetaData() {
        Bundle res;
        try {
            // GET_META_DATA is required for metaData to be populated; any failure yields an empty
            // bundle.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // ai.metaData is null when the manifest has no meta-data; hasWidgetVersion's catch
            // turns that case into false.
            res = ai.metaData;
        } catch (Exception e) {
            res = new Bundle();
        }
        return res;
    }

    private boolean hasWidgetVersion() {
        try {
            return metaData.containsKey("widget.versionCode");
        } catch (Exception ignore) {
            return false;
        }
    }

    private boolean isWidgetUpdateAvailable() {
        try {
            int current = getPackageManager().getPackageInfo("com.evrivo.noreg.english_turkish.deluxe.widget", 0).versionCode;
            // An update is available when the installed versionCode is below the declared
            // "widget.versionCode", e.g. installed 3 against declared 4; a missing package throws
            // and gives false.
            return current < metaData.getInt("widget.versionCode");
        } catch (Exception ignore) {
        }
        return false;
    }

    final boolean isWidgetInstalled() {
        try {
            // getPackageInfo throws for a missing package, so the false result is reached through
            // the catch.
            return getPackageManager().getPackageInfo("com.evrivo.noreg.english_turkish.deluxe.widget", 0) != null;
        } catch (Exception ignore) {
        }
        return false;
    }

    private void hideRegisterPref() {
        // The null check is needed because the section may already have been removed in onCreate
        // or on an earlier call.
        if (ClientState.isStartupDone()) {
            Preference registerCat = findPreference("register_cat");
            if (null != registerCat) {
                getPreferenceScreen().removePreference(registerCat);
            }
        }
    }

    BroadcastReceiver receiver = new DownloadCompleteReceiver(PreferenceBaseActivity.this);

    final void applyTheme() {
        ThemeManager.applyTheme(this, getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Preference pref;
        switch (requestCode) {
            case 1:
                // Request code 1: after an install attempt, drop the widget section if the widget
                // is now installed.
                pref = findPreference("widget_cat");
                if (isWidgetInstalled() && null != pref) {
                    getPreferenceScreen().removePreference(pref);
                }
                break;
            case 2:
                // Request code 2: after an update attempt, drop the section once no newer widget
                // version is pending.
                pref = findPreference("widget_cat");
                if (!isWidgetUpdateAvailable() && null != pref) {
                    getPreferenceScreen().removePreference(pref);
                }
                break;
            case 10:
                switch (resultCode) {
                    // Result codes 3 and 4 restart the app at Start, clearing activities above it
                    // and passing a "force" extra, then close settings; the receiver handling
                    // below still runs.
                    case 3:
                    case 4:
						startActivity(new Intent(this, Start.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.putExtra("force", true));
                        finish();
                        break;
                }
                try {
                    // Throws IllegalArgumentException if the receiver is not registered, which is
                    // ignored.
                    unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignore) {
                }
                // While a download thread is still running, a new DownloadCompleteReceiver is
                // registered so this activity still learns of completion.
                if (DownloadUtils.isDownloadThreadAlive()) {
                    DownloadUtils.registerDownloadReceiver(
                            this,
                            new DownloadCompleteReceiver(PreferenceBaseActivity.this)
                    );
                }
                break;
            case 100:
                // Request code 100 delegates the result to Utils, then re-checks whether the
                // register section should be hidden.
                Utils.handleActivityResult(this, resultCode, data);
                hideRegisterPref();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DialogUtils du = DialogUtils.getInstance();
        // getInstance may return null; the dialog is refreshed only while it is showing.
        if (null != du && du.isShowing()) {
            du.refresh();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because the widget checks below read metaData.
        metaData = loadMetaData();
        setContentView(R.layout.main_frame_titled);
        //Settup title
        if (null != findViewById(R.id.top_title)) {
            ((android.widget.TextView) findViewById(R.id.top_title))
                    .setText(R.string.settings);
        } else {
            // Layouts without a top_title view fall back to the window title.
            setTitle(R.string.settings);
        }

        //Settup content
        addPreferencesFromResource(R.xml.preference);
        //Setup sub activity
        findPreference("key_font").setIntent(new Intent(this, PreferenceFontActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // PenReaderSettings is opened in a new task.
        findPreference("penreader_settings").setIntent(new Intent(this, PenReaderSettings.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // AcceptingPreferenceChangeListener handles changes to the ads-agreement preference.
        findPreference("key_ads_agree").setOnPreferenceChangeListener(new AcceptingPreferenceChangeListener(this));
        //Setup widget and register sections
        final Preference pref = findPreference("widget_cat");
        // Without widget.versionCode metadata the widget section is removed; otherwise it stays
        // only while the widget is missing or outdated, titled as an update when already
        // installed.
        if (!hasWidgetVersion()) {
            getPreferenceScreen().removePreference(pref);
        } else if (!isWidgetInstalled() || isWidgetUpdateAvailable()) {
            final Preference widgetPref = findPreference("widget_pref");
            widgetPref.setTitle(isWidgetInstalled() ? R.string.widget_update_title : R.string.widget_title);
            widgetPref.setOnPreferenceClickListener(new WidgetInstallClickListener(this));
        } else {
            getPreferenceScreen().removePreference(pref);
        }

        // The register item is active only in standard builds before startup is done; otherwise
        // the whole section is removed.
        if (Utils.isStandardBuild(this) && !ClientState.isStartupDone()) {
            final Preference registerPref = findPreference("register_pref");
            registerPref.setOnPreferenceClickListener(new DialogPreferenceClickListener(this));
        } else {
            final Preference registerCat = findPreference("register_cat");
            if (null != registerCat) {
                getPreferenceScreen().removePreference(registerCat);
            }
        }
        // The same components check that onResume repeats.
        updateComponentsPref();

        // The observer is kept in prefChangeObserver so onDestroy can unregister it; its Handler
        // is created on the thread running onCreate.
        getContentResolver().registerContentObserver(
                changeDataUri, false,
                prefChangeObserver = new PrefChangeObserver(
                        this,
                        new Handler(),
                        new ActivityRefreshListener(this))
        );
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(prefChangeObserver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme, title, register and components state are rechecked on each resume, so changes
        // made while another screen was on top are shown.
        applyTheme();
        applyTitleWithTheme(findPreference("key_theme"), this);
        hideRegisterPref();
        updateComponentsPref();
    }
}
