/*
 * Contract for a quick-action search entry: whether it can be offered now, and what happens when
 * the user picks it.
 */
package com.evrivo.quickaction.items;

import com.evrivo.quickaction.ActionItem;

public interface ISearchItem {
	public boolean isAvailable();

	public void performAction(ActionItem item);
}
