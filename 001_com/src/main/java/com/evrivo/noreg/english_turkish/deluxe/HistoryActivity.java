package com.evrivo.noreg.english_turkish.deluxe;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivo.core.Launcher;
import com.evrivo.core.SyncTask;
import com.evrivo.core.Syncable;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.CursorWordAdapter;
import com.evrivo.core.collections.PersistentHistory;

/**
 * History tab: the words opened last, newest first; a tap opens the entry again.
 */
public class HistoryActivity extends ThemeActivity implements AdapterView.OnItemClickListener {

	private PersistentHistory history;
	private Launcher launcher;
	private ListView listView;
	/**
	 * Replaced on every resume and closed in onDestroy.
	 */
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		setContentView(R.layout.history);
		listView = (ListView) findViewById(R.id.history_list);
		listView.setOnItemClickListener(this);
		history = new PersistentHistory(this);
		// Opened here and closed in onDestroy; every resume queries it.
		history.open();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every word opened since the tab was last shown is in the store now.
		if (cursor != null) {
			cursor.close();
		}
		cursor = history.queryAll();
		// A fresh adapter on each resume, because the old one holds the cursor that was just
		// closed.
		listView.setAdapter(new CursorWordAdapter(this, launcher.getActiveDictionary(), cursor));
		// With history sync on, the list is synced too; the words that the server sends show
		// through the cursor's notifications.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("history_is_sync", false)) {
			new SyncTask().execute(new Syncable[] { history });
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Still null if the screen is destroyed before its first resume.
		if (cursor != null) {
			cursor.close();
		}
		history.close();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's items must be WordItems, or this cast fails.
		Utils.startTranslate(this, (WordItem) listView.getItemAtPosition(position));
	}
}
