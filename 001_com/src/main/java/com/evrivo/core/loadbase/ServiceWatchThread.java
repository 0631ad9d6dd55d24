package com.evrivo.core.loadbase;

import android.os.Process;

/**
 * This class runs the download threads of a download one after
 * another in the background and retries a few times when needed.
 */
final class ServiceWatchThread extends Thread {
    /** the service we're started from */
    final BaseLoaderService service;

    /** the download to run */
    private DownloadInfo info;

    /**
     * default constructor
     *
     * @param service the service we're started from
     * @param info the download to run
     */
    public ServiceWatchThread(BaseLoaderService service, DownloadInfo info) {
        this.service = service;
        this.info = info;
    }

    /** run the service thread */
    @Override
    public final void run() {
        // Holding the service lock for the whole loop lets only one watch thread per service run
        // downloads at a time.
        synchronized (service) {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            this.info.retries = 0;

            // keep starting download threads until none is returned
            // or one of the stop conditions below is met
            Thread downloadThread;
            do {
                // A null thread means there is nothing left to start, which ends the loop.
                downloadThread = info.startDownloadThread();
                if (downloadThread == null)
                    break;

                // wait until the download thread is finished
                try {
                    downloadThread.join();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                // stop on a final status, after too many retries or when cancelled
                synchronized (info) {
                    // Stops on status 200 or 9, when retries exceed 3, or when the cancel flag is
                    // 1. Otherwise another thread is started.
                    if (info.status == 200
                        || info.status == 9
                        || info.retries > 3
                        || info.cancelFlag == DownloadInfo.CANCEL_REQUESTED) {
                        break;
                    }
                }

                // wait a little before the next attempt
                if (info.status == 4) {
                    try {
                        ++info.retries;
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            while (true);
        }
    }
}
