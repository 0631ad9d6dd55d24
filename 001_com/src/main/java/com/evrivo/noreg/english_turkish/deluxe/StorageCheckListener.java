/*
 * Keeps DownloadSelectedActivity's storage choice in step with its radio buttons. The checked
 * button's id is matched to a Storage value, that value is stored in the activity's storage field,
 * and the activity refreshes its state.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.widget.CompoundButton;

final class StorageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadSelectedActivity storageActivity;

    StorageCheckListener(DownloadSelectedActivity downloadSelectedActivity) {
        this.storageActivity = downloadSelectedActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored. In a radio group, a switch also unchecks the old button, and
        // only the newly checked one should count.
        if (!isChecked) {
            return;
        }
        if (buttonView.getId() == DownloadSelectedActivity$Storage.EXTERNAL.radioId()) {
            this.storageActivity.storage = DownloadSelectedActivity$Storage.EXTERNAL;
        } else if (buttonView.getId() == DownloadSelectedActivity$Storage.INTERNAL.radioId()) {
            this.storageActivity.storage = DownloadSelectedActivity$Storage.INTERNAL;
        } else {
            this.storageActivity.storage = DownloadSelectedActivity$Storage.INTERNAL_SD;
        }
        this.storageActivity.refreshState();
    }
}
