/*
 * Watches for content changes and reorders the info list. The news entry goes first while it has
 * unread items, and the about entry goes first otherwise. The list view is then rebound to the new
 * order.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrivo.core.adapter.InfoAdapter;
import com.evrivo.core.adapter.items.AboutItem;
import com.evrivo.core.adapter.items.NewsItem;

import java.util.Collections;
import java.util.List;

final class InfoNewsObserver extends ContentObserver {
    final InfoMainActivity infoActivity;
    final AboutItem aboutItem;
    final List items;
    final NewsItem newsItem;

    InfoNewsObserver(InfoMainActivity infoMainActivity, Handler handler, NewsItem newsItem, List items, AboutItem aboutItem) {
        super(handler);
        this.infoActivity = infoMainActivity;
        this.newsItem = newsItem;
        this.items = items;
        this.aboutItem = aboutItem;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Only positions 0 and 1 are swapped, so both items must sit there. Example: with 3 unread
        // and about at index 0, the swap moves news to the top. With 0 unread and news at 0, it
        // moves news back down.
        if (this.newsItem.getUnreadCount() > 0) {
            if (this.items.indexOf(this.aboutItem) == 0) {
                Collections.swap(this.items, 0, 1);
            }
        } else if (this.items.indexOf(this.newsItem) == 0) {
            Collections.swap(this.items, 0, 1);
        }
        // A fresh InfoAdapter is built over the same list on each change, instead of reusing the
        // previous adapter.
        InfoAdapter infoAdapter = new InfoAdapter(this.items);
        this.infoActivity.listView.setAdapter(infoAdapter);
        infoAdapter.notifyDataSetChanged();
    }
}
