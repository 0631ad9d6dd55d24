/*
 * Robolectric tests for the word-of-the-day widgets, run against a home screen that Robolectric's
 * shadowed AppWidgetManager stands in for. Before each test the widget's static state is cleared.
 * A test that needs the dictionary first installs the app: it registers the package, copies the
 * English sample bases into the app's base folder and registers the WidgetProvider under the
 * package's widget authority. Only after that does it place a widget. Helpers then drive the main
 * looper and Robolectric's clock, so that delayed fetches, clicks and time ticks take effect. The
 * tests check the widget's views, the activities and services it starts, and the toasts it shows.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.StartThread;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The word-of-the-day widgets on a home screen, for which Robolectric's AppWidgetManager stands
 * in, with the dictionary app installed beside them as the system installs it: its package, its
 * resources and its WidgetProvider, which reads the sample base of stubs/bases.
 */
@RunWith(RobolectricTestRunner.class)
// The widget reads System.currentTimeMillis(), which follows Robolectric's clock only in
// instrumented classes.
@Config(instrumentedPackages = "com.evrivo.noreg.english_turkish.deluxe.widget")
public class WidgetTest {

    /**
     * The app's package name, which the tests also use as the lookup intent's expected action and
     * as the prefix of the provider's authority.
     */
    private static final String APP = "com.evrivo.noreg.english_turkish.deluxe";

    /**
     * Robolectric's application, which acts as the home screen that widgets are placed on and that
     * records started activities, services and broadcasts.
     */
    private Application home;
    private AppWidgetManager manager;

    @Before
    public void newProcess() {
        home = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(home);
        // The widget keeps its widgets' states in statics: each test starts a new process.
        WidgetBase.widgets.clear();
        WidgetBase.widgetStateFactories.clear();
    }

    /**
     * Installs the dictionary app: its package with the resource package that its build makes,
     * the sample bases where a finished download leaves them, and its widget provider, which gets
     * a context of the app's package.
     */
    private void installApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        // This path is resolved against the working directory, so the test must run from a module
        // beside 001_com, after that module's build has produced resources.ap_.
        info.applicationInfo.sourceDir = new File("../001_com/target/classes/resources.ap_").getCanonicalPath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        // The app's data folder sits beside the home application's own, under the app's package
        // name.
        info.applicationInfo.dataDir = new File(home.getDataDir().getParentFile(), APP).getPath();
        shadowOf(home.getPackageManager()).installPackage(info);
        // getApplicationContext returns the wrapper itself, so code that asks for the application
        // context keeps the app's package context and does not get the test application.
        Context app = new ContextWrapper(home.createPackageContext(APP, Context.CONTEXT_INCLUDE_CODE)) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };

        // The steps run in a fixed order: storage is marked mounted, then the app's preferences
        // are loaded, and only then is the base folder worked out from the storage base that
        // ClientState reports.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ClientState.loadPreferences(app);
        File bases = new File(StartThread.getBasePath(app, ClientState.getStorageBase()));
        bases.mkdirs();
        // The ../stubs/bases folder must exist, because listFiles gives null otherwise and the
        // loop throws. Only files whose names start with English are copied, and they overwrite
        // earlier copies.
        for (File file : new File("../stubs/bases").listFiles()) {
            if (file.getName().startsWith("English")) {
                Files.copy(file.toPath(), new File(bases, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        ProviderInfo provider = new ProviderInfo();
        provider.authority = APP + ".widget";
        WidgetProvider widgetProvider = new WidgetProvider();
        // The provider is attached with the app's context, not the home's, so it reads the app's
        // bases.
        widgetProvider.attachInfo(app, provider);
        ShadowContentResolver.registerProviderInternal(provider.authority, widgetProvider);
    }

    /**
     * Places a widget as the home screen does, with its provider info's initial layout, and lets
     * it fetch its first word.
     */
    private int place(Class<? extends WidgetWord> type, int initialLayout) throws Exception {
        // Returns the new widget's id, which every other helper takes to find that widget's views.
        int widget = shadowOf(manager).createWidget(type, initialLayout);
        fetch(widget);
        return widget;
    }

    /**
     * Lets the widget's delayed fetch start, then runs the main looper until its spinner stops.
     */
    private void fetch(int widget) throws InterruptedException {
        // Moves Robolectric's clock 2 seconds so that the widget's delayed fetch gets posted and
        // runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Real 10 ms sleeps, each followed by idling the main looper, give any work outside the
        // looper time to post its result. After 1000 passes, about 10 seconds, it gives up even if
        // the spinner is still showing, and callers assert on the state themselves.
        for (int i = 0; i < 1000 && spinning(widget); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View view(int widget, int id) {
        return shadowOf(manager).getViewFor(widget).findViewById(id);
    }

    private String text(int widget, int id) {
        return ((TextView) view(widget, id)).getText().toString();
    }

    private void click(int widget, int id) {
        view(widget, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both conditions must hold: the animation is visible and the update button is gone.
     */
    private boolean spinning(int widget) {
        return view(widget, R.id.update_ani).getVisibility() == View.VISIBLE
                && view(widget, R.id.update).getVisibility() == View.GONE;
    }

    /**
     * Moves the clock forward, then sends the minute tick that the widget reacts to, and idles so
     * that the broadcast is handled.
     */
    private void tick(int minutes) {
        ShadowLooper.idleMainLooper(minutes, TimeUnit.MINUTES);
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message view of the latest toast's own layout, so this throws if no toast has been
     * shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void showsAWordAndItsDefinitionFromTheAppAndATapLooksItUp() throws Exception {
        installApp();
        int widget = place(WidgetWordLarge.class, R.layout.widget_large_reinit);
        String title = text(widget, R.id.title);
        CharSequence definition = ((TextView) view(widget, R.id.definition)).getText();
        assertEquals(View.VISIBLE, view(widget, R.id.definition).getVisibility());
        assertTrue(((Spanned) definition).getSpans(0, definition.length(), Object.class).length > 0);

        // A tap on the widget's root starts the lookup: its action is the app's package, and its
        // dict extra holds the word and an entry URI.
        click(widget, R.id.widget);
        Intent lookup = shadowOf(home).getNextStartedActivity();
        assertEquals(APP, lookup.getAction());
        String[] dict = lookup.getStringArrayExtra("dict");
        assertEquals(title, dict[0]);
        // The word is the entry of the app's list that the lookup names.
        Uri entry = Uri.parse(dict[1]);
        Cursor cursor = home.getContentResolver().query(Uri.parse("content://" + APP + ".widget"
                + entry.getPath() + "/" + entry.getQueryParameter("id")), null, null, null, null);
        cursor.moveToFirst();
        assertEquals(title, cursor.getString(cursor.getColumnIndex("title")));
        cursor.close();
    }

    @Test
    public void updateShowsTheSpinnerAndFetchesAnotherWord() throws Exception {
        installApp();
        int widget = place(WidgetWordSmall.class, R.layout.widget_small_reinit);
        String first = text(widget, R.id.title);

        // The spinner must show straight after the click, before fetch lets the looper run the
        // update.
        click(widget, R.id.update);
        assertTrue(spinning(widget));
        fetch(widget);
        assertFalse(spinning(widget));
        assertNotEquals(first, text(widget, R.id.title));
    }

    @Test
    public void withoutTheAppItShowsItsNoAppState() throws Exception {
        // The app is not installed here, so the widget shows its no-dictionary message.
        int widget = place(WidgetWordSmall.class, R.layout.widget_small_reinit);
        assertEquals(home.getString(R.string.shdd_widget_word_no_dictionary), text(widget, R.id.message));

        click(widget, R.id.update);
        fetch(widget);
        assertEquals(home.getString(R.string.shdd_widget_word_update_error_no_app), toast());

        click(widget, R.id.widget);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.shdd_widget_word_cant_launch_no_app), toast());
    }

    @Test
    public void aChangedIntervalReschedulesTheService() throws Exception {
        installApp();
        int widget = place(WidgetWordLarge.class, R.layout.widget_large_reinit);
        // The system creates the service that the widget starts.
        Robolectric.buildService(WidgetService.class, shadowOf(home).getNextStartedService()).create();

        click(widget, R.id.settings);
        ActivityController<WidgetSettingsActivity> settings =
                Robolectric.buildActivity(WidgetSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The interval list is taken by position: it is the second preference of the first
        // category.
        ListPreference interval = (ListPreference)
                ((PreferenceCategory) settings.get().getPreferenceScreen().getPreference(0)).getPreference(1);
        // The list's dialog hands on the chosen entry value itself.
        interval.setValue(interval.getEntryValues()[0].toString());
        assertEquals(home.getString(R.string.shdd_widget_word_settings_autoupdate_interval_value_5min), interval.getSummary());
        // The settings screen is taken down and the looper idled, so that whatever it posts as it
        // closes runs before the clock moves.
        settings.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // With the 5-minute interval, 4 minutes pass without a fetch. Two more make 6 minutes,
        // past the interval, so the spinner shows.
        tick(4);
        assertFalse(spinning(widget));
        tick(2);
        assertTrue(spinning(widget));
    }
}
