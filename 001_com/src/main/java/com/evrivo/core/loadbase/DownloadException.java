package com.evrivo.core.loadbase;

/**
 * This class is just a reference to the thread that caused
 * the exception, and the code of the error.
 */
final class DownloadException extends Throwable {
    /** the status code to report */
    public int code;

    /** thread that caused this exception */
    final DownloadThread thread;

    /**
     * default constructor
     *
     * @param code the code of the error
     * @param message the fail message
     * @param thread the thread that caused this exception
     */
    public DownloadException(DownloadThread thread, int code, String message) {
        super(message);
        this.thread = thread;
        this.code = code;
    }

    /**
     * additional constructor
     *
     * @param code the code of the error
     * @param message the fail message
     * @param throwable another exception on which causes this
     * @param thread the thread that caused this exception
     */
    public DownloadException(DownloadThread thread, int code, String message,
            Throwable throwable) {
        super(message, throwable);
        this.thread = thread;
        this.code = code;
    }
}
