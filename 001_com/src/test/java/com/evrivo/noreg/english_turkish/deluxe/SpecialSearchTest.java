/*
 * Drives the dictionary tab's search-mode and input popups and what their items open. These are
 * the pattern and fuzzy query dialog that leads to SearchActivity, full-text search inside the
 * word list, the help page with its JavaScript call, and speech results. When no app answers an
 * input item, an install offer is shown instead. Each test reaches the dictionary through
 * MainTabsTest.startToDictionary, opens a popup with choose, and reads the outcome from the latest
 * dialog, toast, popup or started intent. Dialog buttons hand clicks on through the main looper,
 * so tap settles after each one.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.core.WordItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search-mode and input popups of the dictionary tab, the search screen, the help
 * page, and the voice and Goggles input.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialSearchTest {

    /** Opens a popup with its button and taps its item at the index, as the user does. */
    private static void choose(Activity activity, int button, int index) {
        // The popup is the latest one the shadow application recorded; its container holds one
        // child per row, and each row's item_container takes the click.
        activity.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.container)).getChildAt(index)
                .findViewById(R.id.item_container).performClick();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest dialog; the dialog hands the tap on through the main looper. */
    private static void tap(int button) throws Exception {
        dialog().getButton(button).performClick();
        SampleBases.settle(0);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Collects the words at positions 0 to count minus 1 into a printed list such as [tie].
     */
    private static String words(ListView list) {
        ArrayList<String> words = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            words.add(MainTabsTest.word(list, i));
        }
        return words.toString();
    }

    /**
     * Depth-first: the view itself, then each child in order; null when the tree holds no WebView.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText search(DictionaryActivity dictionary) {
        return (EditText) dictionary.findViewById(R.id.search_input);
    }

    @Test
    public void searchModeFromThePopupListsTheResultsThatOpenTheirEntry() throws Exception {
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        // Item 0 opens the query dialog; t?e leaves one letter open.
        choose(dictionary, R.id.search_mode_button, 0);
        ((EditText) dialog().findViewById(R.id.search_dialog_input)).setText("t?e");
        tap(DialogInterface.BUTTON_POSITIVE);

        Intent intent = shadowOf(dictionary).getNextStartedActivity();
        // The search mode is passed as the type string extra.
        assertEquals("WILL_CARD", intent.getStringExtra("type"));
        SearchActivity results = (SearchActivity) MainTabsTest.build(intent);
        ListView list = (ListView) results.findViewById(R.id.results_list);
        assertEquals("[tie]", words(list));
        // Row details appear after the list, hence the wait before detail is read.
        SampleBases.settle(1000);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.detail)).getText().toString().contains("kravat"));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("tie", ((WordItem) open.getSerializableExtra("item")).getWord());
    }

    @Test
    public void aFullVersionEntryPreviewsNothingOfItsArticleInDemoMode() throws Exception {
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        choose(dictionary, R.id.search_mode_button, 0);
        ((EditText) dialog().findViewById(R.id.search_dialog_input)).setText("l?ve");
        tap(DialogInterface.BUTTON_POSITIVE);

        SearchActivity results = (SearchActivity) MainTabsTest.build(shadowOf(dictionary).getNextStartedActivity());
        ListView list = (ListView) results.findViewById(R.id.results_list);
        assertEquals("[love]", words(list));
        SampleBases.settle(1000);
        String preview = ((TextView) list.getChildAt(0).findViewById(R.id.detail)).getText().toString();
        assertTrue(preview, preview.startsWith("This entry is in the full version only."));
        assertFalse(preview, preview.contains("sevgi"));
    }

    @Test
    public void fullTextSearchPutsTheEntryNamedLikeTheQueryFirstAndNoMatchShowsTheWordList() throws Exception {
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        search(dictionary).setText("read");
        // Item 3 runs a full-text search on the text already in the field and fills the word list.
        choose(dictionary, R.id.search_mode_button, 3);
        SampleBases.settle(1000);
        ListView list = (ListView) dictionary.findViewById(R.id.word_list);
        // The entry named like the query comes first, then the entries whose text contains it.
        assertEquals("[read, book]", words(list));

        // A query with no match after one with matches brings the word list back.
        search(dictionary).setText("zzqq");
        // GO runs the search again with the new text.
        search(dictionary).onEditorAction(EditorInfo.IME_ACTION_GO);
        SampleBases.settle(500);
        // The engine reports the end of a search with no match after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(dictionary.getString(R.string.no_translation_message, "zzqq"), toast());
        assertEquals("apple", MainTabsTest.word(list, 0));
    }

    @Test
    public void anEmptyQueryIsRefusedWithTheMessage() throws Exception {
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        String message = dictionary.getString(R.string.invalid_query_text);
        // Item 1 opens the same query dialog; blank input keeps its positive button disabled, and
        // the negative button closes it.
        choose(dictionary, R.id.search_mode_button, 1);
        ((EditText) dialog().findViewById(R.id.search_dialog_input)).setText("  ");
        assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        tap(DialogInterface.BUTTON_NEGATIVE);

        choose(dictionary, R.id.search_mode_button, 3);
        // With an empty field, GO in full-text mode gives the invalid-query toast.
        search(dictionary).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(message, toast());

        // SearchActivity checks its own word extra too: a blank FUZZY request finishes at once
        // with the same toast.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, new Intent()
                .putExtra("word", " ").putExtra("type", "FUZZY")).setup().get();
        assertTrue(results.isFinishing());
        assertEquals(message, toast());
    }

    @Test
    public void thePopupIsCentredWithItsRowsAndItsArrowPointsAtTheButton() throws Exception {
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        View button = dictionary.findViewById(R.id.search_mode_button);
        button.performClick();
        SampleBases.settle(0);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's x comes from its root view's window layout parameters.
        int x = ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).x;
        int width = dictionary.getWindowManager().getDefaultDisplay().getWidth();
        // Centred means half the spare width, e.g. a 480 wide screen and 300 wide rows give x =
        // (480 - 300) / 2 = 90.
        assertEquals((width - content.findViewById(R.id.items_layout).getWidth()) / 2, x);
        // Shown below the button, the popup points up at it.
        View arrow = content.findViewById(R.id.arrow_up);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The arrow's centre on screen, x plus its left plus half its width, must equal the
        // button's centre.
        assertEquals(at[0] + button.getWidth() / 2, x + arrow.getLeft() + arrow.getWidth() / 2);
    }

    @Test
    public void helpShowsThePartsOfTheChosenModes() throws Exception {
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        dictionary.findViewById(R.id.search_mode_button).performClick();
        // The popup's action button starts HelpActivity for the current modes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_button).performClick();
        Intent intent = shadowOf(dictionary).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        WebView page = webView(help.getWindow().getDecorView());
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // The page load is finished by hand; the client then loads the showHelp call.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/help.html");
        SampleBases.settle(0);
        // The modes reach the page as showHelp's arguments, ALL_SEARCH and DEFAULT for a fresh
        // tab.
        assertEquals("javascript:showHelp('ALL_SEARCH', 'DEFAULT')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void voiceResultLandsInTheSearchField() throws Exception {
        // An activity registered for ACTION_RECOGNIZE_SPEECH makes voice input available.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "recogniser";
        recogniser.activityInfo.name = "Recogniser";
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        shadowOf(dictionary.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);

        choose(dictionary, R.id.input_button, 0);
        // Voice input is started for a result, with the language extra set to en-US.
        Intent request = shadowOf(dictionary).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        shadowOf(dictionary).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("house"))));
        SampleBases.settle(300);
        assertEquals("house", search(dictionary).getText().toString());
        ListView list = (ListView) dictionary.findViewById(R.id.word_list);
        // The word list scrolls so that house is its first visible row.
        assertEquals("house", MainTabsTest.word(list, list.getFirstVisiblePosition()));

        // Two results bring up a choice dialog; clicking item 1 puts tree into the field.
        shadowOf(dictionary).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("tea", "tree"))));
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("tree", search(dictionary).getText().toString());
    }

    @Test
    public void missingVoiceAndGogglesAreOfferedForInstallAndGogglesStarts() throws Exception {
        // With no recogniser registered and no package installed, each input item offers an
        // install instead.
        DictionaryActivity dictionary = MainTabsTest.startToDictionary();
        choose(dictionary, R.id.input_button, 0);
        assertEquals(dictionary.getString(R.string.voice_install), shadowOf(dialog()).getMessage().toString());
        tap(DialogInterface.BUTTON_POSITIVE);
        // The positive answer starts a view intent whose URI ends with the id of the package to
        // install.
        assertTrue(shadowOf(dictionary).getNextStartedActivity().getData().toString().endsWith("?id=com.google.android.voicesearch.x"));

        choose(dictionary, R.id.input_button, 1);
        assertEquals(dictionary.getString(R.string.googles_install), shadowOf(dialog()).getMessage().toString());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(dictionary).getNextStartedActivity().getData().toString().endsWith("?id=com.google.android.apps.unveil"));

        // Once the package is installed and its launcher activity resolves, item 1 starts that
        // activity for a result with request code 207.
        PackageInfo goggles = new PackageInfo();
        goggles.packageName = "com.google.android.apps.unveil";
        shadowOf(dictionary.getPackageManager()).installPackage(goggles);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(goggles.packageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = goggles.packageName;
        main.activityInfo.name = "Main";
        shadowOf(dictionary.getPackageManager()).addResolveInfoForIntent(launch, main);
        choose(dictionary, R.id.input_button, 1);
        assertEquals(207, shadowOf(dictionary).getNextStartedActivityForResult().requestCode);
    }
}
