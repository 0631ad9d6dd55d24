/*
 * Base class for SQLite word stores whose rows are keyed by a word and a list id; each subclass
 * supplies the table name. The constructor only creates the helper, and open() must run before
 * containsWord, clear or close, because those use the database field directly. containsWord puts
 * the WHERE clause from buildWordQuery into a query on the subclass table and reports whether any
 * row matched.
 */
package com.evrivo.core.collections;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evrivo.core.WordItem;

abstract class AbstractSdcStore {
	protected final Context context;
	/**
	 * Owns the connection factory; the database field stays null until open() asks it for a
	 * writable database.
	 */
	private final SQLiteSDCHelper helper;
	protected SQLiteDatabase database;

	public AbstractSdcStore(Context context) {
		this.context = context;
		helper = new SQLiteSDCHelper(context);
	}

	protected abstract String getTableName();
	
    /**
     * Gets the condition for a query to find a particular word with a particular language.
     */
    protected static String buildWordQuery(String word, int listId) {
        // A null word becomes the empty string, so it matches only rows whose Word is empty.
        // sqlEscapeString wraps the value in single quotes and doubles inner quotes: word it's
        // with listId 3 gives Word= 'it''s' AND ListId=3.
        if (word == null) word = "";

        StringBuilder buffer = new StringBuilder();
        buffer.append("Word")
                .append("= ")
                .append(DatabaseUtils.sqlEscapeString(word))
                .append(" AND ")
                .append("ListId")
                .append("=").append(listId);
        return buffer.toString();
    }

    /**
     * Check to see whether this word exists in the database
     */
    public boolean containsWord(WordItem wordItem) {
        boolean result = false;
        // A closed database gives false without running any query.
        if (database.isOpen()) {
            Cursor cursor = database.query(getTableName(), null,
                    AbstractSdcStore.buildWordQuery(wordItem.getWord(), wordItem.getListId()), null, null, null, null);
            // Any number of matching rows, duplicates included, counts as present; the cursor is
            // closed as soon as the count is read.
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }
    
    public void open() {
    	// A second open() closes the earlier connection, under its own lock, before the field is
    	// replaced, so repeated calls do not leave connections open.
    	if (database != null) {
    		synchronized (database) {
				database.close();
			}
    	}
        database = helper.getWritableDatabase();
    }

    public void close() {
    	synchronized (database) {
    		database.close();
		}
    }
    
    public void clear() {
    	// A null where clause deletes every row of the subclass table.
    	database.delete(getTableName(), null, null);
    }
}
