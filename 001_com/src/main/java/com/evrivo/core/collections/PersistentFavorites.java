/*
 * Keeps favourite words in the favorites_items table and syncs them with a server. markDeleted
 * does not remove a row: it sets Action to DELETE and stamps Time, while queryAll, count and
 * containsWord skip such rows. isSynced uploads rows changed since the last sync time kept in
 * preferences, applies the server's reply and stores a new sync time. Writes call notifyChange on
 * the favourites URI, so cursors from queryAll reload.
 */
package com.evrivo.core.collections;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.SyncUtils;
import com.evrivo.core.Syncable;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemForSync;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.sync.HttpResponseParser;
import com.evrivo.sync.IWordSyncImpl;
import com.evrivo.sync.SyncAction;
import com.evrivo.sync.SyncClient;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;

public class PersistentFavorites extends AbstractSdcStore implements Syncable
{
    /**
     * Holds "last_favorites_sync", in milliseconds.
     */
    private SharedPreferences preferences;

    /**
     * The same URI is used for notifyChange and as the notification URI of queryAll cursors, which
     * ties writes to their refresh.
     */
    private static final Uri uri = Uri.parse("content://com.paragon.evrivo/favorites");

    public PersistentFavorites(Context context)
    {
        super(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Commits back the value just read, with 0 when the key is missing.
        setLastSync(preferences.getLong("last_favorites_sync", 0));
    }

    private boolean insertFavorite(final String word, final int listId, final Long time)
    {
        ContentValues values = new ContentValues();

        values.put("Word", word);
        values.put("ListId", listId);
        // Time is in seconds. A null time means now, e.g. 1,700,000,000,123 ms gives
        // 1,700,000,000; times passed in from sync are kept as given.
        values.put("Time", time != null ? time : System.currentTimeMillis() / 1000);
        // Every insert, whether local or from the server, starts with the ADD action.
        values.put("Action", SyncAction.ADD.getCode());

        // Because of UNIQUE(Word, ListId) ON CONFLICT REPLACE, re-adding a word replaces its row,
        // which also revives a row marked DELETE. insert returns -1 on failure.
        final boolean result = database.insert(getTableName(), null, values) != -1;
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    protected final String getTableName()
    {
        return "favorites_items";
    }

    /**
     * Marks the word as deleted instead of removing its row.
     */
    public final boolean markDeleted(WordItem word)
    {
        // The item is built only to supply the word and list id for the WHERE arguments.
        SQLiteSDCItem key = new PersistentFavoriteItem(this, word.getWord(), word.getListId());
        ContentValues values = new ContentValues();
        values.put("Action", SyncAction.DELETE.getCode());
        // The change time lets the next sync upload the deletion.
        values.put("Time", System.currentTimeMillis() / 1000);
        int affected = database.update(
            getTableName(),
            values,
            "Word = ? AND ListId = ?",
            new String[] { key.getWord(), String.valueOf(key.getListId()) }
        );
        context.getContentResolver().notifyChange(uri, null);
        // Returns false when no row matched the word and list id.
        return affected > 0;
    }

    /**
     * A word marked DELETE is no longer a favourite, as in queryAll and count.
     */
    @Override
    public final boolean containsWord(WordItem word)
    {
        Cursor cursor = database.query(getTableName(), null, "Word = ? AND ListId = ? AND Action <> ?",
                new String[] { word.getWord(), String.valueOf(word.getListId()), String.valueOf(SyncAction.DELETE.getCode()) },
                null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

	@Override
	public final boolean isSynced() throws java.io.IOException
	{
		HttpResponseParser response = null;
		// lastSyncTime is in milliseconds while Time is in seconds, hence the division. Example:
		// 1,700,000,000,500 ms selects rows with Time greater than 1,700,000,000.
		long lastSyncTime = preferences.getLong(
				"last_favorites_sync", 0);
		SyncClient client = SyncUtils.createSyncClient(context);
		Launcher setup = ((LaunchApplication) context.getApplicationContext()).getLauncher();
		// Rows marked DELETE are included, so deletions reach the server.
		Cursor cursor = database.query(
                "favorites_items",
				null,
				"Time>"
						+ lastSyncTime / 1000, null, null, null, null);
		Collection<SQLiteSDCFavoritesItem> data = new LinkedList<SQLiteSDCFavoritesItem>();
		while (cursor.moveToNext()) {
			String word = cursor.getString(cursor.getColumnIndex("Word"));
			long time = cursor.getInt(cursor.getColumnIndex("Time"));
			int listId = cursor.getInt(cursor.getColumnIndex("ListId"));
			int action = cursor.getInt(cursor.getColumnIndex("Action"));

			data.add(new FavoritesItemRecord(word, listId, time, action));
		}
		cursor.close();

		try {
            LinkedList params = new LinkedList();
            // Each row becomes an IWordSyncImpl carrying its action, word, time, and the ISO codes
            // of the current direction of the dictionary with that list id.
            for (SQLiteSDCFavoritesItem favoritesItem: data) {
                IWordSyncImpl wordSync = new IWordSyncImpl();
                wordSync.setAction(favoritesItem.getAction());
                wordSync.setWord(favoritesItem.getWord());
                wordSync.setTime(favoritesItem.getTime());
                Dictionary dict = setup
                        .getDictionaryById(favoritesItem.getListId());
                wordSync.setFromLanguage(dict.getCurrentDirection().getFrom().getIsoCode());
                wordSync.setToLanguage(dict.getCurrentDirection().getTo().getIsoCode());
                params.add(wordSync);
            }

			// A ClientProtocolException is printed and leaves response null, so the method returns
			// false; other IOExceptions propagate to the caller.
			response = client.fetchFavorites(params, lastSyncTime, data.size());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		if (response != null && response.getEnabled()) {
			Collection<WordItemForSync> wordItemsForUpdate = SyncUtils
					.collectWordsForSync(response.parse(), setup.getDictManager());

			int add = 0, delete = 0;
			// Writes are done under a lock on the database object and are skipped if it is closed,
			// yet the sync time still advances below.
			synchronized (database) {
				if (database.isOpen())
					for (WordItemForSync item : wordItemsForUpdate) {
						if (item.getAction() == SyncAction.DELETE) {
                            String[] args = new String[] {
								item.getWord(), String.valueOf(item.getListId()) };
                            // A DELETE from the server removes the row outright instead of marking
                            // it.
                            delete += database.delete("favorites_items", "Word = ? AND ListId = ?", args) != 0 ? 1 : 0;
						} else {
							// Any other action is stored as ADD, with the server's time.
							item.setAction(SyncAction.ADD);
							add += insertFavorite(item.getWord(), item.getListId(), item.getTime()) ? 1 : 0;
						}
					}
			}

			// Stored in milliseconds, matching the read at the start.
			setLastSync(System.currentTimeMillis());
			return true;
		} else
			return false;

	}

    public final boolean add(WordItem word)
    {
        return insertFavorite(word.getWord(), word.getListId(), null);
    }

    @Override
    public final void clear()
    {
        super.clear();
        // Observers are notified after the inherited clear.
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Loads all user's favorites word list.
     * @return A {@link Cursor} loaded from the database
     */
    public final Cursor queryAll()
    {
        // The DELETE code is joined into the SQL text. Results are ordered by Word ascending.
        final String condition = "Action"
			+ " <> " + SyncAction.DELETE.getCode();
        final Cursor cursor = database.query(
                getTableName(),
                null,
                condition + "",
                null,
                null,
                null,
                "Word ASC"
        );
        // The cursor watches the URI, so notifyChange from add, markDeleted, clear and sync
        // triggers a reload.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

	public final int count()
	{
		String query = "SELECT COUNT(*) FROM favorites_items WHERE Action <> "
                + SyncAction.DELETE.getCode();
		return (int) database.compileStatement(query).simpleQueryForLong();
	}

    public final void setLastSync(long millis)
    {
        // commit writes synchronously and returns only after the write.
        preferences.edit().putLong("last_favorites_sync", millis).commit();
    }
}
