/*
 * Drives how the app handles outside text: a clipboard word or phrase at launch, ACTION_SEND
 * text/plain shares resolved to ShareTranslateActivity, and the similar-words screen opened by a
 * translation request. Each test first reaches the dictionary through MainTabsTest, then follows
 * the screen the text opens. A single word opens TranslateActivity, a phrase opens a screen with
 * its known words linked, and a word with two base forms raises a chooser. The helpers read
 * results as the user sees them: links in a text view, the last HTML loaded into a web view, and
 * the latest toast's text.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text from the clipboard or shared by another app, phrases and similar words.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedTextTest {

    /**
     * The assertions expect links on exactly eat, apple and bread from this sentence.
     */
    private static final String PHRASE = "I eat an apple and bread.";

    /** Starts the app once, puts the text on the clipboard, starts it again and returns what it opens. */
    private static Activity startWithClipboard(String text) throws Exception {
        // The first start opens the dictionary before the clipboard is set, so only the second
        // launch sees the text.
        MainTabsTest.startToDictionary();
        clipboard().setText(text);
        // The activity the launch starts next is built and returned.
        Intent next = MainTabsTest.nextStarted(MainTabsTest.launch());
        return MainTabsTest.build(next);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Shares the text with the started app, as another app's SEND does, and waits for its lookup. */
    private static ShareTranslateActivity share(String text) throws Exception {
        // setPackage limits resolution to this app, and the resolved component is set so that
        // build can create the activity.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        send.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ShareTranslateActivity activity = (ShareTranslateActivity) MainTabsTest.build(
                send.setComponent(send.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())));
        // Polls up to 50 times while the activity is open and the latest dialog is a
        // ProgressDialog, that is while the lookup runs.
        for (int i = 0; i < 50 && !activity.isFinishing()
                && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
            SampleBases.settle(100);
        }
        return activity;
    }

    private static String word(Intent translation) {
        // Fails unless the intent opens TranslateActivity, then returns the word of its serialized
        // WordItem.
        assertEquals(TranslateActivity.class.getName(), translation.getComponent().getClassName());
        return ((WordItem) translation.getSerializableExtra("item")).getWord();
    }

    private static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static String page(TranslateActivity activity) throws Exception {
        // Waits a full second because the translator's page is loaded after the activity starts.
        SampleBases.settle(1000);
        return page(activity.translator.getWebView());
    }

    /** The words of the text view that carry a link, in text order. */
    private static String links(TextView view) {
        // The cast fails unless the view holds Spanned text.
        Spanned text = (Spanned) view.getText();
        List<String> words = new ArrayList<String>();
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            words.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
        return words.toString();
    }

    /** Taps the link on the word in the text view, as LinkMovementMethod does. */
    private static void tapLink(TextView view, String word) throws Exception {
        Spanned text = (Spanned) view.getText();
        // Uses the first occurrence of the word; exactly one link must cover it.
        int at = text.toString().indexOf(word);
        URLSpan[] links = text.getSpans(at, at + word.length(), URLSpan.class);
        assertEquals(1, links.length);
        // onClick is called on the span directly, so no touch handling runs.
        links[0].onClick(view);
        SampleBases.settle(500);
    }

    private static void tap(View view) throws Exception {
        // A down, then an up 50 ms later, both at (10, 10) and with the same down time, make one
        // tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        SampleBases.settle(300);
    }

    /** Checks that the open dialog offers the two base forms of "better" and chooses one. */
    private static void chooseBaseForm(String word) throws Exception {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<String>();
        for (CharSequence item : shadowOf(chooser).getItems()) {
            items.add(item.toString());
        }
        // Compared as sets so the dialog's order does not matter; indexOf then gives the position
        // to click.
        assertEquals(new HashSet<String>(Arrays.asList("good", "well")), new HashSet<String>(items));
        shadowOf(chooser).clickOnItem(items.indexOf(word));
        SampleBases.settle(500);
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from its toast_text view.
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void wordPutOnTheClipboardOpensItsTranslationAtStartOnce() throws Exception {
        // A clipboard word skips the tabs and opens TranslateActivity directly.
        TranslateActivity translation = (TranslateActivity) startWithClipboard("apple");
        assertEquals("apple", word(translation.getIntent()));
        assertTrue(page(translation).contains("elma"));

        // A second launch with the same clipboard starts nothing after the tabs, so the word is
        // used only once.
        Activity tabs = MainTabsTest.launch();
        assertNull(MainTabsTest.nextStarted(tabs));
    }

    @Test
    public void clipboardPhraseShowsItsWordsLinkedTheTappedWordTranslatedAndClearEmptiesTheClipboard() throws Exception {
        ClipboardActivity screen = (ClipboardActivity) startWithClipboard(PHRASE);
        WebView translation = (WebView) screen.findViewById(R.id.clipboard_web_view);
        // The page holds a translation before any tap; tapping bread then replaces it.
        assertTrue(page(translation).contains("yemek"));

        TextView text = (TextView) screen.findViewById(R.id.clipboard_text);
        assertEquals(PHRASE, text.getText().toString());
        assertEquals("[eat, apple, bread]", links(text));
        tapLink(text, "bread");
        assertTrue(page(translation).contains("ekmek"));
        // Tapping the web view opens the word it shows in TranslateActivity.
        tap(translation);
        assertEquals("bread", word(shadowOf(screen).getNextStartedActivity()));

        screen.findViewById(R.id.clipboard_clear).performClick();
        // Clear asks for confirmation; the positive answer empties the clipboard and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(100);
        assertEquals("", clipboard().getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sharingOneWordOpensItsTranslation() throws Exception {
        MainTabsTest.startToDictionary();
        ShareTranslateActivity share = share("apple");
        // The share screen finishes once it has handed the word on.
        assertTrue(share.isFinishing());
        TranslateActivity translation = (TranslateActivity) MainTabsTest.build(shadowOf(share).getNextStartedActivity());
        assertTrue(page(translation).contains("elma"));
    }

    @Test
    public void sharingAFormOfTwoWordsOffersBothAndOpensTheChosenOne() throws Exception {
        MainTabsTest.startToDictionary();
        ShareTranslateActivity share = share("better");
        // better has two base forms here; choosing good opens that word and finishes the share
        // screen.
        chooseBaseForm("good");
        assertEquals("good", word(shadowOf(share).getNextStartedActivity()));
        assertTrue(share.isFinishing());
    }

    @Test
    public void sharingAPhraseOpensTranslateStrWithItsWordsLinked() throws Exception {
        MainTabsTest.startToDictionary();
        TranslateStrActivity screen = (TranslateStrActivity) MainTabsTest.build(
                shadowOf(share(PHRASE)).getNextStartedActivity());
        WebView translation = (WebView) screen.findViewById(R.id.web);
        assertTrue(page(translation).contains("yemek"));

        TextView text = (TextView) screen.findViewById(R.id.result);
        assertEquals(PHRASE, text.getText().toString());
        assertEquals("[eat, apple, bread]", links(text));
        tapLink(text, "bread");
        assertTrue(page(translation).contains("ekmek"));
        // The bottom panel opens the word currently shown.
        screen.findViewById(R.id.bottom_panel).performClick();
        assertEquals("bread", word(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void phraseWithAFormOfTwoWordsOffersTheirChoiceAndCancelKeepsTheWordBefore() throws Exception {
        MainTabsTest.startToDictionary();
        TranslateStrActivity screen = (TranslateStrActivity) MainTabsTest.build(
                shadowOf(share("a better day")).getNextStartedActivity());
        WebView translation = (WebView) screen.findViewById(R.id.web);
        // Inside a phrase the chooser comes up for better at once; choosing well shows its page,
        // transcription included.
        chooseBaseForm("well");
        assertTrue(page(translation).contains("wɛl"));
        screen.findViewById(R.id.bottom_panel).performClick();
        assertEquals("well", word(shadowOf(screen).getNextStartedActivity()));

        TextView text = (TextView) screen.findViewById(R.id.result);
        // day is shown first, then better asks for its form; cancelling the chooser leaves day as
        // the word the panel opens.
        tapLink(text, "day");
        tapLink(text, "better");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        SampleBases.settle(100);
        screen.findViewById(R.id.bottom_panel).performClick();
        assertEquals("day", word(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void similarWordsOpenTheTappedWordInTheDictionary() throws Exception {
        MainTabsTest.startToDictionary();
        Activity request = Robolectric.buildActivity(StartTranslateActivity.class, new Intent()
                .putExtra("client", "client://test").putExtra("query", "query://translate?dictId=0")
                .putExtra("value", "aple")).setup().get();
        Activity similar = MainTabsTest.build(MainTabsTest.nextStarted(request));
        ListView list = (ListView) similar.findViewById(android.R.id.list);
        // Clicks the position of apple in the words extra, so the list's order does not matter.
        shadowOf(list).performItemClick(similar.getIntent().getStringArrayListExtra("words").indexOf("apple"));
        Intent dictionary = shadowOf(similar).getNextStartedActivity();
        assertEquals("apple", dictionary.getStringExtra("word"));
        assertTrue(page((TranslateActivity) MainTabsTest.build(dictionary)).contains("elma"));
    }

    @Test
    public void sharingTextWithNoKnownWordOrNoTextShowsNoTranslation() throws Exception {
        MainTabsTest.startToDictionary();
        // Text with no known word finishes the screen with the toast naming the whole text.
        assertTrue(share("zzz qqq").isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_translation_message, "zzz qqq"), toast());

        // Blank text starts nothing, and the toast gets an empty word, so the spaces are not kept.
        ShareTranslateActivity empty = share("  ");
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_translation_message, ""), toast());
    }
}
