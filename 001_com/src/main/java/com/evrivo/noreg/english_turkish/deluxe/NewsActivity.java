/*
 * Lists the stored news of the device language in an expandable list, with one group per item and
 * its text as the only child. onCreate opens NewsStorage, wraps its first query in the adapter,
 * and starts NewsLoadTask and the AdsNotificationService with a NewsUpdateReceiver. refreshNews
 * replaces the adapter's cursor with a fresh query and closes the old one. Expanding a group marks
 * the item read, queries again and posts a scroll to that group. The adapter owns whichever cursor
 * it holds, and onDestroy closes that cursor before the storage.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evrivo.ads.AdsNotificationService;
import com.evrivo.news.NewsStorage;

import java.util.Date;
import java.util.Locale;

/**
 * The news of the ad service in the device language, newest first; unread items are bold, and
 * opening an item marks it read. The stored news show at once, the ad service is asked for new
 * ones, and the list follows when it answers. The extra news_id opens that item.
 */
public class NewsActivity extends ExpandableListActivity {
    /**
     * One storage serves every query and markRead until onDestroy closes it.
     */
    NewsStorage newsStorage;
    NewsExpandableAdapter adapter;
    /**
     * Read once in onCreate, so every query of this activity uses the same language even if the
     * device language changes meanwhile.
     */
    Locale locale;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.news);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.news);

        newsStorage = new NewsStorage(this);
        locale = Locale.getDefault();
        // The adapter now owns this cursor and closes it when a new one replaces it.
        adapter = new NewsExpandableAdapter(this, newsStorage.queryNews(locale.getLanguage()));
        new NewsLoadTask(this).execute(Boolean.TRUE);

        // The Handler is created in onCreate, so it is bound to the main thread's looper.
        startService(new Intent(this, AdsNotificationService.class)
                .putExtra(AdsNotificationService.EXTRA_RECEIVER, new NewsUpdateReceiver(this, new Handler())));
    }

    @Override
    protected void onDestroy() {
        // Closes the last cursor the adapter holds, then the storage that produced it.
        adapter.getCursor().close();
        newsStorage.close();
        super.onDestroy();
    }

    /**
     * Reads the stored news again; opened items stay open.
     */
    static void refreshNews(NewsActivity activity) {
        // A finishing activity is not queried again, so no new cursor is opened while onDestroy
        // closes the old ones.
        if (!activity.isFinishing()) {
            activity.adapter.changeCursor(activity.newsStorage.queryNews(activity.locale.getLanguage()));
        }
    }

    /**
     * One group a news item, with its title and date; its one child is the text.
     */
    static final class NewsExpandableAdapter extends BaseExpandableListAdapter {
        final NewsActivity activity;
        /**
         * Its position is moved by every read, so no read relies on an earlier position.
         */
        private Cursor cursor;

        NewsExpandableAdapter(NewsActivity activity, Cursor cursor) {
            this.activity = activity;
            this.cursor = cursor;
        }

        Cursor getCursor() {
            return cursor;
        }

        void changeCursor(Cursor newCursor) {
            // The old cursor is closed before it is replaced; notifyDataSetChanged then rebuilds
            // the rows from the new one.
            cursor.close();
            cursor = newCursor;
            notifyDataSetChanged();
        }

        private String getString(int groupPosition, String column) {
            // Each read first moves to the group's row, so group N always reads row N of the
            // current query.
            cursor.moveToPosition(groupPosition);
            return cursor.getString(cursor.getColumnIndex(column));
        }

        @Override
        public int getGroupCount() {
            // An empty query gives an empty list.
            return cursor.getCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getString(groupPosition, "title");
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getString(groupPosition, "text");
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The _id column is read as a string and parsed; a non-numeric value would throw
            // NumberFormatException.
            return Long.parseLong(getString(groupPosition, "_id"));
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from _id, which lets the list keep the same groups expanded after a
            // requery.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
            TextView title = (TextView) view.findViewById(android.R.id.text1);
            title.setText(getString(groupPosition, "title"));
            // An is_read value of "0" makes the title bold and any other value normal. The date
            // column holds milliseconds, formatted in the device's date format.
            title.setTypeface(null, "0".equals(getString(groupPosition, "is_read")) ? Typeface.BOLD : Typeface.NORMAL);
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    DateFormat.getDateFormat(activity).format(new Date(Long.parseLong(getString(groupPosition, "date")))));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(getString(groupPosition, "text"));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The text child cannot be selected, so only expanding a group reacts to a tap.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            // The item is marked read by its _id and the news queried again, so its title turns
            // normal. The scroll is posted so that it runs after the list has taken the new data.
            activity.newsStorage.markRead(getGroupId(groupPosition));
            refreshNews(activity);
            activity.getExpandableListView().post(new ScrollToGroupRunnable(this, groupPosition));
        }
    }
}
