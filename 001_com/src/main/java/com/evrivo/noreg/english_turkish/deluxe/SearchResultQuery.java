package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.search.SearchQueryAbstract;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;

/**
 * Query of the search screen; the number of results found goes back to the screen.
 */
final class SearchResultQuery extends SearchQueryAbstract {
	final SearchActivity activity;

	SearchResultQuery(SearchActivity activity, String text, SearchQueryAbstract$QuickType type, int listId) {
		super(text, type, listId);
		this.activity = activity;
	}

	/**
	 * Passes the count unchanged; showResults reads zero as no results and a negative count as
	 * refused.
	 */
	@Override
	public void setResultCount(int count) {
		activity.showResults(count);
	}
}
