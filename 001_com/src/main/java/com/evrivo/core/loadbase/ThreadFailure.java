package com.evrivo.core.loadbase;

/**
 * This exception is just a reference to the thread that
 * caused it.
 */
final class ThreadFailure extends Throwable {
    /** the thread that caused this exception */
    final DownloadThread thread;

    /**
     * default constructor
     *
     * @param thread the thread that caused this exception
     */
    ThreadFailure(DownloadThread thread) {
        super();
        this.thread = thread;
    }
}
