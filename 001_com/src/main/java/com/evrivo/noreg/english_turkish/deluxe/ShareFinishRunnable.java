/*
 * Closes the given share activity when run, so callers can post the finish to a handler or a view.
 */
package com.evrivo.noreg.english_turkish.deluxe;

/**
 * Runnable для закрытия активити.
 */
final class ShareFinishRunnable implements Runnable {
    /**
     * ссылка на активити.
     */
    final ShareTranslateActivity activity;

    ShareFinishRunnable(ShareTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
