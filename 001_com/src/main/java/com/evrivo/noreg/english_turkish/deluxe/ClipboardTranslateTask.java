/*
 * Task that builds the highlighted clipboard text in the background and then shows it.
 * doInBackground stores the result of highlightWords in activity.text and passes it on, and
 * onPostExecute, which runs on the UI thread, hands it to showText.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

final class ClipboardTranslateTask extends AsyncTask
{
    final private ClipboardActivity activity;
    private String query;
    private ArrayList words;
    
    public ClipboardTranslateTask(ClipboardActivity activity, String query, ArrayList words)
    {
        this.activity = activity;
        this.query = query;
        this.words = words;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // activity.text is set here so that later word clicks edit this same text.
        activity.text = ClipboardActivity.highlightWords(activity, query, words);
        return activity.text;
    }
    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // The cast holds only while highlightWords returns a SpannableStringBuilder.
        activity.showText((SpannableStringBuilder)result);
    }
}
