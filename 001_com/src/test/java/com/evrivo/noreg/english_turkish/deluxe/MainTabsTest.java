package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.evrivo.core.WordItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: the start reaches the main tabs; the dictionary, favourites and history tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Runs the main looper, its clock included, until the activity starts another one. */
    static Intent nextStarted(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            SampleBases.settle(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Builds the activity that an intent names, as the system would start it. */
    static Activity build(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        SampleBases.settle(300);
        return activity;
    }

    /** Starts the app from the launcher, as its icon does, and returns the screen that Start opens. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return build(nextStarted(Robolectric.buildActivity(Start.class, launch).setup().get()));
    }

    /** Builds the activity of the tab screen's current tab, as the TabHost would. */
    static Activity currentTab(EvriVoTabActivity tabs) throws Exception {
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        return build(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
    }

    /** Puts the sample base in place, starts the app and returns its dictionary tab. */
    static DictionaryActivity startToDictionary() throws Exception {
        SampleBases.install(RuntimeEnvironment.getApplication());
        return (DictionaryActivity) currentTab((EvriVoTabActivity) launch());
    }

    static void dump(View v, String ind) {
        if (v instanceof android.widget.TextView) System.out.println(ind + v.getClass().getSimpleName() + " '" + ((android.widget.TextView) v).getText() + "' vis=" + v.getVisibility());
        else System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility());
        if (v instanceof WebView) { org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL p = shadowOf((WebView) v).getLastLoadDataWithBaseURL(); System.out.println(ind + "  PAGE " + (p == null ? shadowOf((WebView) v).getLastLoadedUrl() : p.data)); }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static String word(ListView list, int position) {
        return ((WordItem) list.getItemAtPosition(position)).getWord();
    }

    @Test
    public void dictionaryTab() throws Exception {
        SampleBases.install(RuntimeEnvironment.getApplication());
        EvriVoTabActivity tabs = (EvriVoTabActivity) launch();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        System.out.println("TABS " + host.getTabWidget().getTabCount() + " " + host.getCurrentTabTag());
        DictionaryActivity dict = (DictionaryActivity) currentTab(tabs);
        ListView list = (ListView) dict.findViewById(R.id.word_list);
        System.out.println("LIST " + list.getCount() + " " + word(list, 0) + " " + word(list, 1));
        EditText search = (EditText) dict.findViewById(R.id.search_input);
        search.setText("hous");
        SampleBases.settle(300);
        System.out.println("SEL " + list.getSelectedItemPosition() + " " + dict.selectedPosition + " first " + list.getFirstVisiblePosition());
        System.out.println("SELW " + word(list, dict.selectedPosition));
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        SampleBases.settle(300);
        Intent tr = shadowOf(dict).getNextStartedActivity();
        System.out.println("TR " + tr);
        WordItem item = (WordItem) tr.getSerializableExtra("item");
        System.out.println("ITEM " + item.getWord());
        TranslateActivity ta = Robolectric.buildActivity(TranslateActivity.class, tr).setup().get();
        SampleBases.settle(1500);
        dump(ta.getWindow().getDecorView(), "");
        // direction switch
        dict.findViewById(R.id.direction_button).performClick();
        SampleBases.settle(300);
        host.setCurrentTabByTag("history");
        HistoryActivity hist = (HistoryActivity) currentTab(tabs);
        ListView hl = (ListView) hist.findViewById(R.id.history_list);
        System.out.println("HIST " + hl.getCount() + " " + (hl.getCount() > 0 ? word(hl, 0) : ""));
        com.evrivo.core.collections.PersistentFavorites fav = new com.evrivo.core.collections.PersistentFavorites(tabs);
        fav.open(); fav.add(item); WordItem w2 = new WordItem(); w2.setWord("apple"); w2.setListIndex(0); fav.add(w2); fav.close();
        host.setCurrentTabByTag("favorites");
        FavoritesActivity fa = (FavoritesActivity) currentTab(tabs);
        ListView fl = (ListView) fa.findViewById(R.id.favorites_list);
        System.out.println("FAV " + fl.getCount() + " " + word(fl, 0) + " " + word(fl, 1));
        dump(fl.getChildAt(0) == null ? fl : fl.getChildAt(0), "");
        shadowOf(fl).performItemClick(1);
        System.out.println("FAVOPEN " + ((WordItem) shadowOf(fa).getNextStartedActivity().getSerializableExtra("item")).getWord());
        fl.getOnItemLongClickListener().onItemLongClick(fl, null, 0, 0);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getMessage());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(300);
        System.out.println("FAV2 " + fl.getCount() + " " + word(fl, 0));
        fa.findViewById(R.id.favorites_delete_all).performClick();
        d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getMessage());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(300);
        System.out.println("FAV3 " + fl.getCount());
        System.out.println("DIR " + list.getCount() + " " + word(list, 0) + " " + ((android.widget.Button) dict.findViewById(R.id.direction_button)).getText());
    }
}
