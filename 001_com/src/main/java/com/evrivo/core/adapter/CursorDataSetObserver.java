/*
 * Forwards the cursor's data-set events to the adapter: a change calls notifyDataSetChanged and an
 * invalidation calls notifyDataSetInvalidated, so attached list views redraw after a requery.
 */
package com.evrivo.core.adapter;

import android.database.DataSetObserver;

final class CursorDataSetObserver extends DataSetObserver {
	final CursorWordAdapter adapter;
	
	CursorDataSetObserver(CursorWordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}
}
