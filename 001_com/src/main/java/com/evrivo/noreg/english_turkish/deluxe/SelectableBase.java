package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;

import com.evrivo.core.ClientState;
import com.evrivo.core.loadbase.BaseManager$Base;

/**
 * A copy of a base's fields plus selection state and byte figures used when choosing what to
 * download.
 */
final class SelectableBase extends BaseManager$Base {
    public long externalBytes;
    public long internalSdBytes;
    public long internalBytes;
    final DownloadSelectedActivity selectionActivity;
    public boolean checked = false;
    /** The base's code, which names it to the download. */
    public String id;
    /** The English name of a sound base's language. */
    public String languageName;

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
        this.id = original.code;
        this.languageName = original.soundPath;
    }

    /**
     * True when the base's file lies on one of the storages; that storage is then recorded as its
     * own.
     */
    public final boolean isInstalled(Context context) {
        return activateInstalledVersion(context);
    }

    /**
     * Records the storage that the base is downloaded to, where the base's kind keeps it.
     */
    public final void setStorage(Context context, int storage) {
        switch (baseType) {
            case WORDS:
                ClientState.setStorageBase(storage);
                break;
            case MORPHO:
                ClientState.setStorageMorph(storage);
                break;
            case SOUND:
                saveVersion(context, storage);
                break;
        }
    }
}
