package com.evrivo.core.loadbase;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bases of one DownloadInfo, one after another, over HTTP. Each base is written to
 * its temporary file, continuing from what already lies there, and renamed to its final path once
 * the whole file has arrived. A transfer that breaks off is tried again from where it stopped, up
 * to 3 attempts a base. The thread leaves the result in the info's status, and signals it: 200 when
 * every base is in place, 4 when the server could not be reached (the watch thread tries again), 5
 * when the download was cancelled, 9 when a base cannot be written, else the server's HTTP code;
 * targetPath then holds the error text.
 */
final class DownloadThread extends Thread {
    private static final int MAX_ATTEMPTS = 3;
    /** Progress is signalled at most this often, in milliseconds. */
    private static final long PROGRESS_INTERVAL = 500;

    private final DownloadInfo info;
    private long lastProgressTime;

    DownloadThread(Context context, RealSystemFacade facade, DownloadInfo info) {
        super("DownloadThread");
        this.info = info;
    }

    @Override
    public final void run() {
        // Background priority keeps the download from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Counts the bytes of the bases finished in this run; it starts at 0 so a rerun does
            // not add to old totals.
            info.previousBytes = 0;
            for (Object data : info.downloadDataList) {
                download(new DownloadWriter((DownloadData) data));
            }
            // Reached only when every base is in place; any failure leaves the loop through the
            // exception.
            info.status = 200;
        } catch (DownloadException e) {
            info.status = e.code;
            info.targetPath = e.getMessage();
        } finally {
            // Runs on every outcome, so observers always learn that the thread has stopped and see
            // the status.
            info.threadRunning = false;
            info.notifyChange();
        }
    }

    /** Brings one base to its final path; a base already there counts as done. */
    private void download(DownloadWriter writer) throws DownloadException {
        File target = new File(writer.path);
        File temp = new File(writer.tempPath);
        // A base whose final file exists is not downloaded again, but its length still counts in
        // previousBytes.
        if (!target.exists()) {
            info.tempPath = writer.tempPath;
            while (!writer.finished) {
                // The count belongs to the writer, so each base gets its own 3 attempts.
                writer.attempts++;
                try {
                    transfer(writer, temp);
                } catch (IOException e) {
                    // Two broken transfers are tried again; the third ends the whole run with
                    // status 4.
                    if (writer.attempts >= MAX_ATTEMPTS) {
                        throw new DownloadException(this, 4, e.getMessage(), e);
                    }
                }
            }
            // The file is renamed only once it is finished, so the final path never shows a
            // partial base.
            if (!temp.renameTo(target)) {
                throw new DownloadException(this, 9, "Cannot write " + writer.path);
            }
        }
        // For example, after bases of 10 MB and 4 MB, previousBytes is 14 MB and the chunk
        // progress starts again at 0.
        info.previousBytes += target.length();
        info.setChunkProgress(0);
    }

    /**
     * One HTTP request for the rest of the base. The server's 416 means that the temporary file
     * already holds all of it. A body shorter than the length that the server announced is an
     * interrupted transfer.
     */
    private void transfer(DownloadWriter writer, File temp) throws IOException, DownloadException {
        File dir = temp.getParentFile();
        // Missing parent directories are created; if mkdirs fails, the base cannot be written and
        // the status is 9.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new DownloadException(this, 9, "Cannot write " + dir.getPath());
        }
        // The request resumes where the temporary file ends: 3000 bytes already there ask for
        // "bytes=3000-".
        long offset = temp.length();
        writer.resumed = offset > 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(writer.url).openConnection();
        try {
            if (writer.resumed) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416) {
                writer.finished = true;
                return;
            }
            if (code != 200 && code != 206) {
                throw new DownloadException(this, code, "HTTP " + code + ": " + writer.url);
            }
            // A 200 sends the whole file even when a range was asked for, so the file is written
            // again from the start.
            if (code == 200) {
                offset = 0;
            }
            // The value is -1 when the server sends no length, and then a short body cannot be
            // detected.
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream()) {
                try {
                    // Appends only for 206, whose body carries on from the bytes already there.
                    writer.stream = new FileOutputStream(temp, code == 206);
                } catch (IOException e) {
                    throw new DownloadException(this, 9, "Cannot write " + writer.tempPath, e);
                }
                writer.bytesWritten = 0;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once for each buffer, so a cancel takes effect after at most one
                    // more read. The partial temporary file is kept for a later resume.
                    if (info.cancelFlag == DownloadInfo.CANCEL_REQUESTED) {
                        throw new DownloadException(this, 5, "Cancelled");
                    }
                    try {
                        writer.stream.write(buffer, 0, read);
                    } catch (IOException e) {
                        throw new DownloadException(this, 9, "Cannot write " + writer.tempPath, e);
                    }
                    writer.bytesWritten += read;
                    // Progress is the position in the file: resuming at 3000 with 500 new bytes
                    // reports 3500.
                    reportProgress(offset + writer.bytesWritten);
                }
            } finally {
                if (writer.stream != null) {
                    writer.stream.close();
                }
            }
            // Compared with this request's bytes only, because the announced length covers just
            // the range asked for.
            if (length >= 0 && writer.bytesWritten < length) {
                // An IOException, so download tries again from the new end of the temporary file.
                throw new IOException("Transfer of " + writer.url + " broke off");
            }
            writer.finished = true;
        } finally {
            connection.disconnect();
        }
    }

    private void reportProgress(long fileBytes) {
        long now = System.currentTimeMillis();
        // The chunk progress is updated for every buffer; only the notification is limited.
        info.setChunkProgress((int) fileBytes);
        // lastProgressTime starts at 0, so the first buffer always notifies.
        if (now - lastProgressTime >= PROGRESS_INTERVAL) {
            lastProgressTime = now;
            info.notifyChange();
        }
    }
}
