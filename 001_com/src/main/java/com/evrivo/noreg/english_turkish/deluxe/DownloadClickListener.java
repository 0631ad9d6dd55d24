package com.evrivo.noreg.english_turkish.deluxe;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

	final DownloadProgressActivity activity;

	@Override
	public final void onClick(View v) {
		DownloadProgressActivity.onActionButton(activity);
	}

	DownloadClickListener(DownloadProgressActivity activity) { this.activity = activity; }

}
