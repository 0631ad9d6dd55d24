/*
 * Stores looked-up words in history_items, newest first. The store is trimmed to maxSize entries
 * unless the "history_is_sync" preference is on. HistorySyncListener re-reads that flag through
 * loadSyncFlag when preferences change. add and isSynced both go through insertEntry. isSynced
 * uploads entries newer than the last sync, inserts the server's entries, trims the table and
 * records the new time.
 */
package com.evrivo.core.collections;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evrivo.core.DictManager;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.SyncUtils;
import com.evrivo.core.Syncable;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemForSync;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.sync.HttpResponseParser;
import com.evrivo.sync.IWordSyncImpl;
import com.evrivo.sync.SyncClient;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;

public class PersistentHistory extends AbstractSdcStore implements Syncable
{
    private static final Uri uri = Uri.parse("content://com.paragon.evrivo/history");

    /**
     * Set to 100 at the end of the constructor; trimHistory keeps that many of the newest rows.
     */
    private int maxSize;
    private SharedPreferences preferences;
    /**
     * Cached copy of "history_is_sync". While it is true, inserts skip trimming.
     */
    private boolean historySynced;
    private HistorySyncListener syncListener;
    
    /**
     * Delegates to LegacyHistoryMigrator and passes this store as the target.
     */
    public final void migrateLegacyHistory(DictManager dictman) {
    	LegacyHistoryMigrator.migrateLegacyHistory(this, dictman);
    }


    public PersistentHistory(Context context)
    {
        super(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Commits back the stored sync time, with 0 when it is missing.
        setLastSync(preferences.getLong("last_history_sync", 0));
        loadSyncFlag();
        // The listener receives this store; loadSyncFlag can re-read the flag. Preferences hold
        // their listeners weakly, so the store keeps it.
        syncListener = new HistorySyncListener(this);
        preferences.registerOnSharedPreferenceChangeListener(syncListener);
        maxSize = 100;
    }

    final void loadSyncFlag()
    {
        historySynced = preferences.getBoolean("history_is_sync", false);
    }

    /**
     * Deletes all extra stored entries whose _id doesn't fit into maxSize.
     */
    private void trimHistory()
    {
        // The subquery keeps the ids of the maxSize newest rows by Time. Example: 105 rows with
        // maxSize 100 deletes the 5 oldest.
        if (database.isOpen())
        {
            database.execSQL("DELETE FROM history_items WHERE _id NOT IN (" +
                    "SELECT _id FROM history_items ORDER " +
                    "BY Time DESC" + " LIMIT " + maxSize + ");");
        }
    }

    @Override
    protected final String getTableName()
    {
        return "history_items";
    }

    final boolean insertEntry(final String word, final int listId, final Long time)
    {
        ContentValues values = new ContentValues();
        values.put("Word", word);
        values.put("ListId", listId);
        // Time is in seconds; null means now.
        values.put("Time", time != null ? time : System.currentTimeMillis() / 1000);
        // UNIQUE(Word, ListId) ON CONFLICT REPLACE means a repeated lookup replaces the old row
        // with a new Time, moving it to the top instead of duplicating it.
        boolean result = (database.insert(getTableName(), null, values) != -1);
        // When sync is on, the table may grow past maxSize until isSynced trims it.
        if (!historySynced)
        {
            trimHistory();
        }
        context.getContentResolver().notifyChange(uri, null);
        return result;
    }

	@Override
	public final boolean isSynced() throws java.io.IOException {
		HttpResponseParser response = null;
		// Held in milliseconds and divided by 1000 in the query to match the seconds in Time.
		long lastSyncTime = preferences.getLong(
				"last_history_sync", 0);
		SyncClient client = SyncUtils.createSyncClient(context);
		Launcher setup = ((LaunchApplication) context.getApplicationContext()).getLauncher();
		Cursor cursor = database.query(
				"history_items",
				null,
				"Time>"
						+ lastSyncTime / 1000, null, null, null, null);
		Collection<SQLiteSDCHistoryItem> data = new LinkedList<SQLiteSDCHistoryItem>();
		while (cursor.moveToNext()) {
			String word = cursor.getString(cursor.getColumnIndex("Word"));
			long time = cursor.getInt(cursor.getColumnIndex("Time"));
			int listId = cursor.getInt(cursor.getColumnIndex("ListId"));
			data.add(new HistoryItemRecord(word, listId, time));
		}
		cursor.close();

		try {
            LinkedList params = new LinkedList();
            for (SQLiteSDCHistoryItem historyItem: data) {
                IWordSyncImpl wordSync = new IWordSyncImpl();
                wordSync.setWord(historyItem.getWord());
                wordSync.setTime(historyItem.getTime());
                Dictionary dict = setup
                        .getDictionaryById(historyItem.getListId());
                wordSync.setFromLanguage(dict.getCurrentDirection().getFrom().getIsoCode());
                wordSync.setToLanguage(dict.getCurrentDirection().getTo().getIsoCode());
                params.add(wordSync);
            }
			// A ClientProtocolException leaves response null and yields false; other IOExceptions
			// propagate.
			response = client.fetchHistory(params, lastSyncTime, data.size());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		if (response != null && response.getEnabled()) {
			Collection<WordItemForSync> wordItemsForUpdate = SyncUtils
					.collectWordsForSync(response.parse(), setup.getDictManager());

			// Each server entry goes through insertEntry, so it is trimmed per item when sync is
			// off, and observers are notified per item.
			synchronized (database) {
				if (database.isOpen())
					for (WordItemForSync item : wordItemsForUpdate) {
							insertEntry(item.getWord(), item.getListId(), item.getTime());
						}
			}
			setLastSync(System.currentTimeMillis());
			// Trims even when the sync flag is on, so the history ends at maxSize or fewer rows
			// after a sync.
			trimHistory();
			return true;
		} else
			return false;
	}

    @Override
    public final boolean containsWord(WordItem word)
    {
    	// History rows have no action column, so any matching row counts.
    	Cursor c = database.query(getTableName(), null, "Word = ? AND ListId = ?", new String[] { word.getWord(), String.valueOf(word.getListId()) }, null, null, null);
    	boolean res = c.getCount() > 0;
    	c.close();
    	return res;
    }

    public final boolean add(WordItem word)
    {
        return insertEntry(word.getWord(), word.getListId(), null);
    }

    @Override
    public final void clear()
    {
        super.clear();
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Loads all user's history word list.
     * @return A {@link Cursor} loaded from the database
     */
    public final Cursor queryAll()
    {
        // Ordered newest first by Time.
        final Cursor cursor = database.query(
                getTableName(),
                null,
                null,
                null,
                null,
                null,
                "Time DESC"
        );
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    public final void setLastSync(long millis)
    {
        preferences.edit().putLong("last_history_sync", millis).commit();
    }

    public final int count()
    {
        // Counts every row, since history has no deleted state.
        String query = "SELECT COUNT(*) FROM " + "history_items";
        return (int) database.compileStatement(query).simpleQueryForLong();
    }
}
