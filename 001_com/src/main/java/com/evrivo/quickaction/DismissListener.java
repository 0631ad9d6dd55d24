/*
 * Clears the owning SearchQuickAction's open flag when the popup window is dismissed, so isOpen
 * then reports false.
 */
package com.evrivo.quickaction;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {
	private final ShowQuickActionListener parent;

	DismissListener(ShowQuickActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss() {
		parent.owner.open = false;
	}

}
