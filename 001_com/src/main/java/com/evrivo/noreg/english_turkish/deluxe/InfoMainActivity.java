package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.core.adapter.InfoAdapter;
import com.evrivo.core.adapter.items.AboutItem;
import com.evrivo.core.adapter.items.AdditionalInfoItem;
import com.evrivo.core.adapter.items.ContactSupport;
import com.evrivo.core.adapter.items.InfoItemAbstract;
import com.evrivo.core.adapter.items.NewsItem;
import com.evrivo.core.adapter.items.SeparatorItem;
import com.evrivo.news.NewsStorage;
import com.evrivo.settings.PreferencesKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * The info menu: About, News with its unread count (only while the ads flag is set; it comes first
 * while it has unread items), Contact support when a mail app answers, then the entries of the
 * additional info list under its name.
 */
public class InfoMainActivity extends AbstractInfoActivity {
    /**
     * Shared with the news observer, which puts the items in order; the adapter is built from this
     * list.
     */
    private final List items = new ArrayList();
    /**
     * Null when the ads flag is off; onResume and onDestroy both check it.
     */
    private InfoNewsObserver newsObserver;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        findViewById(R.id.wordlist_id).setVisibility(View.GONE);
        findViewById(R.id.path_view).setVisibility(View.GONE);
        setHeaderTitle(getString(R.string.tab_title_info));

        AboutItem aboutItem = new AboutItem(this);
        items.add(aboutItem);
        // The flag defaults to true, so News shows unless it has been turned off.
        if (PreferencesKeys.getDefaultPreferences(this).getBoolean("key_ads_agree", true)) {
            NewsItem newsItem = new NewsItem(this);
            items.add(newsItem);
            // The handler is made on the main thread, so the observer's change callbacks run
            // there.
            newsObserver = new InfoNewsObserver(this, new Handler(), newsItem, items, aboutItem);
            // With false, only changes at NEWS_URI itself notify the observer, not changes below
            // it.
            getContentResolver().registerContentObserver(NewsStorage.NEWS_URI, false, newsObserver);
        }

        // Support is offered only when some activity answers a mail send; otherwise the entry
        // would lead nowhere.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        if (!getPackageManager().queryIntentActivities(mail, 0).isEmpty())
            items.add(new ContactSupport(this, getString(R.string.contact_support_title), launcher.getActiveDictionary()));

        addAdditionalInfo(this, launcher, items);
    }

    /**
     * Adds the name of the base's first additional info list and its entries to the items.
     */
    static void addAdditionalInfo(Activity activity, Launcher launcher, List items) {
        // Only the first list is shown, even when the base has several.
        List infoLists = launcher.getDictManager().getAdditionalInfoLists();
        if (!infoLists.isEmpty()) {
            Dictionary dict = launcher.newDictionary().selectList((Integer) infoLists.get(0));
            items.add(new SeparatorItem(activity, dict.getCurrentListInfo().getWord(1, Utils.getDefaultLanguageId(activity))));
            // Each item keeps its index in the list along with the word's text.
            for (int i = 0; i < dict.getWordTotal(); i++)
                items.add(new AdditionalInfoItem(activity, i, dict.getWordText(i), launcher));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer orders the items and sets the adapter, so counts read while away show.
        if (newsObserver != null)
            newsObserver.onChange(false);
        else
            listView.setAdapter(new InfoAdapter(items));
    }

    @Override
    protected void onDestroy() {
        // Only registered when the ads flag was set, hence the null check.
        if (newsObserver != null)
            getContentResolver().unregisterContentObserver(newsObserver);
        super.onDestroy();
    }

    /**
     * The item is taken from the adapter, not from items, because the observer may have put items
     * in a different order.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        ((InfoItemAbstract) adapterView.getAdapter().getItem(position)).onClick();
    }
}
