package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.HolderImpl;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;

/**
 * Results of a special search (extras "word", "type", "listId"): the search runs on the loader
 * thread, each visible row gets a preview of its translation, and a row opens its entry.
 */
public class SearchActivity extends ThemeActivity implements IPlaySound, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	Launcher launcher;
	private Dictionary dictionary;
	private ListView listView;
	private String word;
	/**
	 * Created on the main thread, so posted previews run there.
	 */
	private final Handler handler = new Handler();
	/**
	 * -1 never equals a real position, so the first onScroll always shows its rows.
	 */
	private int shownFirst = -1;
	private int shownCount = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		word = getIntent().getStringExtra("word");
		// A null or blank word starts no search and shows no layout.
		if (word == null || word.trim().length() == 0) {
			Utils.showMessageToast(this, getString(R.string.invalid_query_text));
			finish();
			return;
		}
		setContentView(R.layout.search_results);
		setHeaderTitle(word);
		listView = (ListView) findViewById(R.id.results_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		dictionary = launcher.getDictManager().getMainDictionary();
		// The "type" extra must name a QuickType constant, or Enum.valueOf throws. Without
		// "listId" the current list is searched.
		launcher.startSearch(new SearchResultQuery(this,
				word.trim(),
				SearchQueryAbstract$QuickType.valueOf(getIntent().getStringExtra("type")),
				getIntent().getIntExtra("listId", dictionary.getCurrentListIndex())));
	}

	/**
	 * The search has ended with count results in the dictionary's search list; a negative count
	 * means the engine refused the query.
	 */
	final void showResults(int count) {
		// Zero gives the no-translation message; a negative count gives the invalid query message.
		if (count <= 0) {
			Utils.showMessageToast(this, count < 0 ? getString(R.string.invalid_query_text)
					: getString(R.string.no_translation_message, word));
			finish();
			return;
		}
		// The results lie in the search list, so it is passed as both list ids.
		final int listId = dictionary.getSearchListIndex();
		listView.setAdapter(new SearchResultAdapter(this, this, dictionary,
				new DictionaryActivity.FullSearchItem(count, listId, listId, true, null)));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final WordItem item = (WordItem) listView.getItemAtPosition(position);
		if (item != null) {
			Utils.startTranslate(this, item);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Each row that comes into view gets the preview of its translation.
		if (firstVisibleItem == shownFirst && visibleItemCount == shownCount) {
			// Same first row and row count as the last call: these rows already have their
			// previews.
			return;
		}
		shownFirst = firstVisibleItem;
		shownCount = visibleItemCount;
		for (int i = 0; i < view.getChildCount(); i++) {
			final Object holder = view.getChildAt(i).getTag();
			if (holder instanceof HolderImpl) {
				// Child i shows adapter position firstVisibleItem + i. Posting lets onScroll
				// return before any preview is built.
				handler.post(new ShowHolderRunnable(this, firstVisibleItem + i, (HolderImpl) holder));
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void playSound(HolderImpl holder, int position) {
		launcher.onWordClicked(position, holder);
	}
}
