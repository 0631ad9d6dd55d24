/*
 * Reacts to a pick in a word chooser dialog. It looks up the picked word in the held dictionary
 * and shows its translation from the held activity.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Shows the translation of the word chosen in the word chooser.
 */
final class WordChoiceListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Dictionary dictionary;
    final ArrayList<String> words;

    WordChoiceListener(Activity activity, Dictionary dictionary, ArrayList<String> words) {
        this.activity = activity;
        this.dictionary = dictionary;
        this.words = words;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the position of the clicked item, so words must list the items in the same
        // order the dialog shows them.
        StringToTranslationHelper.showTranslation(activity, dictionary, words.get(which));
    }
}
