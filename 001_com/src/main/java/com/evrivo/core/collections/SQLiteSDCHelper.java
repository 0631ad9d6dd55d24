/*
 * Opens the database "items" at version 1 and creates history_items and favorites_items. Both
 * tables are unique on (Word, ListId) with ON CONFLICT REPLACE, so inserting an existing pair
 * replaces its row. fromCursor reads the cursor's current row into a ListWordItem.
 */
package com.evrivo.core.collections;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteSDCHelper extends SQLiteOpenHelper
{
    /**
     * Returns null when the columns are missing or reading fails, because every exception is
     * swallowed.
     */
    public static SQLiteSDCItem fromCursor(Cursor cursor)
    {
        ListWordItem item = null;
        try
        {
            String word = cursor.getString(cursor.getColumnIndex("Word"));
            int listId = cursor.getInt(cursor.getColumnIndex("ListId"));
            item = new ListWordItem(word, listId);
        }
        catch (Exception ignored) {}
        return item;
    }

    public SQLiteSDCHelper(Context context)
    {
        // Raising the version triggers onUpgrade, which drops both tables and all their rows.
        super(context, "items", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("CREATE TABLE history_items (" +
                "_id INTEGER PRIMARY KEY, " +
                "Word TEXT, " +
                "ListId INTEGER, " +
                "Time INTEGER, " +
                " UNIQUE (Word, ListId) " +
                "ON CONFLICT REPLACE );"
        );
        sqLiteDatabase.execSQL("CREATE TABLE favorites_items (" +
                "_id INTEGER PRIMARY KEY, " +
                "Word TEXT, " +
                "ListId INTEGER, " +
                "Time INTEGER, " +
                "Action INTEGER, " +
                " UNIQUE (Word, ListId) " +
                "ON CONFLICT REPLACE );"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Drops the tables and creates them anew.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorites_items;");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS history_items;");
        onCreate(sqLiteDatabase);
    }
}
