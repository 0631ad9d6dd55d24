package com.evrivo.core.loadbase;

import java.io.FileOutputStream;

/**
 * This class keeps the state of a download while
 * its file is written.
 */
final class DownloadWriter {
    public String url;
    public String path;
    public String fileName;
    public String tempPath;
    public FileOutputStream stream;
    public boolean resumed = false;
    /**
     * An int limits the count to about 2 GB.
     */
    public int bytesWritten = 0;
    public int attempts = 0;
    public boolean finished = false;

    /**
     * default constructor
     * @param data the download to track
     */
    public DownloadWriter(DownloadData data) {
        // Copies the identifying fields at construction; later changes to data are not seen here.
        this.url = data.url;
        this.path = data.filePath;
        this.tempPath = data.tempPath;
    }
}
