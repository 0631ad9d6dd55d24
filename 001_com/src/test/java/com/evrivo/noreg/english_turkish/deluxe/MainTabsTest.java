/*
 * Drives the app under Robolectric from its launcher intent to the tab screen, then checks the
 * dictionary, favourites and history tabs against the bases that SampleBases installs. Each test
 * installs the bases first. launch() then starts Start, waits in nextStarted for the activity it
 * opens, and builds that activity with build(). currentTab() builds the activity of whichever tab
 * is current from the intent of its TabHost spec, so every tab change is followed by a currentTab
 * call. Between steps, SampleBases.settle gives the app's background work time to reach the views.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.evrivo.core.Base64;
import com.evrivo.core.WordItem;
import com.evrivo.core.collections.PersistentFavorites;
import com.evrivo.core.collections.PersistentHistory;

import com.evrivo.settings.PreferencesKeys;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start reaches the main tabs; the dictionary, favourites and history tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Runs the main looper, its clock included, until the activity starts another one. */
    static Intent nextStarted(Activity activity) throws Exception {
        // Polls for at most 50 rounds of 100 ms real time and 100 ms looper time each, so about 5
        // s of each. It returns null if nothing was started, and build(null) then throws a
        // NullPointerException at getComponent.
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            SampleBases.settle(100);
            // settle only runs tasks that are already due; idleFor also moves the paused looper's
            // clock, so posts delayed on the main thread get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Builds the activity that an intent names, as the system would start it. */
    static Activity build(Intent intent) throws Exception {
        // asSubclass fails at once if the named class is not an Activity; setup() takes it through
        // create, start and resume, as a real start would.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Gives the loading that onCreate starts time to fill the views before callers assert on
        // them.
        SampleBases.settle(300);
        return activity;
    }

    /** Starts the app from the launcher, as its icon does, and returns the screen that Start opens. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the manifest's launcher entry, so Start gets the same action and category as
        // a tap on the icon.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return build(nextStarted(Robolectric.buildActivity(Start.class, launch).setup().get()));
    }

    /** Builds the activity of the tab screen's current tab, as the TabHost would. */
    static Activity currentTab(EvriVoTabActivity tabs) throws Exception {
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // The shadow of the current TabSpec holds the intent the tab was set up with, and build()
        // turns it into a fresh activity.
        return build(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
    }

    /** Puts the sample base in place, starts the app and returns its dictionary tab. */
    static DictionaryActivity startToDictionary() throws Exception {
        SampleBases.install(RuntimeEnvironment.getApplication());
        return (DictionaryActivity) currentTab((EvriVoTabActivity) launch());
    }

    /**
     * Casts the adapter item to WordItem; the position must lie within the list's count.
     */
    static String word(ListView list, int position) {
        return ((WordItem) list.getItemAtPosition(position)).getWord();
    }

    /** The word of the entry that a started TranslateActivity is to show. */
    private static String opened(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue. Each call therefore
        // checks the next start, and a call with no new start fails at getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), intent.getComponent().getClassName());
        // The entry travels as the Serializable extra "item".
        return ((WordItem) intent.getSerializableExtra("item")).getWord();
    }

    private static void confirm() throws Exception {
        // Uses the most recently shown dialog, so it must follow directly on the action that
        // opened the confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(300);
    }

    @Test
    public void startShowsTheTabsWithTheWordListOfEachDirection() throws Exception {
        // The bases must be in place before launch, or Start would not reach the tabs.
        SampleBases.install(RuntimeEnvironment.getApplication());
        EvriVoTabActivity tabs = (EvriVoTabActivity) launch();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        for (TabsName tab : TabsName.values()) {
            // Each TabsName constant must have a spec tagged with its enum name.
            assertNotNull(shadowOf(host).getSpecByTag(tab.name()));
        }
        assertEquals("dictionary", host.getCurrentTabTag());

        DictionaryActivity dictionary = (DictionaryActivity) currentTab(tabs);
        ListView list = (ListView) dictionary.findViewById(R.id.word_list);
        Button direction = (Button) dictionary.findViewById(R.id.direction_button);
        // The dictionary opens in the English-to-Turkish direction, with the sample words sorted.
        assertEquals("En-Tr", direction.getText().toString());
        assertEquals("apple", word(list, 0));
        assertEquals("book", word(list, 1));

        // The same ListView is refilled after the toggle, so it is read again once settle has run.
        direction.performClick();
        SampleBases.settle(300);
        assertEquals("Tr-En", direction.getText().toString());
        assertEquals("ağaç", word(list, 0));
    }

    /** Turkish casing must not reach the fixed brand names that the start parses. */
    @Test
    @Config(qualifiers = "tr-rTR")
    public void onATurkishDeviceTheStartReachesTheDictionaryTab() throws Exception {
        // Passes only if the whole start, run under the tr-rTR locale, reaches a filled dictionary
        // list.
        assertEquals("apple", word((ListView) startToDictionary().findViewById(R.id.word_list), 0));
    }

    @Test
    public void typingScrollsTheListToTheNearestWordAndTheClearButtonEmptiesTheField() throws Exception {
        DictionaryActivity dictionary = startToDictionary();
        ListView list = (ListView) dictionary.findViewById(R.id.word_list);
        EditText search = (EditText) dictionary.findViewById(R.id.search_input);
        // "hous" is not itself a word; the list scrolls so that "house" is the first visible row.
        search.setText("hous");
        SampleBases.settle(300);
        assertEquals("house", word(list, list.getFirstVisiblePosition()));

        // A single ACTION_DOWN at the field's right end, 5 px in, lands on its clear button and
        // empties the text.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, search.getWidth() - 5, 5, 0));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void theTestModeCodeOpensItsDialogWhoseSaveAndResetKeepAndClearTheFlag() throws Exception {
        DictionaryActivity dictionary = startToDictionary();
        EditText search = (EditText) dictionary.findViewById(R.id.search_input);
        // The flag lives in its own private preferences file, not in the app settings.
        SharedPreferences testMode = dictionary.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE);
        search.setText("*#testmode#");
        // The field is emptied as soon as the code matches, so the code never reaches the search.
        assertEquals("", search.getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.develNewsCheckBox)).setChecked(true);
        // The positive button saves the box's state into the flag.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click handling and the preference write run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(testMode.getBoolean("KEY_NEWS_DEVEL", false));

        search.setText("*#testmode#");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Reopening the dialog shows the stored state.
        assertTrue(((CheckBox) dialog.findViewById(R.id.develNewsCheckBox)).isChecked());
        // The neutral button removes the key altogether rather than writing false.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // contains() is checked, not getBoolean, because getBoolean with a false default could not
        // tell a removed key from a false one.
        assertFalse(testMode.contains("KEY_NEWS_DEVEL"));
    }

    @Test
    public void tapOrEnterOpensTheEntry() throws Exception {
        DictionaryActivity dictionary = startToDictionary();
        ListView list = (ListView) dictionary.findViewById(R.id.word_list);
        // Row 1 is "book" in the sample list.
        shadowOf(list).performItemClick(1);
        assertEquals("book", opened(dictionary));

        EditText search = (EditText) dictionary.findViewById(R.id.search_input);
        search.setText("hous");
        SampleBases.settle(300);
        // Enter opens the row that the typed text selected.
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("house", opened(dictionary));
    }

    @Test
    public void storedFavouritesShowOpenAndAreDeleted() throws Exception {
        SampleBases.install(RuntimeEnvironment.getApplication());
        EvriVoTabActivity tabs = (EvriVoTabActivity) launch();
        // Rows 0 and 1 of the dictionary list supply real WordItems for the store.
        ListView words = (ListView) currentTab(tabs).findViewById(R.id.word_list);
        // The favourites are written straight into the store, opened and closed around the writes,
        // so the tab finds them when it is built.
        PersistentFavorites stored = new PersistentFavorites(tabs);
        stored.open();
        stored.add((WordItem) words.getItemAtPosition(0));
        stored.add((WordItem) words.getItemAtPosition(1));
        stored.close();

        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("favorites");
        FavoritesActivity favorites = (FavoritesActivity) currentTab(tabs);
        ListView list = (ListView) favorites.findViewById(R.id.favorites_list);
        // Both stored items show; their order is not assumed, so the opened word is compared with
        // row 1's word.
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals(word(list, 1), opened(favorites));

        String kept = word(list, 1);
        // The long-click listener is called directly for row 0, with a null view and id 0. Once
        // confirmed, the former row 1 moves to row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(1, list.getCount());
        assertEquals(kept, word(list, 0));

        // Delete-all asks for confirmation too, and afterwards the list is empty.
        favorites.findViewById(R.id.favorites_delete_all).performClick();
        confirm();
        assertEquals(0, list.getCount());
    }

    @Test
    public void anOpenedWordShowsInTheHistory() throws Exception {
        SampleBases.install(RuntimeEnvironment.getApplication());
        EvriVoTabActivity tabs = (EvriVoTabActivity) launch();
        DictionaryActivity dictionary = (DictionaryActivity) currentTab(tabs);
        ListView words = (ListView) dictionary.findViewById(R.id.word_list);
        // Row 2 is clicked and its word read back, whatever it is.
        shadowOf(words).performItemClick(2);
        String word = word(words, 2);
        // Builds the started TranslateActivity so its start-up runs; the history tab is then
        // expected to hold exactly that word.
        build(shadowOf(dictionary).getNextStartedActivity());

        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("history");
        HistoryActivity history = (HistoryActivity) currentTab(tabs);
        ListView list = (ListView) history.findViewById(R.id.history_list);
        assertEquals(1, list.getCount());
        assertEquals(word, word(list, 0));
        // Checks that the entry also reached the persistent store, not only the list.
        PersistentHistory stored = new PersistentHistory(tabs);
        stored.open();
        assertTrue(stored.containsWord((WordItem) list.getItemAtPosition(0)));
        stored.close();
        shadowOf(list).performItemClick(0);
        // An entry opened from the history starts the translation screen with the same word.
        assertEquals(word, opened(history));
    }

    @Test
    public void historyThatAnOlderVersionKeptMovesIntoTheHistoryOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The entry class is loaded and built by name through reflection, with its constructor
        // made accessible.
        Constructor<?> entry = Class.forName("com.evrivo.core.collections.HistoryEntry").getDeclaredConstructor();
        entry.setAccessible(true);
        Object tree = entry.newInstance();
        // dictId packs four characters into one int, one per byte with the first character
        // highest, and word is set to "tree".
        for (Object[] field : new Object[][] {{"word", "tree"}, {"dictId", 'e' << 24 | 'n' << 16 | 'g' << 8 | 'l'}}) {
            Field declared = tree.getClass().getDeclaredField((String) field[0]);
            declared.setAccessible(true);
            declared.set(tree, field[1]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The preference holds a Java-serialized ArrayList of entries, Base64-encoded under the
        // key "History" of the migrated settings.
        new ObjectOutputStream(bytes).writeObject(new ArrayList<Object>(Arrays.asList(tree)));
        SharedPreferences settings = PreferencesKeys.getMigratedSettings(app);
        // commit() writes synchronously, so the value is there before the app starts.
        settings.edit().putString("History", Base64.encode(bytes.toByteArray())).commit();

        SampleBases.install(app);
        EvriVoTabActivity tabs = (EvriVoTabActivity) launch();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("history");
        ListView list = (ListView) currentTab(tabs).findViewById(R.id.history_list);
        // The single stored entry shows in the history tab.
        assertEquals(1, list.getCount());
        assertEquals("tree", word(list, 0));
        // The key is gone after the move, so a later start cannot move the entry again.
        assertFalse(settings.contains("History"));
    }
}
