/*
 * Exercises the info tab under Robolectric on the sample base: navigation through nested catalogue
 * levels and the result codes the article screen returns, the info menu's entries as settings and
 * installed mail apps change, News ordering, banner caching, the About page and news delivered by
 * the notification service. setUp installs the bases, runs Start until the launcher is registered
 * and starts the AdsServer; tearDown stops it, so each test begins with the ad service answering.
 * Background work is awaited with settleUntil, which polls a condition between SampleBases.settle
 * calls. Lists are read through their adapters, either as headwords or as item classes.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.ads.AdsNotificationService;
import com.evrivo.ads.BannerStorage;
import com.evrivo.ads.BannerStorage$BannerStorageEntry;
import com.evrivo.core.Launcher;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.items.AboutItem;
import com.evrivo.core.adapter.items.AdditionalInfoItem;
import com.evrivo.core.adapter.items.ContactSupport;
import com.evrivo.core.adapter.items.NewsItem;
import com.evrivo.core.adapter.items.SeparatorItem;
import com.evrivo.news.NewsStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.AdsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info tab: the catalogue, the info menu, About, News and the banner, on the sample base
 * with the ad service's stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    private LaunchApplication app;
    private Launcher launcher;
    /**
     * JUnit makes a new instance for each test, so every test gets its own server, started in
     * setUp and stopped in tearDown.
     */
    private final AdsServer adsServer = new AdsServer();

    @Before
    public void setUp() throws Exception {
        app = (LaunchApplication) RuntimeEnvironment.getApplication();
        SampleBases.install(app);
        launcher = app.getLauncher();
        // Start must finish registering before the tests read the dictionary manager, catalogue
        // ids or active dictionary from the launcher.
        Robolectric.buildActivity(Start.class).setup();
        settleUntil(() -> launcher.isRegistered());
        adsServer.start();
    }

    @After
    public void tearDown() {
        adsServer.stop();
    }

    /** Lets the app work until the condition holds, 20 seconds at most. */
    private static void settleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked once more after the loop, so a timeout fails here with
        // assertTrue instead of at a later, less clear assertion.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            SampleBases.settle(100);
        }
        assertTrue(condition.call());
    }

    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Casts each item to WordItem, so it is only used on the word list, never on the info
            // list's mixed items.
            words.add(((WordItem) list.getAdapter().getItem(i)).getWord());
        }
        return words;
    }

    private static List<Class<?>> infoItems(ListView list) {
        List<Class<?>> items = new ArrayList<Class<?>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the classes are compared, which checks the kinds and order of the info entries
            // but not their text.
            items.add(list.getAdapter().getItem(i).getClass());
        }
        return items;
    }
    private static void back(CatalogActivity activity) {
        // Only the key-down event is sent; each one moves the catalogue up one level, or finishes
        // it at the top.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void catalogueOpensNestedLevelsAndLeavesAndBackGoesUp() throws Exception {
        // The cast is needed because the id list's elements come back as Object; the first
        // catalogue list is the one with Greetings, Travel and Numbers.
        int listId = (Integer) launcher.getDictManager().getCatalogListIds().get(0);
        ActivityController<CatalogActivity> screen = Robolectric.buildActivity(CatalogActivity.class,
                new Intent(app, CatalogActivity.class).putExtra("listId", listId)).setup();
        CatalogActivity activity = screen.get();
        ListView list = (ListView) activity.findViewById(R.id.wordlist_id);
        TextView path = (TextView) activity.findViewById(R.id.path_view);
        assertEquals(Arrays.asList("Greetings", "Travel", "Numbers"), words(list));

        // Position 1 is Travel and, inside it, position 0 is At the hotel; the path view joins the
        // levels with an arrow, U+2192.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals("Travel \u2192 At the hotel", path.getText().toString());
        assertEquals(Arrays.asList("I have a reservation.", "How much is the room?"), words(list));

        // The second entry at this level is a leaf, so it opens TranslateActivity instead of going
        // down a level.
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), article.getComponent().getClassName());
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, article).setup().get();
        // The article's text, its words being links.
        settleUntil(() -> SampleBases.pages(translate.getWindow().getDecorView()).replaceAll("<[^>]*>", "")
                .contains("How much is the room? Oda ne kadar?"));
        // Its related entries open in the catalogue, at the entry's place.
        assertEquals(View.VISIBLE, translate.findViewById(R.id.relatedButton).getVisibility());
        translate.findViewById(R.id.relatedButton).performClick();
        // The related button starts the catalogue from the application context, so the intent is
        // read from the application's shadow, not the activity's.
        Intent related = shadowOf(app).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(listId, related.getIntExtra("listId", -1));
        assertEquals("How much is the room?", related.getStringExtra("title"));
        // Back from the article (result 3) returns to the same level.
        screen.pause();
        translate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(activity).receiveResult(article, 3, shadowOf(translate).getResultIntent());
        screen.resume();
        assertEquals("Travel \u2192 At the hotel", path.getText().toString());
        assertEquals(Arrays.asList("I have a reservation.", "How much is the room?"), words(list));

        // The first back goes from the hotel level to Travel's children, the second to the top,
        // where the info list shows again.
        back(activity);
        assertEquals("Travel", path.getText().toString());
        assertEquals(Arrays.asList("At the hotel", "Where is the station?"), words(list));
        back(activity);
        assertEquals(Arrays.asList("Greetings", "Travel", "Numbers"), words(list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_list_id).getVisibility());
        list.performItemClick(null, 0, 0);
        assertEquals("Greetings", path.getText().toString());
        assertEquals(Arrays.asList("Good morning", "Good night", "Thank you"), words(list));
        // From Greetings one back returns to the top, and a back at the top finishes the activity.
        back(activity);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aListAndPathThatTheArticleReturnsAreShownOnResume() throws Exception {
        int listId = (Integer) launcher.getDictManager().getCatalogListIds().get(0);
        ActivityController<CatalogActivity> screen = Robolectric.buildActivity(CatalogActivity.class,
                new Intent(app, CatalogActivity.class).putExtra("listId", listId)).setup();
        CatalogActivity activity = screen.get();
        ListView list = (ListView) activity.findViewById(R.id.wordlist_id);
        // Position 2, the third top-level entry, opens an article whose start intent is then used
        // for the result.
        list.performItemClick(null, 2, 2);
        Intent article = shadowOf(activity).getNextStartedActivity();
        // The article's link leads to the English-Turkish list: result 4 with that list and its path.
        screen.pause();
        // Result 4 carries list 0 and an empty path; on resume the launcher's active dictionary
        // switches to list 0, whose first headword is apple.
        shadowOf(activity).receiveResult(article, 4,
                new Intent().putExtra("listId", 0).putIntegerArrayListExtra("path", new ArrayList<Integer>()));
        screen.resume();
        assertEquals(0, launcher.getActiveDictionary().getCurrentListIndex());
        assertEquals("apple", words(list).get(0));
    }

    @Test
    public void infoMenuListsAboutNewsAndContactAsTheSettingsAllowThenTheAdditionalInfo() throws Exception {
        // Registers a mail app for message/rfc822 sends, which is what makes ContactSupport
        // appear; it is removed again further down.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        ListView info = (ListView) activity.findViewById(R.id.info_list_id);
        // With the default settings and a mail app installed the menu has About, News, Contact, a
        // separator and two additional info entries.
        assertEquals(Arrays.asList(AboutItem.class, NewsItem.class, ContactSupport.class, SeparatorItem.class,
                AdditionalInfoItem.class, AdditionalInfoItem.class), infoItems(info));
        // An additional info entry opens its article in the demo mode: the last one is Abbreviations.
        info.performItemClick(null, 5, 5);
        TranslateActivity entry = Robolectric.buildActivity(TranslateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The demo article has loaded once its page text contains the expected word.
        settleUntil(() -> SampleBases.pages(entry.getWindow().getDecorView()).contains("fiil"));

        // The banner of the ad service shows below the lists.
        View banner = activity.findViewById(R.id.banner_layout);
        settleUntil(() -> banner.getVisibility() == View.VISIBLE);

        // With ads consent off and no mail app, the rebuilt menu drops both News and Contact.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_ads_agree", false).commit();
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), "mail.app");
        activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        info = (ListView) activity.findViewById(R.id.info_list_id);
        assertEquals(Arrays.<Class<?>>asList(AboutItem.class, SeparatorItem.class, AdditionalInfoItem.class,
                AdditionalInfoItem.class), infoItems(info));
    }

    @Test
    public void infoMenuPutsNewsFirstWhileItHasUnreadItems() throws Exception {
        NewsStorage storage = new NewsStorage(app);
        // Loading the stored news leaves unread items, which move News to the top of the menu.
        storage.reload();
        InfoMainActivity activity = Robolectric.buildActivity(InfoMainActivity.class).setup().get();
        ListView info = (ListView) activity.findViewById(R.id.info_list_id);
        assertEquals(NewsItem.class, info.getAdapter().getItem(0).getClass());
        assertEquals(AdditionalInfoItem.class, info.getAdapter().getItem(info.getAdapter().getCount() - 1).getClass());

        // Once both items are marked read, News no longer leads; the menu is refreshed in the
        // background, so the test waits for About to be first.
        storage.markRead(1);
        storage.markRead(2);
        settleUntil(() -> info.getAdapter().getItem(0) instanceof AboutItem);
    }

    @Test
    public void bannersAreKeptForTheLatestSizesAndShownWhenTheServiceIsDown() throws Exception {
        BannerStorage storage = new BannerStorage(app);
        // Each size from 100 to 500 wide, at height 50, is fetched from the server, and the banner
        // returned has the requested width.
        for (int width = 100; width <= 500; width += 100) {
            storage.setBannerSize(width, 50);
            assertEquals(width, decode(storage.getBanner()).getWidth());
            Thread.sleep(5);
        }
        // With the server stopped, the 500-wide banner still comes from storage, and its link
        // points at the local ads server.
        adsServer.stop();
        storage.setBannerSize(500, 50);
        BannerStorage$BannerStorageEntry banner = storage.getBanner();
        assertEquals(500, decode(banner).getWidth());
        assertTrue(banner.link.startsWith("http://127.0.0.1:18083/"));
        // The 100-wide banner was dropped from storage, so with the service down nothing is
        // available at that size.
        storage.setBannerSize(100, 50);
        assertNull(storage.getBanner());
    }

    private static Bitmap decode(BannerStorage$BannerStorageEntry banner) {
        // decodeByteArray returns null for data it cannot read, so a bad banner fails at getWidth
        // with a NullPointerException.
        return BitmapFactory.decodeByteArray(banner.imageData, 0, banner.imageData.length);
    }

    @Test
    public void aboutShowsTheVersionAndTheDemoStatus() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The page is loaded in the background; the test waits until loadDataWithBaseURL has been
        // called before reading the HTML.
        settleUntil(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Version 1.0"));
        assertTrue(html, html.contains(app.getString(R.string.peak_info_only)));
        // No ${ placeholder may be left unreplaced in the page.
        assertFalse(html, html.contains("${"));
    }

    @Test
    public void newsFromTheServiceShowAndOpeningOneMarksItRead() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(0, news.getExpandableListAdapter().getGroupCount());
        // The notification service was requested earlier from the application; the test builds it
        // from that intent and runs start command 1.
        Robolectric.buildService(AdsNotificationService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        settleUntil(() -> news.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("New words", news.getExpandableListAdapter().getGroup(0));
        assertEquals(2, new NewsItem(app).getUnreadCount());

        // The notification opens the newest item, which then counts as read.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's pending intent opens NewsActivity on the newest item;
        // expanding that group marks it read, leaving one unread.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NewsActivity opened = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        settleUntil(() -> opened.getExpandableListView().isGroupExpanded(0));
        assertEquals(1, new NewsItem(app).getUnreadCount());

        // A later refresh keeps the read marks.
        AdsNotificationService service = Robolectric.buildService(AdsNotificationService.class).create().get();
        // A fresh service instance started with a null intent as start id 2 refreshes the news and
        // stops itself; the unread count stays 1.
        service.onStartCommand(null, 0, 2);
        settleUntil(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, new NewsItem(app).getUnreadCount());
    }
}
