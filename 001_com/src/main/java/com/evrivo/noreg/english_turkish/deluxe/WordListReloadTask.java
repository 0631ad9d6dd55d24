package com.evrivo.noreg.english_turkish.deluxe;

final class WordListReloadTask extends WordListLoader {
    final StartTranslateActivity activity3;

    WordListReloadTask(StartTranslateActivity activity) {
        super(activity);
        activity3 = activity;
    }

    @Override
    protected final void onLoadSuccess() {
        activity3.dismissProgressDialog();
        // An empty reloaded list means nothing to suggest, so the not-found view is shown.
        if (activity3.words.isEmpty()) {
            activity3.finishNotFound();
        } else {
            activity3.openSimilarItems();
        }
    }

    @Override
    protected final void onLoadFailure() {
        activity3.dismissProgressDialog();
        // The progress dialog is dismissed first so it does not outlive the activity that is
        // finishing.
        activity3.showErrorAndFinish();
    }
}
