package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.search.SearchQueryAbstract;
import com.evrivo.core.search.SearchQueryAbstract$QuickType;

/**
 * Full-text search of the dictionary tab; its result goes back to the tab's list.
 */
final class FullTextQuery extends SearchQueryAbstract {
	final DictionaryActivity activity;

	FullTextQuery(DictionaryActivity activity, String text, int listId) {
		super(text, SearchQueryAbstract$QuickType.FULL_TEXT, listId);
		this.activity = activity;
	}

	@Override
	public void setResultCount(int count) {
		// Called with the number of hits; the tab shows that number together with the text
		// searched for.
		activity.showFullTextResults(text, count);
	}
}
