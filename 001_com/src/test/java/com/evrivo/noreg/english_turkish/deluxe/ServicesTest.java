/*
 * Exercises the app's outward entry points under Robolectric, each called the way its client calls
 * it. The translation request screen gets an intent with client, query and value extras, and the
 * remote service is bound through its two AIDL interfaces. The flash-card, widget and
 * search-suggestion authorities are queried through the content resolver, and Start gets intents
 * carrying a widget lookup or a chosen suggestion. Before each test, installBases mounts the
 * emulated external storage and installs the sample bases. Tests that need the launcher registered
 * call startApp first; the refusal test does not. Asynchronous answers are awaited with bounded
 * SampleBases.settle polling loops.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.paragon.Iservice.IEvrivoService;
import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services that other apps use, each asked as its client asks: the translation request
 * screen, the bound translation service, the suggestion, flash-card and widget providers, and
 * Start's lookups from the widget and from a suggestion.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * The Robolectric application, fetched again for every test; startApp casts it to
     * LaunchApplication.
     */
    private Application app;

    @Before
    public void installBases() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // From here on Robolectric reports external storage as mounted for the rest of the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The returned value is ignored here; the damaged-sound test uses it as the parent
        // directory of the file it overwrites.
        SampleBases.install(app);
    }

    /**
     * Starts the app as the launcher does and waits until its bases are open.
     */
    private void startApp() throws Exception {
        // The package's launcher intent, so Start receives what a tap on the app icon would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Start opens its tab screen once the launcher is set up in full, engine handlers
        // included; the tests look only at the screens opened after it.
        assertTrue(MainTabsTest.nextStarted(Robolectric.buildActivity(Start.class, launch).setup().get()) != null);
        // The cast assumes the test application is a LaunchApplication; its launcher must report
        // itself registered before any test goes on.
        assertTrue(((LaunchApplication) app).getLauncher().isRegistered());
    }

    /**
     * Sends the extras a calling app sends, adding value only when it is non-null so the null case
     * tests an absent extra. The activity is started only if create left it open, then polled up
     * to 40 times with settle(100) until it finishes. It is returned whether or not it finished.
     */
    private Activity translateRequest(String value) throws Exception {
        Intent intent = new Intent(app, StartTranslateActivity.class)
                .putExtra("client", "client://test").putExtra("query", "query://translate?dictId=0");
        if (value != null) {
            intent.putExtra("value", value);
        }
        ActivityController<StartTranslateActivity> controller = Robolectric.buildActivity(StartTranslateActivity.class, intent).create();
        // onCreate may already have finished the activity; start is skipped then.
        if (!controller.get().isFinishing()) {
            controller.start();
        }
        for (int i = 0; i < 40 && !controller.get().isFinishing(); i++) {
            SampleBases.settle(100);
        }
        return controller.get();
    }

    @Test
    public void translationRequestAnswersWithItsResultCode() throws Exception {
        // Each value gets its own result code: a known word 10 with TranslateActivity, a phrase 12
        // with TranslateStrActivity, a misspelling 13 with a words list, an unknown string 14, and
        // no value RESULT_CANCELED.
        startApp();
        Activity activity = translateRequest("apple");
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals(TranslateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = translateRequest("an apple");
        assertEquals(12, shadowOf(activity).getResultCode());
        Intent phrase = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateStrActivity.class.getName(), phrase.getComponent().getClassName());
        // Of "an apple" only apple reaches the words extra, so the other word of the phrase is not
        // listed as known.
        assertEquals("[apple]", phrase.getStringArrayListExtra("words").toString());

        activity = translateRequest("aple");
        assertEquals(13, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("words").contains("apple"));

        assertEquals(14, shadowOf(translateRequest("qqqqqqqqq")).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(translateRequest(null)).getResultCode());
    }

    @Test
    public void translationRequestBeforeTheAppHasStartedIsRefused() throws Exception {
        // Without startApp the same known word yields 11 instead of 10.
        assertEquals(11, shadowOf(translateRequest("apple")).getResultCode());
    }

    @Test
    public void boundServiceTranslatesAndReportsTheRequest() throws Exception {
        // The service is created but never started; the action string of each bind intent chooses
        // which interface onBind returns.
        RemoteEvriVoService service = Robolectric.buildService(RemoteEvriVoService.class).create().get();
        IEvrivoService evrivo = IEvrivoService.Stub.asInterface(service.onBind(new Intent(IEvrivoService.class.getName())));
        IRemoteService remote = IRemoteService.Stub.asInterface(service.onBind(new Intent(IRemoteService.class.getName())));
        Uri uri = Uri.parse("dict:/0#apple");
        assertTrue(evrivo.getTranslationText(uri, false).contains("elma"));
        assertTrue(evrivo.getTranslationText(uri, true).contains("<HTML>"));
        // A word that the base lacks has no translation, not the previous word's.
        assertEquals("", evrivo.getTranslationText(Uri.parse("dict:/0#zzqq"), false));
        // Dictionary 0's other direction is id 1, the id the later dict:/1 request uses.
        assertEquals(1, evrivo.getOtherDictionaryId());

        // Filled by the callback and read here, so the loop below polls its size.
        final List<String> ready = new ArrayList<String>();
        remote.registerCallback(new IRemoteServiceCallback.Stub() {
            @Override
            public void onTranslationReady(String text, boolean html) {
                ready.add(text);
            }
        });
        Uri other = Uri.parse("dict:/1#su");
        evrivo.requestTranslation(other);
        // Up to 50 polls of settle(100); requestTranslation answers later through
        // onTranslationReady.
        for (int i = 0; i < 50 && ready.isEmpty(); i++) {
            SampleBases.settle(100);
        }
        assertEquals(1, ready.size());
        // The service caches results keyed by the requested URI; element 1 of the cached array
        // holds the translation text.
        assertTrue(RemoteEvriVoService.wordCache.get(other)[1].contains("water"));
    }

    @Test
    public void aDamagedSoundBaseIsReportedAsNoneAndLeftOutOfAbout() throws Exception {
        // A few text bytes replace the pronunciation base, so the service must report -1 for the
        // sound length of word 0 instead of failing.
        Files.write(new File(SampleBases.install(app), "EnglishSound.prc").toPath(), "damaged".getBytes());
        RemoteEvriVoService service = Robolectric.buildService(RemoteEvriVoService.class).create().get();
        IEvrivoService evrivo = IEvrivoService.Stub.asInterface(service.onBind(new Intent(IEvrivoService.class.getName())));
        assertEquals(-1, evrivo.getSoundLength(0));

        startApp();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // About fills its web view asynchronously; up to 100 polls until loadDataWithBaseURL has
        // been called.
        for (int i = 0; i < 100 && shadowOf(about.webView).getLastLoadDataWithBaseURL() == null; i++) {
            SampleBases.settle(100);
        }
        String html = shadowOf(about.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Version 1.0"));
        // The damaged base is left out of the page while the version line stays.
        assertFalse(html, html.contains("Pronunciation base"));
    }

    @Test
    public void flashCardsOfAListAndTheFailureAnswer() throws Exception {
        // List 0 with state 0 and ids 0 and 1; with this fragment the provider answers one row per
        // id, two here, in id order.
        Cursor cards = app.getContentResolver().query(Uri.parse(
                "content://com.evrivo.noreg.english_turkish.deluxe.flash/0?state=0&id=0&id=1#com.paragon.flash.cards"), null, null, null, null);
        assertEquals(2, cards.getCount());
        cards.moveToFirst();
        assertEquals("apple", cards.getString(cards.getColumnIndex("word")));
        assertTrue(cards.getString(cards.getColumnIndex("definition_text")).contains("elma"));

        // The same query without the fragment gets a cursor whose first column is named failure
        // instead of card rows.
        Cursor failure = app.getContentResolver().query(Uri.parse(
                "content://com.evrivo.noreg.english_turkish.deluxe.flash/0?state=0&id=0"), null, null, null, null);
        assertEquals("failure", failure.getColumnName(0));
    }

    @Test
    public void widgetGetsAWordWithItsStyledDefinition() throws Exception {
        // The first path segment picks the list and the second the entry; entry 0 of list 0 is
        // apple, with its dict: URI and definition.
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.evrivo.noreg.english_turkish.deluxe.widget/0/0"), null, null, null, null);
        cursor.moveToFirst();
        String title = cursor.getString(cursor.getColumnIndex("title"));
        assertEquals("dict:/0?id=0", cursor.getString(cursor.getColumnIndex("dict_uri")));
        // The definition column is a parcelled CharSequence written as hex; it is turned back into
        // bytes and read with CHAR_SEQUENCE_CREATOR so the styled text comes back.
        byte[] bytes = hexToBytes(cursor.getString(cursor.getColumnIndex("definition")));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data; reading needs it back at 0.
        parcel.setDataPosition(0);
        CharSequence definition = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        assertEquals("apple", title);
        assertTrue(definition.toString().contains("elma"));

        // The root path answers with exactly one row.
        cursor = app.getContentResolver().query(
                Uri.parse("content://com.evrivo.noreg.english_turkish.deluxe.widget/"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        // The list of found words (after the base's four lists) is empty before any search.
        cursor = app.getContentResolver().query(
                Uri.parse("content://com.evrivo.noreg.english_turkish.deluxe.widget/4"), null, null, null, null);
        assertEquals("failure", cursor.getColumnName(0));
    }

    /**
     * Two hex digits give one byte, e.g. "0aff" gives {10, -1}; the halved length drops an odd
     * last digit, and a non-hex digit throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void widgetLookupOpensTheWord() throws Exception {
        startApp();
        // The widget's intent uses the package name as its action, and its dict extra pairs the
        // word with its dict: URI.
        Intent lookup = new Intent(app.getPackageName()).putExtra("dict", new String[]{"su", "dict:/1?id=26"});
        Activity start = Robolectric.buildActivity(Start.class, lookup).setup().get();
        Intent tabs = shadowOf(start).getNextStartedActivity();
        assertEquals(EvriVoTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("su", tabs.getStringExtra("word"));
        // Read with a false default, so the assertion also fails when the extra is absent.
        assertTrue(tabs.getBooleanExtra("has_translation", false));
    }

    @Test
    public void suggestionsOfBothDirectionsOpenTheirWordAndAnUnknownWordIsReported() throws Exception {
        startApp();
        // The system's search takes the suggestions of the activity that answers its SEARCH.
        assertEquals(Start.class.getName(), app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
        Cursor suggestions = app.getContentResolver().query(
                Uri.parse("content://com.evrivo.noreg.english_turkish.deluxe/search_suggest_query/su"), null, null, null, null);
        assertTrue(suggestions.moveToFirst());
        // Column 1 is the text shown; the first row is the English-Turkish match sugar.
        assertEquals("sugar (English-Turkish)", suggestions.getString(1));
        // Steps forward to the Turkish-English row; if none comes, moveToNext returns false and
        // the assertion fails.
        while (!suggestions.getString(1).equals("su (Turkish-English)")) {
            assertTrue(suggestions.moveToNext());
        }
        assertTrue(suggestions.getString(2).contains("water"));
        // The system gives the chosen row as ACTION_VIEW with data "<intent data>/<data id>".
        Uri data = Uri.parse(suggestions.getString(3) + "/" + suggestions.getString(4));
        Activity start = Robolectric.buildActivity(Start.class, new Intent(Intent.ACTION_VIEW, data)).setup().get();
        Intent tabs = shadowOf(start).getNextStartedActivity();
        assertEquals("su", tabs.getStringExtra("word"));
        // dict_id is passed as a string, 1 for the Turkish-English base.
        assertEquals("1", tabs.getStringExtra("dict_id"));
        assertTrue(tabs.getBooleanExtra("has_translation", false));

        // A word not in the base makes Start finish and show the no-translation toast with that
        // word filled in.
        start = Robolectric.buildActivity(Start.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qqqq/0"))).setup().get();
        assertTrue(start.isFinishing());
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(app.getString(R.string.no_translation_message, "qqqq"), message.getText().toString());
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order; null
     * when no view of the type is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lookupCardOpensTheChosenEntryAndCancelFinishes() throws Exception {
        startApp();
        Intent intent = new Intent(app, LookupCardActivity.class).putExtra("word", "aple");
        Activity card = Robolectric.buildActivity(LookupCardActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        ListView list = find(content, ListView.class);
        // The action button is taken as the second child of the list's parent, so the test relies
        // on that layout.
        Button action = (Button) ((ViewGroup) list.getParent()).getChildAt(1);
        assertEquals("apple", ((WordItem) list.getAdapter().getItem(0)).getWord());
        // The action stays disabled until an entry is chosen.
        assertFalse(action.isEnabled());
        list.performItemClick(null, 0, 0);
        assertTrue(action.isEnabled());
        action.performClick();
        Intent translate = shadowOf(card).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("apple", ((WordItem) translate.getSerializableExtra("item")).getWord());
        // The card finishes only after the click has been handed on, so the test settles before
        // checking.
        SampleBases.settle(100);
        assertTrue(card.isFinishing());

        // A second card on the same intent, closed with the negative button, must also finish.
        card = Robolectric.buildActivity(LookupCardActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SampleBases.settle(100);
        assertTrue(card.isFinishing());
    }
}
