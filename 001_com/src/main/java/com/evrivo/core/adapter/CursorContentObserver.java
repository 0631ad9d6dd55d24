/*
 * Requeries the adapter's cursor on each content change, self notifications included, and does
 * nothing for a null or closed cursor. new Handler() binds to the looper of the thread that builds
 * the observer, so onChange runs on that thread.
 */
package com.evrivo.core.adapter;

import android.database.ContentObserver;
import android.os.Handler;

final class CursorContentObserver extends ContentObserver {
	final CursorWordAdapter adapter;

	public CursorContentObserver(CursorWordAdapter adapter) {
		super(new Handler());
		this.adapter = adapter;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		if (adapter.cursor != null)  {
			if (adapter.cursor.isClosed()) {
				return;
			}

			adapter.cursor.requery();
		}
	}
}
