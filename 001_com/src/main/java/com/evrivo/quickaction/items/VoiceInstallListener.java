/*
 * Dialog click handler that delegates to VoiceItem.openVoiceSearchPage, which opens the market
 * page of the voice search package in the item's activity.
 */
package com.evrivo.quickaction.items;

import android.content.DialogInterface;

final class VoiceInstallListener implements DialogInterface.OnClickListener {
	final VoiceItem item;

	VoiceInstallListener(VoiceItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VoiceItem.openVoiceSearchPage(item);
	}

}
