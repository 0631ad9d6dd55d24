/*
 * Robolectric tests that drive handwriting input through the real activities, from the launcher
 * screen to the dictionary tab's pen panel, the pen settings and the copybook screens. Each
 * dictionary test installs the sample bases, builds Start, the tab host and the dictionary tab in
 * turn from the intents each one starts, opens the panel from the input popup, then sends it
 * hand-built MotionEvents. Letters are point lists in a 100 by 100 box that write scales to the
 * panel's height and sets side by side. After input, SampleBases.settle waits before the search
 * field, the word list or the drawn ink are checked.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.evrivo.noreg.english_turkish.deluxe.DictionaryActivity;
import com.evrivo.noreg.english_turkish.deluxe.EvriVoTabActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.noreg.english_turkish.deluxe.SampleBases;
import com.evrivo.noreg.english_turkish.deluxe.Start;
import com.evrivo.settings.PreferenceBaseActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Handwriting input: the pen panel that the dictionary tab's input popup opens over its word list,
 * the pen settings and the copybook, with the recogniser stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
// The pen width is seen in what the panel draws.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwritingTest {

    /** Letters as the stand-in's data file pprsm.dt writes them, in a 100 by 100 box. */
    private static final float[][][] G = {{{68, 42}, {50, 35}, {35, 40}, {30, 52}, {36, 64}, {52, 68}, {68, 60}, {68, 35}, {68, 90}, {58, 100}, {40, 100}, {30, 92}}};
    /**
     * A closed loop: the stroke starts and ends at (50, 35).
     */
    private static final float[][][] O = {{{50, 35}, {35, 40}, {28, 52}, {35, 66}, {50, 70}, {65, 66}, {72, 52}, {65, 40}, {50, 35}}};
    /**
     * One stroke straight down, ending in a short hook to the right.
     */
    private static final float[][][] DOTLESS_I = {{{50, 35}, {50, 64}, {56, 70}}};
    /**
     * Raw pixels, used with scale 1: a near-level line drawn right to left from x 300 to x 60.
     */
    private static final float[][] SWIPE = {{300, 60}, {220, 62}, {140, 61}, {60, 60}};

    /**
     * Shared by the helpers for the package manager, strings and the shadow that records popup
     * windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from the launcher and builds the dictionary tab, as the tab host would. */
    private DictionaryActivity dictionaryTab() throws Exception {
        // The bases go in before Start is built, so Start runs against them.
        SampleBases.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric does not launch started activities itself, so each intent is read back from
        // the shadow of the activity that issued it and built by hand.
        Activity start = Robolectric.buildActivity(Start.class, launch).setup().get();
        SampleBases.settle(1500);
        EvriVoTabActivity tabs = Robolectric.buildActivity(EvriVoTabActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // visible() attaches the tab to a window so its views are laid out; write and inkWidth
        // rely on the panel's real width and height.
        Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, tab).setup().visible().get();
        SampleBases.settle(300);
        return dictionary;
    }

    /** Opens the input popup and chooses its handwriting item; returns the panel's writing view. */
    private InputView openPen(DictionaryActivity dictionary) throws Exception {
        dictionary.findViewById(R.id.input_button).performClick();
        // The item is found by its btn_scan_text label in the latest popup, and the click goes to
        // the item_container of the label's parent, not to the label itself.
        View item = find(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.btn_scan_text));
        ((View) item.getParent()).findViewById(R.id.item_container).performClick();
        SampleBases.settle(300);
        // The first InputView anywhere in the decor view; null here means the panel did not open.
        return (InputView) find(dictionary.getWindow().getDecorView(), InputView.class);
    }

    /** The first view under root that is of the type, or a TextView with the text. */
    private static View find(View root, Object what) {
        // Depth-first, parent before children. A Class matches by instanceof; any other value is
        // compared with a TextView's text, so an EditText or Button holding that text matches too.
        // Example: find(root, SeekBar.class) gives the first SeekBar met, or null when there is
        // none.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The ViewGroup check is part of the loop condition, so a leaf ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Moves the pen along the points, then lifts it unless the stroke is to go on. */
    private static void stroke(View pane, float[][] points, float left, float scale, boolean lift) {
        // All events of a stroke share this down time and are 10 ms apart.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last is UP only when lift is true, the rest MOVE. With
            // lift false the pen stays down, which inkWidth needs; a one-point stroke sends DOWN
            // alone.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : lift && i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x is left plus the point times scale, y is 10 plus the point times scale; SWIPE's
            // first point at scale 1 lands at (300, 70).
            pane.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action,
                    left + points[i][0] * scale, 10 + points[i][1] * scale, 0));
        }
    }

    /** Writes the letters side by side and waits for the recogniser's timer and result. */
    private static void write(View pane, float[][][]... letters) throws Exception {
        // A letter's 100 units fill two thirds of the height. Letters start at x 20 and step 110
        // units, the box plus a 10-unit gap. Example: height 300 gives scale 2, so G starts at x
        // 20, O at x 240, and G's lowest point lands at y 210.
        float scale = pane.getHeight() / 150f;
        for (int l = 0; l < letters.length; l++) {
            for (float[][] points : letters[l]) {
                stroke(pane, points, 20 + 110 * scale * l, scale, true);
            }
        }
        // A single wait after all letters, so they are recognised together rather than one by one.
        SampleBases.settle(1000);
    }

    private static String text(DictionaryActivity dictionary) {
        return ((EditText) dictionary.findViewById(R.id.search_input)).getText().toString();
    }

    @Test
    public void strokesBecomeCharactersInTheSearchFieldAndTheListFollows() throws Exception {
        DictionaryActivity dictionary = dictionaryTab();
        InputView pane = openPen(dictionary);
        // The panel's container is shown once the popup item is chosen.
        assertEquals(View.VISIBLE, ((View) pane.getParent()).getVisibility());

        write(pane, G, O);
        assertEquals("go", text(dictionary));
        ListView list = (ListView) dictionary.findViewById(R.id.word_list);
        // The list has moved so that its first visible row is the typed word.
        assertEquals("go", ((WordItem) list.getItemAtPosition(list.getFirstVisiblePosition())).getWord());
    }

    @Test
    public void theSwipeDeletesAndTheHeldUndoRepeatsBackspace() throws Exception {
        DictionaryActivity dictionary = dictionaryTab();
        InputView pane = openPen(dictionary);
        write(pane, G, O);

        // The swipe removes one character: "go" becomes "g".
        stroke(pane, SWIPE, 0, 1, true);
        SampleBases.settle(500);
        assertEquals("g", text(dictionary));

        write(pane, G, O, O);
        // The cursor is at the end, so the new letters are appended after the g.
        assertEquals("ggoo", text(dictionary));
        // The undo button, held for 250 ms: the second button of the panel's button row.
        View undo = ((ViewGroup) ((ViewGroup) pane.getParent()).getChildAt(1)).getChildAt(1);
        undo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        undo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // From "ggoo" to "g": one hold took off three characters.
        assertEquals("g", text(dictionary));

        // An undo while a letter waits for recognition: the letter follows the shortened text.
        stroke(pane, O[0], 20, pane.getHeight() / 150f, true);
        undo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        undo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        SampleBases.settle(1000);
        // Worked through: the undo empties "g", then the waiting O is recognised into the empty
        // field, giving "o".
        assertEquals("o", text(dictionary));

        // A space while a letter waits, with text after the cursor.
        ((EditText) dictionary.findViewById(R.id.search_input)).setSelection(0);
        stroke(pane, G[0], 20, pane.getHeight() / 150f, true);
        ((ViewGroup) undo.getParent()).getChildAt(0).performClick();
        SampleBases.settle(1000);
        // With "o" and the cursor at 0, the space goes in first, giving " o" with the cursor at 1,
        // and the waiting g is then inserted at the cursor, giving " go".
        assertEquals(" go", text(dictionary));
    }

    @Test
    public void aTextOfMoreThan256CharactersTakesLettersBeforeAndAfterTheCursor() throws Exception {
        DictionaryActivity dictionary = dictionaryTab();
        InputView pane = openPen(dictionary);
        EditText search = (EditText) dictionary.findViewById(R.id.search_input);
        // 300 characters, more than the 256 of the test's name; each letter is written once at the
        // end and once at the start, and the rest of the text must stay as it was.
        String longText = "go".repeat(150);
        search.setText(longText);
        search.setSelection(longText.length());
        write(pane, O);
        assertEquals(longText + "o", text(dictionary));

        search.setSelection(0);
        write(pane, G);
        assertEquals("g" + longText + "o", text(dictionary));
    }

    @Test
    public void thePanelFollowsTheDictionarysLanguage() throws Exception {
        DictionaryActivity dictionary = dictionaryTab();
        InputView pane = openPen(dictionary);
        // English has no dotless i: the nearest English letter is taken.
        write(pane, DOTLESS_I);
        // Worked the same way below: after the switch the same strokes give the dotless i,
        // appended after the l.
        assertEquals("l", text(dictionary));

        // direction_button swaps the dictionary's direction, and the panel's language follows it.
        dictionary.findViewById(R.id.direction_button).performClick();
        SampleBases.settle(300);
        write(pane, DOTLESS_I);
        assertEquals("lı", text(dictionary));
    }

    /** How many pixels across the panel's ink is, where the stroke being drawn crosses x. */
    private static int inkWidth(View pane, int x) {
        // The panel is drawn into its own bitmap, so only what its draw produces is measured.
        Bitmap bitmap = Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888);
        pane.draw(new Canvas(bitmap));
        int width = 0;
        // The whole column x is counted, so a stroke that crossed x twice would count twice; SWIPE
        // crosses it once.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int pixel = bitmap.getPixel(x, y);
            // A pixel counts as ink when it is more than half opaque and its blue channel is above
            // 128.
            if (Color.alpha(pixel) > 128 && Color.blue(pixel) > 128) {
                width++;
            }
        }
        return width;
    }

    @Test
    public void theSettingsChangeThePenWidthThatThePanelDrawsWith() throws Exception {
        DictionaryActivity dictionary = dictionaryTab();
        InputView pane = openPen(dictionary);
        // Not lifted, so the line being drawn is on the panel when it is measured.
        stroke(pane, SWIPE, 0, 1, false);
        // Column 180 lies between SWIPE's points at x 220 and x 140, where the line runs at about
        // y 71; the delta allows 12 plus or minus 1 pixel before any setting is changed.
        assertEquals(12, inkWidth(pane, 180), 1);
        // Lifts the pen left down by the unlifted stroke, so the next stroke starts with a new
        // DOWN.
        pane.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 60, 0));
        SampleBases.settle(500);

        // The app's settings open the pen settings, whose pen width dialog has a seek bar.
        PreferenceActivity appSettings = Robolectric.buildActivity(PreferenceBaseActivity.class).setup().get();
        PenReaderSettings settings = Robolectric.buildActivity(PenReaderSettings.class,
                appSettings.findPreference("penreader_settings").getIntent()).setup().visible().get();
        // Opens the pen width preference's dialog; the looper is idled so the dialog exists before
        // it is fetched.
        settings.findPreference("seek_bar_pen_width").performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = (SeekBar) find(dialog.getWindow().getDecorView(), SeekBar.class);
        // Dragged to its end: width 30.
        seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seekBar.getWidth() - 1, 5, 0));
        // Down and up at the seek bar's last pixel, so its value jumps to the end of the range.
        seekBar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, seekBar.getWidth() - 1, 5, 0));
        // The same pane is used afterwards without being reopened, so the new width must reach the
        // open panel.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        stroke(pane, SWIPE, 0, 1, false);
        assertEquals(30, inkWidth(pane, 180), 1);
    }

    /** Builds the activity that the activity started last. */
    private static Activity next(Activity from) throws Exception {
        // The next started activity's class is loaded by name from its intent, then built, shown
        // and idled so its posted work has run.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The copybook's first variant of t, from a new variant screen. */
    private static TrajectoryView firstVariant(Intent intent) {
        // A fresh screen each time, so the usage read back is what was saved, not what an earlier
        // screen held in memory.
        PRCopyBookVariant variants = Robolectric.buildActivity(PRCopyBookVariant.class, intent).setup().visible().get();
        return (TrajectoryView) find(variants.getWindow().getDecorView(), TrajectoryView.class);
    }

    @Test
    public void aLanguageWithoutLettersShowsTheLetterScreenWithoutItsGrid() throws Exception {
        // Language id 1 is passed as a language with no letters; the screen must still come up
        // with the copybook title and no grid.
        PRCopyBookLetter letters = Robolectric.buildActivity(PRCopyBookLetter.class,
                new Intent(app, PRCopyBookLetter.class).putExtra("SAVE_LANGUAGE_ID", 1)).setup().visible().get();
        TextView title = (TextView) letters.findViewById(android.R.id.title);
        assertTrue(title != null && app.getString(R.string.pen_copy_book).equals(title.getText().toString()));
        assertEquals(null, letters.gridView);
    }

    @Test
    public void aUsageSetInTheCopybookIsSavedAndRestored() throws Exception {
        PreferenceActivity appSettings = Robolectric.buildActivity(PreferenceBaseActivity.class).setup().get();
        PenReaderSettings settings = Robolectric.buildActivity(PenReaderSettings.class,
                appSettings.findPreference("penreader_settings").getIntent()).setup().get();
        // The copybook opens from the last preference on the pen settings screen.
        PRCopyBookLang copybook = Robolectric.buildActivity(PRCopyBookLang.class,
                settings.getPreferenceScreen().getPreference(settings.getPreferenceScreen().getPreferenceCount() - 1).getIntent())
                .setup().visible().get();
        find(copybook.getWindow().getDecorView(), app.getString(R.string.pen_languages)).performClick();
        SelectCBLang languages = (SelectCBLang) next(copybook);
        ListView languageList = (ListView) find(languages.getWindow().getDecorView(), ListView.class);
        // The first language is chosen; the letter screen is built from the intent that
        // SelectCBLang started.
        shadowOf(languageList).performItemClick(0);
        PRCopyBookLetter letters = (PRCopyBookLetter) next(languages);

        // The filter leaves the letter t alone in the grid; a tap on it opens its variants.
        ((EditText) letters.findViewById(11)).setText("t");
        // The looper runs so the filter reaches the grid before the grid is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = find(letters.gridView, LetterCellView.class);
        // The tap goes to the cell's grandparent, at the cell's centre shifted by the letter
        // screen's padding and initialColumns fields; only an UP event is sent.
        View grid = (View) cell.getParent().getParent();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                letters.padding + cell.getWidth() / 2f, letters.initialColumns + cell.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent variantsOfT = shadowOf(letters).getNextStartedActivity();
        // getCharExtra falls back to '\0', so a missing extra also fails here.
        assertEquals('t', variantsOfT.getCharExtra("SAVE_SYMB_ID", '\0'));

        PRCopyBookVariant variants = Robolectric.buildActivity(PRCopyBookVariant.class, variantsOfT).setup().visible().get();
        TrajectoryView variant = (TrajectoryView) find(variants.getWindow().getDecorView(), TrajectoryView.class);
        // Usage 0 is also the value that restore gives back below.
        assertEquals(0, variant.usage);
        // A long press offers often, rarely and never; never is chosen, and Back saves it.
        variant.performLongClick();
        // Item 2, the third of often, rarely and never, so the saved usage becomes 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        variants.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, firstVariant(variantsOfT).usage);

        // The copybook's restore button gives every variant its usage again.
        find(copybook.getWindow().getDecorView(), app.getString(R.string.pen_restore_usage)).performClick();
        // The restore is confirmed with the positive button and the looper run before a new
        // variant screen is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, firstVariant(variantsOfT).usage);
    }
}
