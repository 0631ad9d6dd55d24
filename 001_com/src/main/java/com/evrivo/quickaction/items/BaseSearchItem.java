/*
 * Default search item that always reports itself available and, when performed, passes the chosen
 * action item to the listener set through setQuickListener, if one is set.
 */
package com.evrivo.quickaction.items;

import com.evrivo.quickaction.ActionItem;
import com.evrivo.quickaction.OnQuickListener;

public class BaseSearchItem implements ISearchItem {
	private OnQuickListener listener;
	
	@Override
	public void performAction(ActionItem item) {
		if (listener != null) {
			listener.onItemSelected(item);
		}
	}
	
	public final void setQuickListener(OnQuickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
}
