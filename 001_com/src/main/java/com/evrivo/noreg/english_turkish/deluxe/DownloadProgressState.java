/*
 * Holds a DownloadProgressActivity's download figures: bytes done, bytes total, time left and
 * speed, all zero until set.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class DownloadProgressState {
    long downloadedBytes = 0;
    long timeLeft = 0;
    double speed;
    long totalBytes = 0;
    final DownloadProgressActivity progressActivity;

    DownloadProgressState(DownloadProgressActivity progressActivity) {
        this.progressActivity = progressActivity;
    }
}
