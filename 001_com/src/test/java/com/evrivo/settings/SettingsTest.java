package com.evrivo.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.evrivo.core.ClientState;
import com.evrivo.core.Launcher$RegMode;
import com.evrivo.core.WordItem;
import com.evrivo.guard.ui.SerialCheckActivity;
import com.evrivo.noreg.english_turkish.deluxe.DownloadSelectedActivity;
import com.evrivo.noreg.english_turkish.deluxe.EvriVoTabActivity;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.SampleBases;
import com.evrivo.noreg.english_turkish.deluxe.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.GuardServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab: theme, fonts, and the serial registration with its online checks against the
 * guard server's stand-in, which refuses every serial.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test gets its own guard server, started in setUp and stopped in tearDown.
     */
    private final GuardServer guard = new GuardServer();
    private LaunchApplication app;
    private EvriVoTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any activity is built, because startApp's startup checks
        // reach it.
        guard.start();
        app = (LaunchApplication) RuntimeEnvironment.getApplication();
        // The bases go in before any activity is built. One test deletes a file from the directory
        // that install returns.
        SampleBases.install(app);
    }

    @After
    public void tearDown() {
        guard.stop();
    }

    private void startApp() throws Exception {
        Activity start = Robolectric.buildActivity(Start.class).setup().get();
        // Waits up to 50 × 100 ms = 5 s for the launcher to register, stopping early once it has.
        // A further 300 ms then lets the remaining startup work finish.
        for (int i = 0; i < 50 && !app.getLauncher().isRegistered(); i++) {
            SampleBases.settle(100);
        }
        SampleBases.settle(300);
        // The tab activity is built from the intent Start launched, so it gets the same extras it
        // would get in the app.
        tabs = Robolectric.buildActivity(EvriVoTabActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** The activity of a tab, built from the tab's intent as the tab host would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T tab(String tag) throws Exception {
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // Making the tag current is what lets its spec's intent be read. Each call builds a new
        // activity, so two calls with one tag give two instances.
        host.setCurrentTabByTag(tag);
        return (T) next(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent()).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> next(Intent intent) throws Exception {
        // The intent must name a component, or getComponent returns null and this throws.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the entry of the preference with the key in the screen's list. */
    static void click(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        // Only Preference items are matched by key; the first match is clicked. A key that isn't
        // in the list, for instance because its category was removed, fails with an
        // AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static int background(Activity activity, int id) {
        // Throws ClassCastException if the view's background isn't a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
    @Test
    public void aThemeChoiceRecoloursTheScreens() throws Exception {
        startApp();
        PreferenceActivity settings = tab("settings");
        int sepia = app.getResources().getColor(R.color.main_block_background_sepia);
        click(settings, "key_theme");
        // Item 1 of the theme list must be sepia, as the title assertion below requires.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        SampleBases.settle(100);
        assertEquals(app.getString(R.string.choose_theme) + " - " + app.getString(R.string.theme_sepia_string),
                settings.findPreference("key_theme").getTitle());
        assertEquals(sepia, background(settings, R.id.content_main_layout));
        // The favourites tab is built after the choice, so it must pick up the stored theme when
        // it is created.
        assertEquals(sepia, background(tab("favorites"), R.id.content_layout));
    }

    @Test
    public void aClosedSettingsScreenNoLongerWatchesThemeChanges() throws Exception {
        Robolectric.buildActivity(PreferenceBaseActivity.class).setup().destroy();
        // Destroying the settings screen must unregister its observer on changeDataUri; any
        // observer left behind fails this.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(PreferenceBaseActivity.changeDataUri).isEmpty());
    }

    @Test
    public void theFontSizeReachesTheArticle() throws Exception {
        startApp();
        PreferenceActivity settings = tab("settings");
        click(settings, "key_font");
        ActivityController<Activity> fonts = next(shadowOf(settings).getNextStartedActivity());
        ((SeekBar) fonts.get().findViewById(R.id.seek_font_size)).setProgress(150);
        assertTrue(SampleBases.pages(fonts.get().getWindow().getDecorView()).contains("font-size: 200%"));
        fonts.pause();

        Activity dictionary = tab("dictionary");
        SampleBases.settle(300);
        ListView words = (ListView) dictionary.findViewById(R.id.word_list);
        // The loop doesn't stop at the first match. If "apple" appeared twice, both entries would
        // be clicked and the article built below would come from the last click.
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            if ("apple".equals(((WordItem) words.getAdapter().getItem(i)).getWord())) {
                words.performItemClick(null, i, i);
            }
        }
        Activity article = next(shadowOf(dictionary).getNextStartedActivity()).get();
        SampleBases.settle(1500);
        assertTrue(SampleBases.pages(article.getWindow().getDecorView()).contains("font-size: 200%"));
    }

    @Test
    public void aTypedSerialIsRefusedAndTheAppStaysInDemoMode() throws Exception {
        startApp();
        PreferenceActivity settings = tab("settings");
        click(settings, "register_pref");
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // Four fields, each given four digits.
        int[] fields = { R.id.serial_field_1, R.id.serial_field_2, R.id.serial_field_3, R.id.serial_field_4 };
        for (int field : fields) {
            ((EditText) input.findViewById(field)).setText("1234");
        }
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(100);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(app.getString(R.string.error_text), shadowOf(error).getTitle());
        // After a refusal no activity starts, so the user stays on the settings screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Demo mode shows as the current dictionary id equalling regDemo's ordinal.
        assertEquals(Launcher$RegMode.regDemo.ordinal(), app.getLauncher().getCurrentDictId());
        assertFalse(ClientState.isStartupDone());
        assertNotNull(settings.findPreference("register_cat"));
    }

    @Test
    public void theSerialCheckScreenReportsTheServersRefusal() throws Exception {
        startApp();
        PreferenceBaseActivity settings = tab("settings");
        Intent check = new Intent(settings, SerialCheckActivity.class).putExtra("sn", "1234-1234-1234-1234");
        SerialCheckActivity activity = Robolectric.buildActivity(SerialCheckActivity.class, check).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog answer = null;
        // Polls up to 100 × 100 ms = 10 s. The latest dialog counts only once it has a positive
        // button.
        for (int i = 0; i < 100 && (answer == null || answer.getButton(DialogInterface.BUTTON_POSITIVE) == null); i++) {
            SampleBases.settle(100);
            answer = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(app.getString(R.string.serial_check_invalid), shadowOf(answer).getMessage().toString());

        // OK goes back to the serial input.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(100);
        assertTrue(activity.isFinishing());
        // The check's result reaches the settings screen by hand, under request code 100.
        settings.onActivityResult(100, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.key_input), shadowOf(input).getTitle());
        assertEquals(Launcher$RegMode.regDemo.ordinal(), app.getLauncher().getCurrentDictId());
    }

    @Test
    public void theRecheckClearsAStoredSerialThatTheServerRefuses() throws Exception {
        // The serial is stored before startup, so the startup recheck finds it.
        PreferencesKeys.getMigratedSettings(app).edit().putString("sn", "1234-1234-1234-1234").commit();
        startApp();
        // Waits up to 10 s for the refused serial's key to be removed.
        for (int i = 0; i < 100 && PreferencesKeys.getMigratedSettings(app).contains("sn"); i++) {
            SampleBases.settle(100);
        }
        assertFalse(PreferencesKeys.getMigratedSettings(app).contains("sn"));
        assertEquals(Launcher$RegMode.regDemo.ordinal(), app.getLauncher().getCurrentDictId());
    }

    @Test
    public void theRecheckOfAnOldVersionSerialFailsWhenTheServerCantBeReached() throws Exception {
        // The server is stopped before startup; tearDown stops it a second time, so stop has to
        // tolerate that.
        guard.stop();
        PreferencesKeys.getMigratedSettings(app).edit().putString("sn", "1234-1234-1234-1234")
                .putBoolean("old_version_serial", true).commit();
        startApp();
        assertEquals(Launcher$RegMode.regDemo.ordinal(), app.getLauncher().getCurrentDictId());
    }

    @Test
    public void theComponentsEntryShowsOnlyWhileASoundBaseIsMissingAndOpensTheDownload() throws Exception {
        assertNull(Robolectric.buildActivity(PreferenceBaseActivity.class).setup().get().findPreference("components_cat"));

        // Deleting the sound base from the installed bases is what makes the components entry
        // appear.
        new File(SampleBases.install(app), "EnglishSound.prc").delete();
        PreferenceBaseActivity settings = Robolectric.buildActivity(PreferenceBaseActivity.class).setup().get();
        settings.findPreference("components_pref").performClick(settings.getPreferenceScreen());
        ShadowActivity.IntentForResult download = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DownloadSelectedActivity.class.getName(), download.intent.getComponent().getClassName());
        assertEquals(10, download.requestCode);
    }

    @Test
    public void theWidgetEntryHandsTheWidgetPackageToTheInstaller() throws Exception {
        PreferenceBaseActivity settings = Robolectric.buildActivity(PreferenceBaseActivity.class).setup().get();
        settings.findPreference("widget_pref").performClick(settings.getPreferenceScreen());
        ShadowActivity.IntentForResult install = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // The installer must receive a file whose bytes equal the Widget.apk asset.
        assertArrayEquals(settings.getAssets().open("Widget.apk").readAllBytes(),
                Files.readAllBytes(new File(install.intent.getData().getPath()).toPath()));

        // Once the installer has put the widget in place, the entry goes.
        PackageInfo widget = new PackageInfo();
        widget.packageName = "com.evrivo.noreg.english_turkish.deluxe.widget";
        // The widget package is installed before the result comes back, so the screen finds it on
        // that result and drops widget_cat.
        shadowOf(app.getPackageManager()).installPackage(widget);
        shadowOf(settings).receiveResult(install.intent, Activity.RESULT_OK, null);
        assertNull(settings.findPreference("widget_cat"));
    }
}
