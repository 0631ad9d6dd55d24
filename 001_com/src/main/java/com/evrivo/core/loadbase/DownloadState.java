package com.evrivo.core.loadbase;

/**
 * This class contains the state of the entire file
 * download so far.
 */
final class DownloadState {
    /**
     * The status starts at 0 until a download result sets it.
     */
    public int status = 0;
    public boolean cancelled = false;
    public int retries = 0;
    public long fileSize = 0;
    public String url;
    public String path;
    public String name;
}
