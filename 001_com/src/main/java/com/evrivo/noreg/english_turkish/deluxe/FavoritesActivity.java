package com.evrivo.noreg.english_turkish.deluxe;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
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
import com.evrivo.core.collections.PersistentFavorites;

/**
 * Favourites tab: the stored words; a tap opens the entry, a long tap deletes the word and the
 * button deletes them all, each after a confirmation.
 */
public class FavoritesActivity extends ThemeActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	PersistentFavorites favorites;
	private Launcher launcher;
	private ListView listView;
	private Cursor cursor;
	/**
	 * Created while the activity is built on the main thread, so the tasks posted to it run on
	 * that thread.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		setContentView(R.layout.favorites);
		listView = (ListView) findViewById(R.id.favorites_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.favorites_delete_all).setOnClickListener(this);
		// Opened here and closed in onDestroy. The list cursor is queried from this store, so it
		// must be open before the refresh posted in onResume runs.
		favorites = new PersistentFavorites(this);
		favorites.open();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Words may have been added on the translation screen in the meantime.
		handler.post(new FavoritesRefreshTask(this));
		// With favorites sync on, the list is synced too; the words that the server sends show
		// through the cursor's notifications.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("favorites_is_sync", false)) {
			new SyncTask().execute(new Syncable[] { favorites });
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is still null if the screen goes before the posted refresh has run. It is
		// closed before the store that made it.
		if (cursor != null) {
			cursor.close();
		}
		favorites.close();
	}

	/**
	 * Shows the stored words again.
	 */
	final void refreshList() {
		if (cursor != null) {
			cursor.close();
		}
		cursor = favorites.queryAll();
		// A new adapter for each cursor, since the old adapter holds the cursor that was just
		// closed.
		listView.setAdapter(new CursorWordAdapter(this, launcher.getActiveDictionary(), cursor));
	}

	final void refresh() {
		refreshList();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's items must be WordItems, or this cast fails.
		Utils.startTranslate(this, (WordItem) listView.getItemAtPosition(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		final WordItem item = (WordItem) listView.getItemAtPosition(position);
		confirmDelete(getString(R.string.favorites_delete_message, item.getWord()), false, item);
		// Returning true consumes the long tap, so no plain item click follows it.
		return true;
	}

	@Override
	public void onClick(View view) {
		// The item is null here; with deleteAll set, the listener needs no word.
		confirmDelete(getString(R.string.favorites_delete_all_message), true, null);
	}

	/**
	 * One listener serves both buttons and tells OK from Cancel itself. The item is null when
	 * deleteAll is set.
	 */
	private void confirmDelete(String message, boolean deleteAll, WordItem item) {
		final FavoritesDeleteListener listener = new FavoritesDeleteListener(this, deleteAll, item);
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, listener)
				.show();
	}
}
