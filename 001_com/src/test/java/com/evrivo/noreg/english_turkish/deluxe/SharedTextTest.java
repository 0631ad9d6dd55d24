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

    @Test public void shareWord() throws Exception { share("apple"); }
    @Test public void sharePhrase() throws Exception { share("I eat an apple and bread."); }
    @Test public void shareNone() throws Exception { share("zzz qqq"); }
    @Test public void shareWent() throws Exception { share("went"); }
}
