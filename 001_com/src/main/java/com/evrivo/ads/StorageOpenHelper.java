package com.evrivo.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StorageOpenHelper extends SQLiteOpenHelper {

	final SimpleStorage storage;
	
	/**
	 * Конструктор.
	 * @param context - контекст, в котором работает SimpleStorage
	 */
	public StorageOpenHelper(SimpleStorage storage ,Context context) {
		super(context, "STORAGE_DB", null, 1);
		this.storage = storage;
	}

	/**
	 * Создает необходимые для работы SimpleStorage объекты БД.
	 * @param db - ссылка на БД
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Dropping first lets onCreate rebuild the table even if a stale copy exists; any rows in
		// it are lost.
		db.execSQL("DROP TABLE IF EXISTS storage;");
		// The UNIQUE pair with ON CONFLICT REPLACE means inserting an existing (storage_name, key)
		// deletes the old row and writes a new one, with a new _id.
		db.execSQL("CREATE TABLE storage (_id INTEGER PRIMARY KEY, "
				+ "key TEXT, " 
				+ "storage_name TEXT, "
				+ "last_access INTEGER, "
				+ "UNIQUE (storage_name, key) ON CONFLICT REPLACE );");
	}

	/**
	 * Обрабатывает обновление версии БД.
	 * @param db - ссылка на БД
	 * @param oldVersion - на данный момент не нужен
	 * @param newVersion - на данный момент не нужен
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    //не должно никогда вызываться
	}
}
