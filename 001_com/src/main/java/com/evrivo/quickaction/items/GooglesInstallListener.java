/*
 * Dialog click handler that opens the market page for the hardcoded package in the owning
 * GooglesItem's activity; it ignores which button value it receives.
 */
package com.evrivo.quickaction.items;

import android.content.DialogInterface;

import com.evrivo.core.Utils;

final class GooglesInstallListener implements DialogInterface.OnClickListener {
	final GooglesItem item;

	GooglesInstallListener(GooglesItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Utils.openMarketPage(item.activity, "com.google.android.apps.unveil");
	}

}
