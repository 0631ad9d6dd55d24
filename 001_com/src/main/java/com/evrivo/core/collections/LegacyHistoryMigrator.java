/*
 * One-time move of history kept as a Base64-encoded serialized collection under the History
 * preference into PersistentHistory rows. The bytes are read through LegacyHistoryInputStream so
 * that the stored entries load as HistoryEntry, and each usable entry is inserted with a list id
 * derived from its dictId. The finally block removes the preference whether or not reading
 * succeeded, so later calls find nothing to migrate.
 */
package com.evrivo.core.collections;

import android.content.SharedPreferences;

import com.evrivo.core.Base64;
import com.evrivo.core.DictManager;
import com.evrivo.core.Utils;
import com.evrivo.settings.PreferencesKeys;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Collection;

final class LegacyHistoryMigrator {

	private LegacyHistoryMigrator() { }

	public static void migrateLegacyHistory(PersistentHistory history, DictManager dm) {
		SharedPreferences settingsPrefs = PreferencesKeys.getMigratedSettings(history.context);
		if (settingsPrefs.contains("History")) {
			String settingsHistory = settingsPrefs.getString("History", null);
			ObjectInputStream ois = null;
			try {
				ois = new LegacyHistoryInputStream(new ByteArrayInputStream(Base64.decode(settingsHistory)));
				Collection<HistoryEntry> elements = (Collection<HistoryEntry>)ois.readObject();
				if (!elements.isEmpty()) {
					// Timestamps go down one second per entry: with a start of 1000 the entries
					// get 1000, 999 and 998, so the collection order becomes recency order.
					long startTime = System.currentTimeMillis() / 1000; // in seconds
					for (HistoryEntry e : elements) {
						// Entries without a word, or with dictId 0, are skipped and use no
						// timestamp.
						if (e.word == null || e.word.length() == 0 || e.dictId == 0) {
							continue;
						}
						int legacyLanguage = e.dictId;
						// we need to 1. convert language; 2. convert deprecated dictId to listId
						int language = Utils.getLanguageForCode(history.context, legacyLanguage).getPackedCode();
						int listId = dm.findIndexByLanguage(language);
						history.insertEntry(e.word, listId, startTime);
						startTime--;
					}
				}
			} catch (Exception e) {
				// at least, we tried
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (Exception e) {
						;
					}
				}
				// but even if we failed, we must not try it again
				settingsPrefs.edit().remove("History").commit();
			}
		}
	}
}
