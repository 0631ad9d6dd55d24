package com.evrivo.core.loadbase;

/**
 * Holds the parameters of a single download entry.
 */
final class DownloadEntry {
    String url;

    String path;

    long offset = 0;

    long total = 0;

    int type;

    int flags = 0;

    /**
     * Holds up to two mirror URLs; slots stay null until set.
     */
    String[] mirrors = new String[2];

    String name = null;
}
