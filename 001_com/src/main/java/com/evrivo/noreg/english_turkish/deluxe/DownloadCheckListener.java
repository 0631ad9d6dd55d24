/*
 * Keeps each base's checked flag in step with its check box, then has the selection activity
 * refresh its state. The box's tag must hold the SelectableBase it stands for, or the cast fails.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.widget.CompoundButton;

final class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadSelectedActivity selectionActivity;

    DownloadCheckListener(DownloadSelectedActivity downloadSelectedActivity) {
        this.selectionActivity = downloadSelectedActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SelectableBase base = (SelectableBase) buttonView.getTag();
        base.checked = isChecked;
        this.selectionActivity.refreshState();
    }
}
