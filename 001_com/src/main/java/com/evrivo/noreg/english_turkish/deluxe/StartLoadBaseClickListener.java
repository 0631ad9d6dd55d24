/*
 * Click handler that opens LoadBase for a result with request code 0. LoadBase sets RESULT_OK
 * before finishing, and that result reaches DownloadSelectedActivity's onActivityResult.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.view.View;

final class StartLoadBaseClickListener implements View.OnClickListener {
    final DownloadSelectedActivity selectionActivity;

    StartLoadBaseClickListener(DownloadSelectedActivity downloadSelectedActivity) {
        this.selectionActivity = downloadSelectedActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.selectionActivity.startActivityForResult(new Intent(this.selectionActivity, LoadBase.class), 0);
    }
}
