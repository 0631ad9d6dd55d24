/*
 * Follow-up load used when a search finds nothing. Each outcome closes the progress dialog first:
 * an empty list finishes as not found, a non-empty list opens similar items, and a failure shows
 * an error and finishes.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class WordListReloadTask extends WordListLoader {
    WordListReloadTask(StartTranslateActivity activity) {
        super(activity);
    }

    @Override
    protected final void onLoadSuccess() {
        activity.dismissProgressDialog();
        if (activity.words.isEmpty()) {
            activity.finishNotFound();
        } else {
            activity.openSimilarItems();
        }
    }

    @Override
    protected final void onLoadFailure() {
        activity.dismissProgressDialog();
        activity.showErrorAndFinish();
    }
}
