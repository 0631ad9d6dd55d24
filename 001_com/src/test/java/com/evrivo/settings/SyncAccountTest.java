/*
 * Tests the sync account screens and favourites sync under Robolectric against a local SyncServer,
 * which is started before and stopped after each test. setUp installs the bases, starts Start,
 * waits for registration, and builds the tab activity from the intent Start started. tab() builds
 * a tab's activity from its TabHost spec, and next() builds whatever activity a screen started
 * last. Screens are chained this way, with settleUntil polling for the app's background work. The
 * favourites test adds a second install of the app through OtherInstall, syncs it directly with
 * SyncTask, and reads its store.
 */
package com.evrivo.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrivo.core.SyncTask;
import com.evrivo.core.Syncable;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.PersistentFavorites;
import com.evrivo.noreg.english_turkish.deluxe.EvriVoTabActivity;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.SampleBases;
import com.evrivo.noreg.english_turkish.deluxe.Start;
import com.evrivo.noreg.english_turkish.deluxe.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.SyncServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync account of the settings tab (register, sign in and out, the sync checkboxes) and the
 * sync of favourites between two installs, against the sync server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAccountTest {
    /**
     * JUnit 4 creates a new test object per test, so each test gets its own server.
     */
    private final SyncServer server = new SyncServer();
    private LaunchApplication app;
    private SharedPreferences prefs;
    private EvriVoTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        // The server runs before any screen is built, so the app's first requests can reach it.
        server.start();
        app = (LaunchApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        SampleBases.install(app);
        Activity start = Robolectric.buildActivity(Start.class).setup().get();
        for (int i = 0; i < 50 && !app.getLauncher().isRegistered(); i++) {
            SampleBases.settle(100);
        }
        // The extra settle gives Start time to start the tab activity. An intent that is still
        // null there makes the build fail.
        SampleBases.settle(300);
        tabs = Robolectric.buildActivity(EvriVoTabActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The activity of a tab, built from the tab's intent as the tab host would. */
    private ActivityController<Activity> tab(String tag) throws Exception {
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // Selecting the tab does not start its activity. Each call builds a new activity from the
        // tab's intent, so two calls for one tag give two separate activities.
        host.setCurrentTabByTag(tag);
        return start(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component. A null intent, or one with no
        // component, throws a NullPointerException here. next() hits that case when the screen
        // started nothing.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity that the given one started last. */
    private static ActivityController<Activity> next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The sync settings screen, opened from the settings tab. */
    private PreferenceActivity syncScreen() throws Exception {
        PreferenceActivity settings = (PreferenceActivity) tab("settings").get();
        SettingsTest.click(settings, "key_sync");
        // The key_sync preference starts the sync settings screen, which is built from that
        // intent.
        return (PreferenceActivity) next(settings).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Lets the app's tasks work until they are done, ten seconds at most. */
    private static void settleUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each settle. When the limit passes, the loop ends without
        // failing, so callers assert the outcome afterwards.
        for (int i = 0; i < 100 && !done.call(); i++) {
            SampleBases.settle(100);
        }
    }

    /** Until the page closes or shows its message. */
    private static void settleUntilAnswered(Activity page) throws Exception {
        // A page either finishes on success or shows status_text with the server's or the form's
        // refusal.
        settleUntil(() -> page.isFinishing() || page.findViewById(R.id.status_text).getVisibility() == View.VISIBLE);
    }

    /** Until the sync settings' check has dismissed its progress dialog. */
    private static void settleUntilChecked() throws Exception {
        // The latest dialog is taken once, straight after the checkbox click, so it must be the
        // progress dialog of that check. The wait ends when it is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        settleUntil(() -> !progress.isShowing());
    }

    /** Registers on the account screen's register page; answers that page. */
    private Activity register(ActivityController<Activity> account, String email, String password) throws Exception {
        account.get().findViewById(R.id.register_link).performClick();
        Activity page = next(account.get()).get();
        ((CheckBox) page.findViewById(R.id.accept_disclaimer_checkbox)).setChecked(true);
        type(page, R.id.sync_user_email, email);
        type(page, R.id.sync_user_password, password);
        page.findViewById(R.id.submit_button).performClick();
        settleUntilAnswered(page);
        // Only a finished page has a result. That result is delivered to the account screen with
        // the page's own intent, then a pause and resume lets the screen refresh. A refused page
        // stays open and is returned so its status text can be read.
        if (page.isFinishing()) {
            shadowOf(account.get()).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
            account.pause().resume();
        }
        return page;
    }

    private void signIn(ActivityController<Activity> account, String password) throws Exception {
        // Only the password is typed. The email comes from what the account screen already holds.
        type(account.get(), R.id.sync_user_password, password);
        account.get().findViewById(R.id.open_folder_download).performClick();
        settleUntil(() -> {
            // The wait ends when the progress bar is hidden or no longer in the layout, because
            // the signed-in view may not contain it.
            View bar = account.get().findViewById(R.id.progressBar);
            return bar == null || bar.getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void registerThenSignInAndOut() throws Exception {
        PreferenceActivity sync = syncScreen();
        SettingsTest.click(sync, "sync_param");
        ActivityController<Activity> account = next(sync);
        account.get().findViewById(R.id.register_link).performClick();
        Activity page = next(account.get()).get();
        // Submit is disabled while the disclaimer box is unticked.
        assertFalse(page.findViewById(R.id.submit_button).isEnabled());
        page.findViewById(R.id.disclaimer_link).performClick();
        assertTrue(next(page).get() instanceof WebViewActivity);

        register(account, "ann@example.com", "secret");
        assertEquals(app.getString(R.string.regmessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Back on the account screen the new account is filled in.
        assertEquals("ann@example.com", text(account.get(), R.id.sync_user_email));
        signIn(account, "secret");
        assertEquals("ann@example.com", text(account.get(), R.id.sync_signed_in_email));

        // Signing out brings the sign-in button back and removes the stored email.
        account.get().findViewById(R.id.sync_logout).performClick();
        assertNotNull(account.get().findViewById(R.id.open_folder_download));
        assertFalse(prefs.contains("sync_email"));
    }

    @Test
    public void anEmptyEmailAWrongPasswordAndAResetPasswordAreRefused() throws Exception {
        PreferenceActivity sync = syncScreen();
        SettingsTest.click(sync, "sync_param");
        ActivityController<Activity> account = next(sync);
        // An empty email is refused on the page itself. The page stays open, and no result goes
        // back.
        Activity page = register(account, "", "secret");
        assertFalse(page.isFinishing());
        assertEquals(app.getString(R.string.invalid_email), text(page, R.id.status_text));

        register(account, "bob@example.com", "secret");
        signIn(account, "wrong");
        assertEquals(app.getString(R.string.activity_signin_notauthenticated), text(account.get(), R.id.status_text));
        // A refused sign-in leaves the stored password as it was.
        assertEquals("secret", prefs.getString("sync_pass", null));

        // A password reset makes the server refuse the stored password: sync can't be ticked, and
        // the login is offered.
        account.get().findViewById(R.id.change_password_link).performClick();
        Activity reset = next(account.get()).get();
        type(reset, R.id.sync_user_email, "bob@example.com");
        reset.findViewById(R.id.submit_button).performClick();
        settleUntilAnswered(reset);
        // The server keeps the new password it mailed, so the reset went through. The stored
        // "secret" is now refused.
        assertNotNull(server.getMailedPassword("bob@example.com"));
        shadowOf(account.get()).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null);
        assertEquals(app.getString(R.string.changemessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        SettingsTest.click(sync, "favorites_is_sync");
        settleUntilChecked();
        // The server check fails, so the box stays unticked.
        assertFalse(((CheckBoxPreference) sync.findPreference("favorites_is_sync")).isChecked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_sync_bad_parameters), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(100);
        // The dialog's positive button opens the account screen again from the sync screen.
        assertEquals(PreferenceSyncActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
    }

    /** Another install of the app on this device: its own database and settings files. */
    private static final class OtherInstall extends ContextWrapper {
        OtherInstall(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            // The "other_" prefix gives this context its own database file, so a
            // PersistentFavorites opened on it doesn't share the app's store.
            return super.getDatabasePath("other_" + name);
        }

        @Override
        public SharedPreferences getSharedPreferences(String name, int mode) {
            // getDefaultSharedPreferences goes through this method, so the second install's sync
            // credentials live in a separate file.
            return super.getSharedPreferences("other_" + name, mode);
        }
    }

    private static int syncAndCount(PersistentFavorites favorites, String word) throws Exception {
        // execute(...).get() blocks until the task finishes. A result of 0 is required before the
        // store is read.
        assertEquals(0, new SyncTask().execute(new Syncable[] { favorites }).get());
        int count = 0;
        Cursor cursor = favorites.queryAll();
        while (cursor.moveToNext()) {
            // Rows are counted by their "Word" column, so duplicates of the word would each count.
            count += word.equals(cursor.getString(cursor.getColumnIndex("Word"))) ? 1 : 0;
        }
        cursor.close();
        return count;
    }

    @Test
    public void aFavouriteAndItsDeletionReachAnotherInstall() throws Exception {
        PreferenceActivity sync = syncScreen();
        SettingsTest.click(sync, "sync_param");
        ActivityController<Activity> account = next(sync);
        register(account, "cem@example.com", "secret");
        signIn(account, "secret");
        SettingsTest.click(sync, "favorites_is_sync");
        settleUntilChecked();
        // The box stays ticked only after the server accepts the signed-in account.
        assertTrue(((CheckBoxPreference) sync.findPreference("favorites_is_sync")).isChecked());

        // The star of the article adds the word; the favourites tab syncs when it shows the list.
        Activity dictionary = tab("dictionary").get();
        SampleBases.settle(300);
        ListView words = (ListView) dictionary.findViewById(R.id.word_list);
        // Every position whose word is "apple" is clicked. next() then builds the entry from the
        // last intent started.
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            if ("apple".equals(((WordItem) words.getAdapter().getItem(i)).getWord())) {
                words.performItemClick(null, i, i);
            }
        }
        Activity article = next(dictionary).get();
        SampleBases.settle(1500);
        article.findViewById(R.id.favoriteButton).performClick();
        ActivityController<Activity> favoritesTab = tab("favorites");
        // Showing the favourites tab starts a sync. Its recorded time turning nonzero means the
        // first upload finished.
        settleUntil(() -> prefs.getLong("last_favorites_sync", 0) > 0);
        ListView list = (ListView) favoritesTab.get().findViewById(R.id.favorites_list);
        assertEquals(1, list.getAdapter().getCount());

        Context other = new OtherInstall(app);
        PreferenceManager.getDefaultSharedPreferences(other).edit()
                .putString("sync_email", "cem@example.com").putString("sync_pass", "secret").commit();
        PersistentFavorites otherFavorites = new PersistentFavorites(other);
        otherFavorites.open();
        // A word with an ampersand goes up in the same list.
        WordItem ampersand = new WordItem((WordItem) list.getAdapter().getItem(0));
        ampersand.setWord("R&D");
        otherFavorites.add(ampersand);
        // The second install's first sync brings the apple entry down, so it holds exactly one.
        assertEquals(1, syncAndCount(otherFavorites, "apple"));

        // Changes are sent when they are newer than the last sync, which the stores keep in seconds.
        Thread.sleep(1100);
        // A long click on the first row, then confirming the dialog, deletes the word locally.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(100);
        long lastSync = prefs.getLong("last_favorites_sync", 0);
        // Resuming the tab starts a new sync. The wait lasts until its recorded time differs from
        // the one read just before.
        favoritesTab.pause().resume();
        settleUntil(() -> prefs.getLong("last_favorites_sync", 0) != lastSync);
        // Once the second install syncs, the apple entry is gone, so the deletion reached it.
        assertEquals(0, syncAndCount(otherFavorites, "apple"));
        otherFavorites.close();
    }

    /** The sync's parameter names go up as the server knows them, whatever the device's language. */
    @Test
    @Config(qualifiers = "tr-rTR")
    public void onATurkishDeviceAFavouriteReachesAnotherInstall() throws Exception {
        // The steps are the same as the test above, with only the device locale changed.
        aFavouriteAndItsDeletionReachAnotherInstall();
    }
}
