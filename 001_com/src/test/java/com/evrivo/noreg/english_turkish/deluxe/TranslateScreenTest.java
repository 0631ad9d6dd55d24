/*
 * Drives the translation screen under Robolectric on the sample base in demo mode. setUp installs
 * the bases, starts Start and gives the launcher up to 50 settle steps to become registered.
 * open() then clicks a word in a freshly built dictionary tab, builds TranslateActivity from the
 * intent that click started, and reports the page loaded. The WebView runs no script, so page()
 * reads the HTML handed to loadDataWithBaseURL. Links reach the WebViewClient through follow() or
 * direct calls. After every step that shows a new entry, pageLoaded() must run before the headword
 * or page is checked. FindingWebView supplies the hit count that find-in-page shows.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivo.core.WordItem;
import com.evrivo.core.collections.PersistentFavorites;
import com.evrivo.widget.SwitcherLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An entry opened from the dictionary tab, in demo mode, on the sample base. The
 * host's WebView runs no page: the tests read the HTML that the page gets and do the page's part
 * (a link followed, the bridge's word tap, the page's load reported).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TranslateScreenTest.FindingWebView.class)
public class TranslateScreenTest {

    /**
     * The host's WebView has no browser engine that finds text: this one counts the hits in the
     * text of the page that it was given.
     */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Replaces ShadowWebView's findAll and counts only in the last data given to
         * loadDataWithBaseURL, so a page must have been loaded that way first.
         */
        @Implementation
        protected int findAll(String find) {
            String text = getLastLoadDataWithBaseURL().data;
            // The page must contain an upper-case "<BODY" tag, because the search is
            // case-sensitive. Cutting there drops the head's styles and scripts, and stripping
            // every tag leaves the visible text. Words that appear only in class names or onClick
            // handlers are therefore not counted.
            text = text.substring(text.indexOf("<BODY")).replaceAll("<[^>]*>", "");
            int hits = 0;
            // Each search resumes one character after the previous hit, so overlapping hits all
            // count: in "aaa", "aa" is found at 0 and at 1, giving 2.
            for (int at = text.indexOf(find); at >= 0; at = text.indexOf(find, at + 1)) {
                hits++;
            }
            // This total is the denominator of the match counter. For "ev" on the house entry it
            // is 2, shown as "1/2".
            return hits;
        }
    }

    /**
     * The cast in setUp requires the manifest's application class to be LaunchApplication.
     */
    private LaunchApplication app;

    @Before
    public void setUp() throws Exception {
        app = (LaunchApplication) RuntimeEnvironment.getApplication();
        // The bases go in before Start is built. The loop below keeps settling until the launcher
        // reports it is registered, and it carries on without failing if 50 steps pass first.
        SampleBases.install(app);
        Robolectric.buildActivity(Start.class).setup();
        for (int i = 0; i < 50 && !app.getLauncher().isRegistered(); i++) {
            SampleBases.settle(100);
        }
    }

    /** Taps the word in the dictionary tab's list and shows the translation screen it starts. */
    private TranslateActivity open(String word) throws Exception {
        // A new DictionaryActivity on each call keeps its recorded started activities to the ones
        // caused here. The 300 settle lets its word list fill before it is searched.
        DictionaryActivity tab = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        SampleBases.settle(300);
        ListView list = (ListView) tab.findViewById(R.id.word_list);
        for (int i = 0; i < list.getCount(); i++) {
            // List items must be WordItem. If no item has the word, nothing is clicked and the
            // intent read below is null.
            if (word.equals(((WordItem) list.getItemAtPosition(i)).getWord())) {
                list.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(tab).getNextStartedActivity();
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        pageLoaded(activity);
        return activity;
    }

    /** Lets the entry be built, then reports the page loaded, as the WebView does. */
    private static void pageLoaded(TranslateActivity activity) throws Exception {
        // The settle gives the entry time to be built. The two callbacks then come in the order a
        // WebView reports them, with the base "fake:/translation". The label test expects that
        // base again as "fake:/translation#forms".
        SampleBases.settle(1000);
        WebView view = activity.translator.getWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, "fake:/translation", null);
        shadowOf(view).getWebViewClient().onPageFinished(view, "fake:/translation");
    }

    private static String page(TranslateActivity activity) {
        // Only loadDataWithBaseURL data is read. After a link that merely scrolls through loadUrl,
        // this still returns the entry's HTML.
        return shadowOf(activity.translator.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    /** Follows a link of the page, as the WebView hands it to its client. */
    private static boolean follow(TranslateActivity activity, String url) {
        // The URL must occur verbatim in the page, so a test cannot follow a link the entry
        // doesn't carry. The URL is the assertion's message. The result is
        // shouldOverrideUrlLoading's, and true means the client took the link itself.
        assertTrue(url, page(activity).contains(url));
        WebView view = activity.translator.getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client.shouldOverrideUrlLoading(view, url);
    }

    private static String headword(TranslateActivity activity) {
        return activity.translator.getCurrentWord().getWord();
    }

    @Test
    public void anEntryShowsItsArticleWithStylesTitleAndEveryBlock() throws Exception {
        // The exact substrings pin the generated markup of the "go" entry: the style CSS, the
        // title line, the highlighted headword with its transcription, a translation's g() call, a
        // sound link, the collapsible block and the word-forms table.
        String page = page(open("go"));
        assertTrue(page.contains(".S0 {\n\tcolor :#1A237E;"));
        assertTrue(page.contains("<div class='line title'>\nEnglish-Turkish</div>"));
        assertTrue(page.contains("class=\"S0\"/><hl>go</hl></a><span class=\"S1\"> </span><span class=\"S2\">ɡəʊ</span>"));
        assertTrue(page.contains("<a onClick=\"g('gitmek',1953854059);\" class=\"S1\"/>gitmek</a>"));
        assertTrue(page.contains("onclick=\"javascript: window.location='sound:/0?id=0'\""));
        // The header DIV's onclick passes its own id and the body's id to MyShowHide. The body
        // starts with display: none.
        assertTrue(page.contains("<DIV id=\"hide-head-1\" style=\"cursor: pointer; display: inline;\" "
                + "onclick=\"MyShowHide('hide-head-1', 'hide-body-1');\"><span class=\"S7\">Phrasal</span>"
                + "<span class=\"S7\"> </span><span class=\"S7\">verbs</span></DIV>"
                + "<DIV class=\"null\" id=\"hide-body-1\" name=\"hideblock\" style=\"display: none;\">"));
        assertTrue(page.contains("<a name=\"forms\">"));
        assertTrue(page.contains("<table cellpadding=\"2%\""));
        assertTrue(page.contains("class=\"S5\"/><hl>went</hl></a></td>"));

        // A second entry checks the exercise markup. Inputs are named q1, q2 in page order, with
        // radio and text types.
        String exercise = page(open("water"));
        assertTrue(exercise.contains("<input type=\"radio\" name=\"q1\" id=\"input_radio_id\" value=\"0\" class=\"1|\">"));
        assertTrue(exercise.contains("<input type=\"text\" name=\"q2\" id=\"input_text_id\" value=\"\" class=\"su|\""));
    }

    @Test
    @Config(qualifiers = "de")
    public void aStyleBackgroundIsWrittenAsCssWhereTheDecimalMarkIsAComma() throws Exception {
        // Under the "de" locale the decimal mark is a comma, yet the alpha must stay "1.000000". A
        // comma there would split the rgba() arguments into five.
        assertTrue(page(open("go")).contains("\tbackground-color :  rgba(224, 224, 224, 1.000000);"));
    }

    @Test
    public void linksAndWordTapsOpenEntriesAndBackAndForwardReturn() throws Exception {
        TranslateActivity activity = open("go");
        ImageButton back = (ImageButton) activity.findViewById(R.id.backButton);
        ImageButton forward = (ImageButton) activity.findViewById(R.id.forwardButton);
        // The first entry opened has no history, so back starts disabled.
        assertFalse(back.isEnabled());

        // A link with self=false opens the entry named after the "#", here "come".
        assertTrue(follow(activity, "link:/0?id=6&type=0&self=false#come"));
        pageLoaded(activity);
        assertEquals("come", headword(activity));

        // A word's g() of the page goes to dict:/<list of the entry>?lang=<its language>#<word>.
        assertTrue(page(activity).contains("var d=0;") && page(activity).contains("g('gelmek',1953854059);"));
        // The page's g() call is stood in by handing the resulting dict: URL straight to the
        // client.
        assertTrue(shadowOf(activity.translator.getWebView()).getWebViewClient()
                .shouldOverrideUrlLoading(activity.translator.getWebView(), "dict:/0?lang=1953854059#gelmek"));
        pageLoaded(activity);
        assertEquals("gelmek", headword(activity));
        // The Turkish entry's page links back to "come" with a different language number than the
        // English one.
        assertTrue(page(activity).contains("g('come',1701734252);"));

        // History runs go, come, gelmek. Two backs reach go with back disabled and forward
        // enabled, and forward steps to come again.
        back.performClick();
        pageLoaded(activity);
        assertEquals("come", headword(activity));
        back.performClick();
        pageLoaded(activity);
        assertEquals("go", headword(activity));
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        pageLoaded(activity);
        assertEquals("come", headword(activity));

        // A link to a label of the page only scrolls to it.
        pageLoaded(activity);
        // This one back goes from come to go, the first entry. The label link that follows must
        // leave the headword at go.
        back.performClick();
        pageLoaded(activity);
        assertTrue(follow(activity, "link:/-1?id=-1&type=0&self=true#forms"));
        // The fragment is appended to the page's base URL and loaded, so the entry isn't rebuilt.
        assertEquals("fake:/translation#forms", shadowOf(activity.translator.getWebView()).getLastLoadedUrl());
        assertEquals("go", headword(activity));

        // A dict: link whose language is not a number is only logged; the entry stays.
        assertTrue(shadowOf(activity.translator.getWebView()).getWebViewClient()
                .shouldOverrideUrlLoading(activity.translator.getWebView(), "dict:/0?lang=tr#gelmek"));
        // The entry is checked without pageLoaded, because no new page was built.
        assertEquals("go", headword(activity));
    }

    @Test
    public void picturesAreServedAndPictureTableMailAndWebLinksLeadOn() throws Exception {
        TranslateActivity activity = open("house");
        String page = page(activity);
        int at = page.indexOf("src=\"http://localhost:") + 5;
        HttpURLConnection picture = (HttpURLConnection) new URL(page.substring(at, page.indexOf('"', at))).openConnection();
        try (InputStream in = picture.getInputStream()) {
            assertEquals(200, picture.getResponseCode());
            // ISO-8859-1 maps each byte to one char, so the first four bytes compare with the PNG
            // signature's start, 0x89 then "PNG".
            assertEquals("\u0089PNG", new String(in.readNBytes(4), "ISO-8859-1"));
        }

        at = page.indexOf("href=\"image://") + 6;
        String popup = page.substring(at, page.indexOf('"', at));
        assertTrue(follow(activity, popup));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebImage.class.getName(), image.getComponent().getClassName());
        WebImage viewer = Robolectric.buildActivity(WebImage.class, image).setup().get();
        String shown = shadowOf(viewer.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("src=\"" + popup.replace("image", "http").replace("%3A", ":") + "\""));

        WebView view = activity.translator.getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "table:/t1"));
        // The table: prefix and slash are stripped, so "table:/t1" passes "t1" as the url extra.
        assertEquals("t1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:support@vendor.example"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        // mailto links start an ACTION_SENDTO intent. http links other than the registration one
        // start ACTION_VIEW with the URL unchanged as data.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.vendor.example/support"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor.example/support", web.getDataString());
    }

    @Test
    public void theTopicsButtonOpensAndClosesTheHiddenBlocks() throws Exception {
        TranslateActivity activity = open("house");
        // In the house entry, hidden blocks start with display: none.
        assertTrue(page(activity).contains("name=\"hideblock\" style=\"display: none;\"><a onClick=\"g('at',"));
        ImageButton toggle = (ImageButton) activity.findViewById(R.id.toggleButton);
        assertTrue(toggle.isShown());
        // The button alternates. Its first click loads HideBlocks() and shows the closed icon, and
        // the second loads ShowBlocks() and shows the opened icon.
        toggle.performClick();
        assertEquals("javascript:HideBlocks()", shadowOf(activity.translator.getWebView()).getLastLoadedUrl());
        assertEquals(R.drawable.big_closed_topic, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals("javascript:ShowBlocks()", shadowOf(activity.translator.getWebView()).getLastLoadedUrl());
        assertEquals(R.drawable.big_opened_topic, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void swipesShowTheNextAndPreviousWordOfTheList() throws Exception {
        TranslateActivity activity = open("come");
        // Both events use downTime 0. Going from x=400 to x=10 over 100 ms is a leftward swipe of
        // 390 px, which moves to the next word of the list, here "day" after "come". Passing the
        // events swapped gives the rightward swipe back.
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0);
        MotionEvent left = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 310, 0);
        ((SwitcherLayout) activity.switcher.getCurrentView()).dispatchSwipe(right, left);
        pageLoaded(activity);
        assertEquals("day", headword(activity));
        // The g() argument is URL-encoded UTF-8: "gün" has ü encoded as the bytes C3 BC, giving
        // g%C3%BCn.
        assertTrue(page(activity).contains("g('g%C3%BCn',1953854059);"));
        ((SwitcherLayout) activity.switcher.getCurrentView()).dispatchSwipe(left, right);
        pageLoaded(activity);
        assertEquals("come", headword(activity));
    }

    @Test
    public void theFavouriteButtonAddsTheEntry() throws Exception {
        TranslateActivity activity = open("tea");
        ImageButton favorite = (ImageButton) activity.findViewById(R.id.favoriteButton);
        assertTrue(favorite.isEnabled());
        // One click shows the app's own toast layout, disables the star and swaps its icon, so the
        // same word can't be added twice from this screen.
        favorite.performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(app.getString(R.string.favorite_added), ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        assertFalse(favorite.isEnabled());
        assertEquals(R.drawable.added_fav_abc, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        // A second PersistentFavorites opened by the test reads the same store, which shows the
        // word was saved and not just marked in the view.
        PersistentFavorites favorites = new PersistentFavorites(app);
        favorites.open();
        assertTrue(favorites.containsWord(activity.translator.getCurrentWord()));
        // Deleted from the favourites list, the word can be added again.
        favorites.markDeleted(activity.translator.getCurrentWord());
        assertFalse(favorites.containsWord(activity.translator.getCurrentWord()));
        favorites.close();
    }

    @Test
    public void findInPageCountsTheHitsAndStepsRound() throws Exception {
        TranslateActivity activity = open("house");
        activity.findViewById(R.id.searchButton).performClick();
        ((EditText) activity.findViewById(R.id.search_field)).setText("ev");
        TextView count = (TextView) activity.findViewById(R.id.match_count);
        assertEquals("1/2", count.getText().toString());
        // Next wraps from 2/2 to 1/2, and prev wraps from 1/2 to 2/2.
        activity.findViewById(R.id.next).performClick();
        assertEquals("2/2", count.getText().toString());
        activity.findViewById(R.id.next).performClick();
        assertEquals("1/2", count.getText().toString());
        activity.findViewById(R.id.prev).performClick();
        assertEquals("2/2", count.getText().toString());
        ((EditText) activity.findViewById(R.id.search_field)).setText("xyz");
        assertFalse(count.isShown());
        // Back closes the find bar and keeps the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.findViewById(R.id.search_field).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLockedEntryInDemoModeShowsTheRegistrationPageWhoseLinksLeadOn() throws Exception {
        // In demo mode "love" is locked. The page carries the registration text and none of the
        // translation.
        TranslateActivity activity = open("love");
        String page = page(activity);
        assertTrue(page.contains("This entry is in the full version only."));
        assertFalse(page.contains("sevgi"));

        // The registration link is handled inside the app: it shows the serial-number dialog
        // instead of loading a page.
        assertTrue(follow(activity, "http://Registration/"));
        Dialog serial = ShadowDialog.getLatestDialog();
        assertTrue(serial.isShowing());
        assertTrue(serial.findViewById(R.id.serial_field_1) != null);

        String buy = "http://go.shop.example/fcgid/go.fcg?shell=";
        assertTrue(page.contains(buy));
        // The shop link is followed up to its closing quote. It leaves the app as an ACTION_VIEW
        // intent carrying the same URL.
        assertTrue(follow(activity, page.substring(page.indexOf(buy), page.indexOf('"', page.indexOf(buy)))));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().startsWith(buy));
    }
}
