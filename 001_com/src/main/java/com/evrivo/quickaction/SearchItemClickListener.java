/*
 * Runs a tapped popup row by looking up the container's item for the row's type. If one exists, it
 * dismisses the popup and then calls performAction with the row's ActionItem; types with no item
 * do nothing.
 */
package com.evrivo.quickaction;

import android.view.View;

import com.evrivo.quickaction.items.ISearchItem;

final class SearchItemClickListener implements View.OnClickListener {
	private final SearchQuickAction owner;
	private final ActionItem item;

	SearchItemClickListener(SearchQuickAction owner, ActionItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		ISearchItem searchItem = owner.container.getItem(item.getType());
		if (searchItem != null) {
			owner.quickAction.dismiss();
			searchItem.performAction(item);
		}
	}
}
