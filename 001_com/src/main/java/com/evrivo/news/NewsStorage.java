package com.evrivo.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.evrivo.core.SyncUtils;

import java.io.IOException;
import java.util.List;

/**
 * Local copy of the news of the ad service, in the table single: _id, date (ms), locale, title,
 * text and is_read (0 until the user opens the item). Changes are announced on NEWS_URI.
 */
public class NewsStorage extends SQLiteOpenHelper {
	public static final Uri NEWS_URI = Uri.parse("content://com.evrivo.news/single");

	private final Context context;

	public NewsStorage(Context context) {
		// Version 1, and onUpgrade does nothing, so raising the version leaves the old table as it
		// is.
		super(context, "NEWS_DB", null, 1);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE single (_id INTEGER PRIMARY KEY, date INTEGER, locale TEXT, "
				+ "title TEXT, text TEXT, is_read INTEGER DEFAULT 0);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Fetches the news from the service and adds those not yet stored; items already stored keep
	 * their read mark. Returns the number of items added.
	 */
	public final int reload() throws IOException {
		// An IOException while fetching leaves the table untouched, because nothing is written
		// before the fetch returns.
		List<ContentValues> news = SyncUtils.createAdsClient(context).fetchNews(SyncUtils.createAdsParams(context));
		SQLiteDatabase db = getWritableDatabase();
		int added = 0;
		for (ContentValues values : news) {
			// A row that hits an existing _id is ignored and returns -1, so the stored row and its
			// is_read stay unchanged.
			if (db.insertWithOnConflict("single", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
				added++;
			}
		}
		// Nothing is announced when no item is new, so observers do not requery for nothing.
		if (added > 0) {
			context.getContentResolver().notifyChange(NEWS_URI, null);
		}
		return added;
	}

	/**
	 * The news of the language, newest first.
	 */
	public final Cursor queryNews(String locale) {
		// All columns, including is_read, of the one locale only.
		return getReadableDatabase().query("single", null, "locale=?", new String[] {locale}, null, null, "date DESC");
	}

	public final void markRead(long id) {
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		// The is_read=0 condition turns a repeated call into a no-op, so observers hear about each
		// item being read only once.
		if (getWritableDatabase().update("single", values, "_id=? AND is_read=0", new String[] {String.valueOf(id)}) > 0) {
			context.getContentResolver().notifyChange(NEWS_URI, null);
		}
	}
}
