package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrivo.core.Launcher;
import com.evrivo.core.WordItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateScreenTest {
    private LaunchApplication app;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        app = (LaunchApplication) RuntimeEnvironment.getApplication();
        SampleBases.install(app);
        launcher = app.getLauncher();
        Robolectric.buildActivity(Start.class).setup();
        for (int i = 0; i < 50 && !launcher.isRegistered(); i++) {
            SampleBases.settle(100);
        }
        assertTrue(launcher.isRegistered());
    }

    private TranslateActivity open(String word) throws Exception {
        DictionaryActivity tab = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        SampleBases.settle(300);
        ListView list = (ListView) tab.findViewById(R.id.word_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (word.equals(((WordItem) list.getAdapter().getItem(i)).getWord())) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        System.out.println("INTENT " + intent + " " + intent.getExtras());
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        SampleBases.settle(1500);
        return activity;
    }

    private static String page(TranslateActivity activity) {
        WebView view = activity.translator.getWebView();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        return page == null ? null : page.data;
    }

    private static String head(String page) {
        if (page == null) return null;
        int b = page.indexOf("<span class=\"small_space\">");
        return b < 0 ? page : page.substring(b + 40, Math.min(page.length(), b + 200));
    }

    private static void loads(TranslateActivity activity) {
        for (int i = 0; i < activity.switcher.getChildCount(); i++) {
            shadowOf((WebView) activity.switcher.getChildAt(i).findViewById(R.id.contentLayout)).performSuccessfulPageLoadClientCallbacks();
        }
    }

    private static void show(String what, TranslateActivity a) {
        System.out.println(what + ": " + head(page(a)) + " | hist back=" + a.findViewById(R.id.backButton).isEnabled() + " fwd=" + a.findViewById(R.id.forwardButton).isEnabled() + " cur=" + a.translator.getCurrentWord().getWord());
    }

    @Test
    public void explore() throws Exception {
        DictionaryActivity tab = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        SampleBases.settle(300);
        ListView list = (ListView) tab.findViewById(R.id.word_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("go".equals(((WordItem) list.getAdapter().getItem(i)).getWord())) position = i;
        }
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        TranslateActivity a = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        loads(a);
        SampleBases.settle(1500);
        show("open go", a);
        WebView wv = a.translator.getWebView();
        Object js = shadowOf(wv).getJavascriptInterface("Android");
        ((com.evrivo.translation.TranslateImpl$JavaScriptEvrivo) js).translate("gitmek", "S1");
        SampleBases.settle(1500);
        show("tap gitmek", a);
        a.findViewById(R.id.backButton).performClick();
        SampleBases.settle(1500);
        show("back", a);
        a.findViewById(R.id.forwardButton).performClick();
        SampleBases.settle(1500);
        show("forward", a);
        a.findViewById(R.id.backButton).performClick();
        SampleBases.settle(1500);
        show("back", a);
        boolean r = a.translator.handleUrl(a, "link:/0?id=6&type=0&self=false#come");
        SampleBases.settle(1500);
        show("link come " + r, a);
        r = a.translator.handleUrl(a, "link:/-1?id=-1&type=0&self=true#forms");
        System.out.println("self link " + r + " " + shadowOf(a.translator.getWebView()).getLastLoadedUrl());
        a.translator.handleUrl(a, "image://localhost%3A4000/1_0_0.jpg");
        System.out.println("image " + shadowOf(a).getNextStartedActivity());
        a.translator.handleUrl(a, "table:/t1");
        Intent t = shadowOf(a).getNextStartedActivity();
        System.out.println("table " + t + " " + t.getExtras());
        a.translator.handleUrl(a, "mailto:someone@example.com");
        System.out.println("mail " + shadowOf(a).getNextStartedActivity());
        a.translator.handleUrl(a, "http://go.shop.example/x");
        System.out.println("http " + shadowOf(a).getNextStartedActivity());
        a.translator.handleUrl(a, "http://Registration/");
        System.out.println("reg dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        a.findViewById(R.id.favoriteButton).performClick();
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " enabled " + a.findViewById(R.id.favoriteButton).isEnabled());
        a.findViewById(R.id.searchButton).performClick();
        android.widget.EditText field = (android.widget.EditText) a.findViewById(R.id.search_field);
        System.out.println("find field " + field);
        if (field != null) {
            field.setText("go");
            System.out.println("count " + ((android.widget.TextView) a.findViewById(R.id.match_count)).getText());
        }
        com.evrivo.widget.SwitcherLayout cur = (com.evrivo.widget.SwitcherLayout) a.switcher.getCurrentView();
        android.view.MotionEvent d = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 400, 300, 0);
        android.view.MotionEvent u = android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 10, 310, 0);
        cur.dispatchSwipe(d, u);
        SampleBases.settle(1500);
        show("swipe fwd", a);
        cur = (com.evrivo.widget.SwitcherLayout) a.switcher.getCurrentView();
        cur.dispatchSwipe(u, d);
        SampleBases.settle(1500);
        show("swipe back", a);
    }
}
