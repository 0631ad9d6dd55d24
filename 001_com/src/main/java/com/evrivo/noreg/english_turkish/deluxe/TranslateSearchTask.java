/*
 * Search outcome handling for the start-translate flow. Found words lead to a direct translation
 * or to the string translation screen; if nothing is found, the similar-word list is reloaded.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class TranslateSearchTask extends WordSearchTask {
    TranslateSearchTask(StartTranslateActivity activity) {
        super(activity);
    }

    @Override
    protected final void onSearchFound() {
        activity.dismissProgressDialog();
        // A direct finish happens only for one found word equal to the whole query, for example
        // "book" giving ["book"].
        if (activity.words.size() == 1 && activity.value.equals(activity.words.get(0))) {
            activity.finishWithTranslation();
            return;
        } else {
            activity.openTranslateStr();
            return;
        }
    }

    @Override
    protected final void onSearchNotFound() {
        new WordListReloadTask(activity).execute(new Void[0]);
    }
}
