package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.evrivo.core.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 12: text from the clipboard or shared by another app.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedTextTest {

    static void dump(View v, String ind) {
        if (v instanceof TextView) System.out.println(ind + v.getClass().getSimpleName() + " '" + ((TextView) v).getText() + "' vis=" + v.getVisibility());
        else System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility());
        if (v instanceof WebView) { org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL p = shadowOf((WebView) v).getLastLoadDataWithBaseURL(); System.out.println(ind + "  PAGE " + (p == null ? shadowOf((WebView) v).getLastLoadedUrl() : p.data.replaceAll("(?s).*<BODY[^>]*>", "").replaceAll("<a href=\"([^\"]*)\"", "[$1]<").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "))); }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    Activity start(String clip) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTabsTest.startToDictionary();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText(clip);
        Activity a = MainTabsTest.launch();
        System.out.println("TABS " + a + " " + a.getIntent().getExtras());
        Intent next = MainTabsTest.nextStarted(a);
        System.out.println("NEXT " + next + (next == null ? "" : " " + next.getExtras()));
        if (next == null) return a;
        a = MainTabsTest.build(next);
        SampleBases.settle(1000);
        return a;
    }

    @Test
    public void clipWord() throws Exception {
        Activity a = start("apple");
        System.out.println("END " + a.getClass().getSimpleName());
        dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void clipWent() throws Exception {
        Activity a = start("went");
        System.out.println("END " + a.getClass().getSimpleName());
        dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void clipPhrase() throws Exception {
        Activity a = start("I eat an apple and bread.");
        System.out.println("END " + a.getClass().getSimpleName());
        dump(a.getWindow().getDecorView(), "");
    }

    Activity share(String text) throws Exception {
        Activity a = MainTabsTest.startToDictionary();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClassName(a, ShareTranslateActivity.class.getName());
        Activity s = Robolectric.buildActivity(ShareTranslateActivity.class, send).setup().get();
        Intent next = MainTabsTest.nextStarted(s);
        System.out.println("NEXT " + next + (next == null ? "" : " " + next.getExtras()));
        android.widget.Toast t = ShadowToast.getLatestToast();
        System.out.println("TOAST " + (t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText()) + " finishing=" + s.isFinishing());
        Activity end = next == null ? s : MainTabsTest.build(next);
        SampleBases.settle(1000);
        System.out.println("END " + end.getClass().getSimpleName());
        dump(end.getWindow().getDecorView(), "");
        return end;
    }

    static <T> T span(TextView v, String word, Class<T> type) {
        android.text.Spanned t = (android.text.Spanned) v.getText();
        int i = t.toString().indexOf(word);
        T[] spans = t.getSpans(i, i + word.length(), type);
        System.out.println("SPANS on " + word + ": " + spans.length);
        return spans[0];
    }

    static void tap(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test public void clipScreen() throws Exception {
        ClipboardActivity a = (ClipboardActivity) start("I eat an apple and bread.");
        TextView text = (TextView) a.findViewById(R.id.clipboard_text);
        span(text, "bread", ClipboardWordSpan.class).onClick(text);
        SampleBases.settle(1000);
        dump(a.findViewById(R.id.clipboard_web_view), "");
        tap(a.findViewById(R.id.clipboard_web_view));
        SampleBases.settle(300);
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("TAPNEXT " + next + (next == null ? "" : " " + ((WordItem) next.getSerializableExtra("item")).getWord()));
        a.findViewById(R.id.clipboard_clear).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("CLEAR '" + ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText() + "' fin=" + a.isFinishing());
    }

    @Test public void phraseScreen() throws Exception {
        TranslateStrActivity a = (TranslateStrActivity) share("I eat an apple and bread.");
        TextView text = (TextView) a.findViewById(R.id.result);
        span(text, "eat", TranslateStrLinkSpan.class);
        span(text, "apple", TranslateStrLinkSpan.class);
        span(text, "bread", TranslateStrLinkSpan.class).onClick(text);
        SampleBases.settle(1000);
        dump(a.findViewById(R.id.web), "");
        a.findViewById(R.id.bottom_panel).performClick();
        SampleBases.settle(1000);
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("PANEL " + next);
        dump(a.getWindow().getDecorView(), "");
    }

    @Test public void similar() throws Exception {
        MainTabsTest.startToDictionary();
        java.util.ArrayList<String> w = new java.util.ArrayList<String>(java.util.Arrays.asList("house", "hand"));
        Activity a = MainTabsTest.build(new Intent(RuntimeEnvironment.getApplication(), SimilarItemsActivity.class).putExtra("str", "hous").putExtra("words", w));
        dump(a.getWindow().getDecorView(), "");
        android.widget.ListView l = (android.widget.ListView) a.findViewById(android.R.id.list);
        shadowOf(l).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("SIM " + next + " " + next.getExtras());
        Activity t = MainTabsTest.build(next);
        SampleBases.settle(1000);
        dump(t.getWindow().getDecorView(), "");
        Activity wv = MainTabsTest.build(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "Licence").putExtra("content", "<b>Text</b> of it"));
        System.out.println("WVA " + wv.getTitle());
        dump(wv.getWindow().getDecorView(), "");
        Activity wi = MainTabsTest.build(new Intent(RuntimeEnvironment.getApplication(), WebImage.class).putExtra("tag", "img").putExtra("url", "http://localhost:4000/1.jpg"));
        System.out.println("WI " + shadowOf((WebView) wi.findViewById(R.id.web_img)).getLastLoadDataWithBaseURL().data);
    }

    @Test public void shareWord() throws Exception { share("apple"); }
    @Test public void sharePhrase() throws Exception { share("I eat an apple and bread."); }
    @Test public void shareNone() throws Exception { share("zzz qqq"); }
    @Test public void shareWent() throws Exception { share("went"); }
}
