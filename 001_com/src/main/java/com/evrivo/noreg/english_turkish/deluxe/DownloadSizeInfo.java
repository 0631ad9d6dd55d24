package com.evrivo.noreg.english_turkish.deluxe;

/**
 * A start and end byte position, both zero until set.
 */
final class DownloadSizeInfo {
    long byteEnd;
    long byteStart;

    DownloadSizeInfo() {
        this((byte) 0);
    }

    private DownloadSizeInfo(byte unused) {
    }
}
