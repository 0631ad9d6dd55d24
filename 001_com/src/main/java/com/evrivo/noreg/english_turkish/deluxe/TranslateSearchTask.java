package com.evrivo.noreg.english_turkish.deluxe;

final class TranslateSearchTask extends WordSearchTask {
    final StartTranslateActivity activity2;

    TranslateSearchTask(StartTranslateActivity activity) {
        super(activity);
        activity2 = activity;
    }

    @Override
    protected final void onSearchFound() {
        activity2.dismissProgressDialog();
        // Opens the word directly only when the search found exactly one word and it equals the
        // query; otherwise the user chooses from a list.
        if (activity2.words.size() == 1 && activity2.value.equals(activity2.words.get(0))) {
            activity2.finishWithTranslation();
            return;
        } else {
            activity2.openTranslateStr();
            return;
        }
    }

    @Override
    protected final void onSearchNotFound() {
        StartTranslateActivity activity = activity2;
        // Nothing matched, so the word list is reloaded for the query to offer suggestions.
        new WordListReloadTask(activity).execute(new Void[0]);
    }
}
