/*
 * Searches the full-text results off the UI thread for the first row whose word the active
 * dictionary compares equal to the query, then highlights that row in the adapter. The adapter's
 * first item is a FullSearchItem: its count limits the rows checked, and its position is returned
 * with the matching row index as a Pair.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.AsyncTask;
import android.util.Pair;

import com.evrivo.core.Dictionary;
import com.evrivo.core.adapter.FullSearchTextAdapter;

import java.util.List;

final class FullSearchTask extends AsyncTask {

	final DictionaryActivity activity;
	private final String query;
	private final FullSearchTextAdapter adapter;

	@Override
	protected final Object doInBackground(Object[] params) {
		FullSearchTextAdapter searchAdapter = adapter;
		List items = searchAdapter.getItems();
		if(items.size() > 0) {
			DictionaryActivity.FullSearchItem fsi = (DictionaryActivity.FullSearchItem)items.get(0);
			Dictionary dictionary = activity.
					launcher.getActiveDictionary();
			// The first match wins. No match, or an empty item list, gives null, and onPostExecute
			// then changes nothing.
			for(int i = 0; i < fsi.count; ++i) {
				com.evrivo.core.WordItem wordItem = (com.evrivo.core.WordItem)searchAdapter.getItem(i);
				if(wordItem != null 
						&& dictionary.compareWords(wordItem.getWord(), query) == 0) {
					return new Pair(fsi.position, i);
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Pair pair = (Pair)result;
		super.onPostExecute(pair);
		if(pair != null)
		{
			adapter.setHighlight(((Integer)pair.first).intValue(), ((Integer)pair.second).intValue());
			adapter.notifyDataSetChanged();
		}
	}

	public FullSearchTask(DictionaryActivity activity, String query, FullSearchTextAdapter adapter) {
		super();
		this.activity = activity;
		this.query = query;
		this.adapter = adapter;
	}

}
