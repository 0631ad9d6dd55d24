/*
 * Maps every configured type to one shared BaseSearchItem, so all types behave alike and each
 * type's availability comes from that one item. ALL_SEARCH stands for the whole set.
 */
package com.evrivo.quickaction;

import com.evrivo.core.search.SearchQueryAbstract$QuickType;
import com.evrivo.quickaction.items.BaseSearchItem;

/**
 * Keeps items for search modes.
 */
public class SearchItemsContainer extends QuickItemsContainer {

	public SearchItemsContainer(SearchQueryAbstract$QuickType[] types) {
		super(types);
	}

	@Override
	public final void setupItems() {
		BaseSearchItem baseItem = new BaseSearchItem(); 
		baseItem.setQuickListener(getQuickListener());
		SearchQueryAbstract$QuickType[] types = getTypes();
		for (int i = 0; i < types.length; i++) {
			SearchQueryAbstract$QuickType type = types[i];
			putItem(type, baseItem);
		}
	}

	@Override
	public final SearchQueryAbstract$QuickType getAllType() {
		return SearchQueryAbstract$QuickType.ALL_SEARCH;
	}

}
