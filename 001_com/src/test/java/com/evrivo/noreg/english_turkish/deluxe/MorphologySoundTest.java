/*
 * Checks word-form lookup and sound playback, starting from the dictionary tab on the sample bases
 * that MainTabsTest.startToDictionary sets up. A ShadowAudioTrack listener, added in setUp and
 * removed in tearDown, copies every buffer written to an AudioTrack into played and keeps the last
 * sample rate. playedSound drains that buffer after letting playback run. The expected audio is
 * read straight from the base files by soundBaseSamples and wavSamples. type, open and forms lead
 * from the search field to the translation screen and on to the forms screen. page and formsPage
 * read the HTML last loaded into a web view.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.evrivo.widget.SwitcherLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Morphology and sound, run from the dictionary tab on the sample bases. The host's
 * AudioTrack plays nothing: the tests keep what the app writes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MorphologySoundTest {

    /**
     * Collects bytes across writes until playedSound resets it, so each check sees only the sound
     * played since the last one.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private int playedRate;
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        @Override
        public void onAudioDataWritten(AudioTrack track, byte[] audioData, AudioFormat format) {
            played.write(audioData, 0, audioData.length);
            // Overwritten on every write, so it holds the rate of the last buffer written.
            playedRate = format.getSampleRate();
        }
    };

    private DictionaryActivity dict;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The listener is registered through a static method, so it must be removed in tearDown or
        // later tests would keep writing into this instance.
        ShadowAudioTrack.addAudioDataListener(listener);
        dict = MainTabsTest.startToDictionary();
        list = (ListView) dict.findViewById(R.id.word_list);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Types the text into the tab's search field and returns the row that the list selects. */
    private WordItem type(String text) throws Exception {
        ((EditText) dict.findViewById(R.id.search_input)).setText(text);
        SampleBases.settle(500);
        // selectedPosition is the row that the activity chose for the typed text, read directly
        // from its field.
        return (WordItem) list.getItemAtPosition(dict.selectedPosition);
    }

    /** Types the text and presses Enter: the translation screen of the selected row. */
    private TranslateActivity open(String text) throws Exception {
        type(text);
        ((EditText) dict.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // nextStarted polls the looper, because the start may only come after queued work has run.
        TranslateActivity activity = (TranslateActivity) MainTabsTest.build(MainTabsTest.nextStarted(dict));
        // Gives the article time to be built and loaded into the web view.
        SampleBases.settle(1000);
        return activity;
    }

    private static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the forms button of the translation screen and shows the forms screen it starts. */
    private static MorphoFormsActivity forms(TranslateActivity activity) throws Exception {
        View button = activity.findViewById(R.id.morphoButton);
        // Fails here, with a clear reason, when the word has no forms button showing.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return (MorphoFormsActivity) MainTabsTest.build(shadowOf(activity).getNextStartedActivity());
    }

    private static String formsPage(MorphoFormsActivity activity) {
        // Reads the web view inside the switcher's current page, the one on screen.
        return page((WebView) activity.switcher.getCurrentView().findViewById(R.id.wv_content));
    }

    private static String title(MorphoFormsActivity activity) {
        return ((TextView) activity.findViewById(R.id.header_title)).getText().toString();
    }

    /**
     * A 100 ms swipe at y 300 to 310. Going from x 400 to 10 moves left and forward; going from 10
     * to 400 moves back.
     */
    private static void swipe(MorphoFormsActivity activity, int fromX, int toX) {
        ((SwitcherLayout) activity.switcher.getCurrentView()).dispatchSwipe(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 310, 0));
        // One second of looper time lets the page flip finish before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the sound be played, and the clip's time pass so that the player takes the next one. */
    private byte[] playedSound() throws Exception {
        // Real time for the sound work to write its data, then 3 s of looper time so that the
        // clip's length counts as passed.
        SampleBases.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        byte[] result = played.toByteArray();
        played.reset();
        return result;
    }

    /** The samples of a word of the sound base, found as the base's own lines describe them. */
    private static byte[] soundBaseSamples(String word) throws Exception {
        byte[] prc = Files.readAllBytes(new File("../stubs/bases/EnglishSound.prc").toPath());
        // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets in prc.
        String text = new String(prc, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\nwords\t") + 1;
        int end = text.indexOf('\n', start);
        // The count follows the six characters of "words\t" on that line.
        int count = Integer.parseInt(text.substring(start + 6, end));
        int first = -1;
        int length = 0;
        // Reads count index lines of the form word, first, length; if a word appears twice, the
        // last match wins.
        for (int i = 0; i < count; i++) {
            start = end + 1;
            end = text.indexOf('\n', start);
            String[] fields = text.substring(start, end).split("\t");
            if (fields[0].equals(word)) {
                first = Integer.parseInt(fields[1]);
                length = Integer.parseInt(fields[2]);
            }
        }
        // The samples start right after the last index line; first and length count 16-bit
        // samples, hence the doubling. For example, first 100 and length 50 take bytes at+0 to
        // at+100, with at set 200 bytes past the index.
        int at = end + 1 + 2 * first;
        return Arrays.copyOfRange(prc, at, at + 2 * length);
    }

    /** The samples of a sound of the dictionary base: its WAV file less the 44-byte header. */
    private static byte[] wavSamples(String name) throws Exception {
        byte[] wave = Files.readAllBytes(new File("../stubs/bases", name).toPath());
        // Skips the 44 header bytes of a plain PCM WAV, leaving only samples, as written to the
        // track.
        return Arrays.copyOfRange(wave, 44, wave.length);
    }

    @Test
    public void anInflectedFormOpensTheEntryOfItsBaseWithItsFormsMarked() throws Exception {
        WordItem row = type("went");
        assertEquals("went", row.getWord());
        // A typed form that is not its own base gets a row with morphology state.
        assertTrue(row.hasMorphoState());

        TranslateActivity activity = open("went");
        String article = page(activity.translator.getWebView());
        // The article of the base word "go" is shown, and all three forms are highlighted.
        assertTrue(article.contains("g('gitmek',"));
        assertTrue(article.contains("<hl>go</hl>"));
        assertTrue(article.contains("<hl>went</hl>"));
        assertTrue(article.contains("<hl>gone</hl>"));
    }

    @Test
    public void onlyAnotherFormOfAWordGetsAMorphologyRow() throws Exception {
        int words = list.getCount();
        WordItem row = type("go");
        assertEquals("go", row.getWord());
        assertFalse(row.hasMorphoState());
        // "go" is a listed word itself, so no extra row is added.
        assertEquals(words, list.getCount());
        // Text with a separator is not a word form.
        assertNull(dict.getDictionary().getMorphoState("went on"));
        type("went");
        // "went" adds exactly one row, the morphology row.
        assertEquals(words + 1, list.getCount());
    }

    @Test
    public void theFormsScreenShowsTheParadigmOfGo() throws Exception {
        MorphoFormsActivity activity = forms(open("go"));
        // The title is the form, two spaces, then the position out of the count.
        assertEquals("go  1/1", title(activity));
        String html = formsPage(activity);
        assertTrue(html.contains("<span class='column2'>he/she/it</span></td><td align='center'><span class='column3'>goes</span>"));
        assertTrue(html.contains("<span class='column1'>past participle</span></td><td align='center'><span class='column3'>gone</span>"));
        // The searched form is marked in every table that holds it.
        assertTrue(html.contains("<span class='column1'>infinitive</span></td><td align='center'><span class='column3 red'>go</span>"));
        assertTrue(html.contains(".column3 {"));
        // Splitting yields one piece more than the number of matches, so both counts come to 3
        // tables.
        assertEquals(3, html.split("<table ").length - 1);
        assertEquals(3, html.split("</table>").length - 1);
        // With one form only, forward is disabled.
        assertFalse(activity.findViewById(R.id.morpho_forward).isEnabled());
    }

    @Test
    public void theFormsScreenFlipsBetweenBaseFormsByButtonsAndSwipes() throws Exception {
        MorphoFormsActivity activity = forms(open("saw"));
        // "saw" maps to two base forms; their order is taken from the activity, not assumed.
        assertEquals(2, activity.forms.length);
        String first = activity.forms[0];
        String second = activity.forms[1];
        assertEquals(first + "  1/2", title(activity));
        assertFalse(activity.findViewById(R.id.morpho_back).isEnabled());

        activity.findViewById(R.id.morpho_forward).performClick();
        SampleBases.settle(300);
        assertEquals(second + "  2/2", title(activity));
        assertFalse(activity.findViewById(R.id.morpho_forward).isEnabled());
        String last = formsPage(activity);
        // The page writes the second form's second character as a numeric reference; for an 'e',
        // that would be &#101;.
        assertTrue(last, last.contains("&#" + (int) second.charAt(1) + ";"));

        // A swipe past the last form leaves it shown.
        swipe(activity, 400, 10);
        // The swipe forward past the end keeps index 1 and the same page.
        assertEquals(1, activity.formIndex);
        assertEquals(last, formsPage(activity));

        // A backward swipe returns to the first form and enables forward again.
        swipe(activity, 10, 400);
        assertEquals(first + "  1/2", title(activity));
        assertTrue(activity.findViewById(R.id.morpho_forward).isEnabled());
    }

    @Test
    public void theListsSoundButtonPlaysTheWordFromTheSoundBase() throws Exception {
        type("book");
        View row = list.getAdapter().getView(dict.selectedPosition, null, list);
        // The sound button is found in a row view built by the adapter for the selected position.
        row.findViewById(R.id.start).performClick();
        assertArrayEquals(soundBaseSamples("book"), playedSound());
        // The sound base plays at 8000 Hz.
        assertEquals(8000, playedRate);
        // Playing also leaves a WAV copy in the cache's soundCache folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "soundCache/EnglishSound_3.wav").exists());

        // A word with a sound of its own in the dictionary base plays that one.
        type("apple");
        list.getAdapter().getView(dict.selectedPosition, null, list).findViewById(R.id.start).performClick();
        // apple's own WAV from the dictionary base is played in place of the sound-base samples.
        assertArrayEquals(wavSamples("EnglishTurkish_apple.wav"), playedSound());

        // The Turkish word has no sound: its row shows no button, and a tap plays nothing.
        dict.findViewById(R.id.direction_button).performClick();
        SampleBases.settle(500);
        assertEquals("ekmek", type("ekmek").getWord());
        row = list.getAdapter().getView(dict.selectedPosition, null, list);
        // The hidden button can still be clicked in a test; the click plays nothing.
        assertEquals(View.GONE, row.findViewById(R.id.start).getVisibility());
        row.findViewById(R.id.start).performClick();
        // Zero bytes shows that nothing at all reached the track.
        assertEquals(0, playedSound().length);
    }

    @Test
    public void theArticlesSoundIconPlaysTheEntrysSound() throws Exception {
        TranslateActivity activity = open("go");
        WebView view = activity.translator.getWebView();
        // The article's sound icon navigates to a sound: URL.
        assertTrue(page(view).contains("window.location='sound:/0?id=0'"));
        // Calls the client as the web view would on that navigation; true means the app handled
        // the URL itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "sound:/0?id=0"));
        assertArrayEquals(wavSamples("EnglishTurkish_go.wav"), playedSound());
        // go's WAV plays at 11025 Hz, its own rate, unlike the 8000 Hz of the sound base.
        assertEquals(11025, playedRate);
    }
}
