package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;

/**
 * A copy of a base's fields plus selection state and byte figures used when choosing what to
 * download.
 */
final class SelectableBase extends BaseManager$Base {
    public long lengthBytes;
    public long offsetBytes;
    public long sizeBytes;
    final DownloadSelectedActivity selectionActivity;
    public boolean checked = false;

    /**
     * Copies only the listed fields from original; later changes to original do not reach this
     * object.
     */
    public SelectableBase(DownloadSelectedActivity downloadSelectedActivity, BaseManager$Base original) {
        this.selectionActivity = downloadSelectedActivity;
        this.code = original.code;
        this.title = original.title;
        this.size = original.size;
        this.url = original.url;
        this.extType = original.extType;
        this.baseType = original.baseType;
        this.soundPath = original.soundPath;
    }
}
