/*
 * Builds the news row. createView inflates info_item_news and tags it with a NewsItemHolder.
 * bindView sets the title and an unread count read from the news database, and onClick opens
 * NewsActivity.
 */
package com.evrivo.core.adapter.items;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivo.news.NewsStorage;
import com.evrivo.noreg.english_turkish.deluxe.NewsActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.util.Locale;

public class NewsItem extends InfoItemAbstract
{
    /**
     * Field initializers run after super(context) returns, so getContext() already holds the
     * context here.
     */
    private final NewsStorage storage = new NewsStorage(getContext());

    public NewsItem(Context context)
    {
        super(context);
    }

    @Override
    public final View createView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.info_item_news, null);
        view.setTag(new NewsItemHolder(this, view));
        return view;
    }

    @Override
    public final void bindView(View view)
    {
        NewsItemHolder holder = (NewsItemHolder) view.getTag();

        holder.title.setText(getContext().getString(R.string.news));
        TextView count = holder.count;
        // Queries the database on every bind. Zero shows empty text; 3 unread shows "(3)".
        int unreadCount = getUnreadCount();
        count.setText(unreadCount > 0 ? "(" + unreadCount + ")" : "");
    }

    @Override
    public final void onClick()
    {
        getContext().startActivity(new Intent(getContext(), NewsActivity.class));
    }

    /**
     * Counts rows of table "single" whose locale equals the default language code and whose
     * is_read is "0". It opens and closes the database on each call.
     */
    public final int getUnreadCount()
    {
         SQLiteDatabase db = storage.getReadableDatabase();
         String locale = Locale.getDefault().getLanguage();
         Cursor cursor = db.query("single",
                                  new String[] {"is_read"},
                                  "locale =? AND is_read=?",
                                  new String[] {locale, "0"},
                                  null,
                                  null,
                                  null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
