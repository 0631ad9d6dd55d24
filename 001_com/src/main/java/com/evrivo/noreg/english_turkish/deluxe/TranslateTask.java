/*
 * Looks up translation candidates for the shared text off the UI thread, then decides what the
 * ShareTranslateActivity does next. The progress indicator is shown before the lookup and
 * dismissed after it. The found words are stored on the activity before any of the next steps
 * runs.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.AsyncTask;

import com.evrivo.core.StringToTranslationHelper;
import com.evrivo.core.StringToTranslationHelper$Result;

/**
 * Класс для фоновой загрузки основного перевода.
 */
final class TranslateTask extends AsyncTask<Object, Void, StringToTranslationHelper$Result> {
    /**
     * ссылка на холдер.
     */
    final ShareTranslateActivity activity;

    TranslateTask(ShareTranslateActivity activityParam) {
        this.activity = activityParam;
    }

    @Override
    protected StringToTranslationHelper$Result doInBackground(Object[] unused) {
        return loadTranslation();
    }

    @Override
    protected void onPreExecute() {
        ShareTranslateActivity.showProgress(activity);
    }

    private StringToTranslationHelper$Result loadTranslation() {
        try {
            // Half-second pause before the lookup; an interrupt or any other exception just ends
            // the pause early.
            Thread.sleep(500);
        } catch (Exception ignored) {}
        return StringToTranslationHelper.findTranslationWords(activity.dictionary, activity.text);
    }

    @Override
    protected void onPostExecute(StringToTranslationHelper$Result result) {
        super.onPostExecute(result);

        ShareTranslateActivity.dismissProgress(activity);
        activity.words = result.words;

        // The branches are checked in order. No words ends the activity with a not-found message.
        // Base forms lead to a choice of word. Multiple tokens show similar words. Otherwise the
        // first word is translated.
        if (result.words.isEmpty()) {
            ShareTranslateActivity.showNotFoundAndFinish(activity);
        } else if (result.info.containsKey("info_key_base_forms")) {
            ShareTranslateActivity.chooseWord(activity);
        } else if (result.info.containsKey("info_key_multiple_tokens")) {
            ShareTranslateActivity.showSimilarWordsAndFinish(activity);
        } else {
            ShareTranslateActivity.translateFirstWordAndFinish(activity);
        }
    }
}
