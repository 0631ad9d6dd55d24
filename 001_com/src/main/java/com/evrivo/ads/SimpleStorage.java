package com.evrivo.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cache of byte data under string keys: each entry is a file named by its cache key in the app's
 * cache folder, indexed by the storage table. When more than maxEntries are kept, the entries
 * accessed longest ago are removed first.
 */
public class SimpleStorage {
	private final String name;
	private final int maxEntries;
	private final File folder;
	private final StorageOpenHelper helper;

	/**
	 * The system may clear the cache folder; a row whose file is gone reads as null in get.
	 */
	public SimpleStorage(Context context, String name, int maxEntries) {
		this.name = name;
		this.maxEntries = maxEntries;
		this.folder = context.getCacheDir();
		this.helper = new StorageOpenHelper(this, context);
	}

	private List<StorageEntry> queryEntries(SQLiteDatabase db, String key) {
		// With a null key, every entry of this storage; otherwise only the key's.
		Cursor cursor = db.query("storage", new String[] {"key", "last_access", "_id"},
				key == null ? "storage_name=?" : "storage_name=? AND key=?",
				key == null ? new String[] {name} : new String[] {name, key}, null, null, null);
		List<StorageEntry> entries = new ArrayList<StorageEntry>();
		while (cursor.moveToNext()) {
			entries.add(new StorageEntry(name, cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
		}
		cursor.close();
		return entries;
	}

	private void remove(SQLiteDatabase db, StorageEntry entry) {
		// put names the file key + "_" + id, e.g. "320x50_7". getCacheKey() has to give the same
		// name, or files stay behind.
		new File(folder, entry.getCacheKey()).delete();
		// The table is shared by storages, so rows are matched by storage name too.
		db.delete("storage", "_id=? AND storage_name=?", new String[] {String.valueOf(entry.getId()), entry.getStorageName()});
	}

	/**
	 * Stores the data under the key, replacing what the key held.
	 */
	public final synchronized void put(String key, byte[] data) throws IOException {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Old rows of the key go first, so each key has one entry.
		for (StorageEntry entry : queryEntries(db, key)) {
			remove(db, entry);
		}
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("storage_name", name);
		values.put("last_access", System.currentTimeMillis());
		// Inserted before writing, because the file name needs the row id.
		long id = db.insert("storage", null, values);
		FileOutputStream out = new FileOutputStream(new File(folder, key + "_" + id));
		try {
			out.write(data);
		} finally {
			out.close();
		}
		List<StorageEntry> entries = queryEntries(db, null);
		// Sorted by StorageEntry's natural order, which must put the oldest access first for the
		// loop below.
		Collections.sort(entries);
		// With maxEntries 4 and 6 entries, the first 2 are removed; at 4 or fewer, none are.
		for (int i = 0; i < entries.size() - maxEntries; i++) {
			remove(db, entries.get(i));
		}
		db.close();
	}

	/**
	 * The data stored under the key, or null when there is none.
	 */
	public final synchronized byte[] get(String key) {
		// Writable, because reading updates last_access.
		SQLiteDatabase db = helper.getWritableDatabase();
		for (StorageEntry entry : queryEntries(db, key)) {
			File file = new File(folder, entry.getCacheKey());
			byte[] data = new byte[(int) file.length()];
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				try {
					in.readFully(data);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A missing or unreadable file gives null.
				data = null;
			}
			ContentValues values = new ContentValues();
			values.put("last_access", System.currentTimeMillis());
			// The access time is updated even when reading failed.
			db.update("storage", values, "_id=?", new String[] {String.valueOf(entry.getId())});
			db.close();
			// Returns on the first row; put keeps at most one per key.
			return data;
		}
		db.close();
		return null;
	}
}
