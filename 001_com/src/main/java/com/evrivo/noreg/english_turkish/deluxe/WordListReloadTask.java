package com.evrivo.noreg.english_turkish.deluxe;

final class WordListReloadTask extends WordListLoader {
    final StartTranslateActivity activity3;

    WordListReloadTask(StartTranslateActivity activity) {
        super(activity);
        activity3 = activity;
    }

    @Override
    protected final void onLoadSuccess() {
        StartTranslateActivity.dismissProgress(activity3);
        // An empty reloaded list means nothing to suggest, so the not-found view is shown.
        if (activity3.words.isEmpty()) {
            StartTranslateActivity.showNotFound(activity3);
        } else {
            StartTranslateActivity.showSuggestions(activity3);
        }
    }

    @Override
    protected final void onLoadFailure() {
        StartTranslateActivity.dismissProgress(activity3);
        // The progress dialog is dismissed first so it does not outlive the activity that is
        // finishing.
        activity3.showErrorAndFinish();
    }
}
