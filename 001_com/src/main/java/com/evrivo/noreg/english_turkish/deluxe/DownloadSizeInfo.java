package com.evrivo.noreg.english_turkish.deluxe;

/**
 * The full size of the chosen bases and the part of it already on the chosen storage, both zero
 * until set.
 */
final class DownloadSizeInfo {
    long storedBytes;
    long totalBytes;
}
