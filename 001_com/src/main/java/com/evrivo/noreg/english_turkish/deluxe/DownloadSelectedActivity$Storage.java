/*
 * Describes the three places a download can be stored. For each it gives the directory path,
 * whether it exists, its free and total bytes, its radio button on the selection screen and a
 * numeric index. EXTERNAL and INTERNAL_SD use the first path in their StorageOptions list and fall
 * back to StartThread.getDefaultStoragePath when that list is empty; INTERNAL uses the data
 * directory.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.widget.RadioButton;

import com.evrivo.core.StartThread;
import com.evrivo.core.StorageOptions;

public enum DownloadSelectedActivity$Storage {
    INTERNAL
    , EXTERNAL
    , INTERNAL_SD;



    /**
     * Runs StatFs on path(): block size times total blocks when b is true, times available blocks
     * otherwise. Both values are cast to long before multiplying, so 4096 × 1,000,000 gives
     * 4,096,000,000 without int overflow.
     */
    private long statBytes(boolean b) {
        StatFs statFs = new StatFs(path());
        long result;
        if (b) {
            result = (long) statFs.getBlockSize() * (long) statFs.getBlockCount();
        } else {
            result = (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
        }
        return result;
    }

    public final long availableBytes() {
        return statBytes(false);
    }

    public final RadioButton radioButton(Activity activity) {
        return (RadioButton) activity.findViewById(radioId());
    }

    public final long totalBytes() {
        return statBytes(true);
    }

    public final String path() {
        String result;

        switch (this) {
            case EXTERNAL:
                if (isAvailable()) {
                    result = (String) StorageOptions.externalPaths.get(0);
                } else {
                    result = StartThread.getDefaultStoragePath();
                }
                break;
            case INTERNAL_SD:
                if (isAvailable()) {
                    result = (String) StorageOptions.internalSdPaths.get(0);
                } else {
                    result = StartThread.getDefaultStoragePath();
                }
                break;
            case INTERNAL:
                result = Environment.getDataDirectory().getPath();
                break;
            default:
                result = StartThread.getDefaultStoragePath();
                break;
        }

        return result;
    }

    /**
     * INTERNAL always counts as available. The other two count only when their StorageOptions list
     * is non-empty, the same test path() makes before reading index 0.
     */
    public final boolean isAvailable() {
        boolean result = false;
        switch (this) {
            case INTERNAL:
                result = true;
                break;
            case EXTERNAL:
                result = !StorageOptions.externalPaths.isEmpty();
                break;
            case INTERNAL_SD:
                result = !StorageOptions.internalSdPaths.isEmpty();
                break;
        }
        return result;
    }

    public final int radioId() {
        int id = -1;
        switch (this) {
            case EXTERNAL:
                id = R.id.external_radio;
                break;
            case INTERNAL_SD:
                id = R.id.internal_sd_radio;
                break;
            case INTERNAL:
                id = R.id.internal_radio;
                break;
        }
        return id;
    }

    /**
     * EXTERNAL keeps the default 1, INTERNAL gives 2 and INTERNAL_SD gives 3. These are the
     * numbers measureBase passes to getPath and getTempPath, and the index startDownload stores.
     */
    public final int storageIndex() {
        int index = 1;

        switch (this) {
            case INTERNAL:
                index = 2;
                break;
            case INTERNAL_SD:
                index = 3;
                break;
        }
        return index;
    }
}
