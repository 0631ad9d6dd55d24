package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;

import com.evrivo.core.ClipboardManager;
import com.evrivo.core.Utils;

/**
 * Starts a translation from the intent's extras. When translation_from is "buffer", the clipboard
 * is translated through the activity's launcher. Otherwise the word extra opens in the dictionary
 * whose id is given as a decimal string in dict_id, and a missing or non-numeric dict_id throws
 * NumberFormatException.
 */
final class StartTranslationRunnable implements Runnable {
    final EvriVoTabActivity activity;
    final Intent intent;

    StartTranslationRunnable(EvriVoTabActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        String translationFrom = intent.getStringExtra("translation_from");
        if ("buffer".equals(translationFrom)) {
            ClipboardManager.handleClipboard(activity, activity.launcher, true);
        } else {
            Utils.startDictionary(activity, intent.getStringExtra("word"), Integer.parseInt(intent.getStringExtra("dict_id")));
        }
    }
}
