package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrivo.noreg.english_turkish.deluxe.ClipboardActivity;

public class ClipboardManager {

	/**
	 * Tests the clipboard text against the clipboard word saved in the preferences; if it differs
	 * and translation words are found for it, shows Translation screen for it, if needed.
	 * @param activity
	 * @param launcher provides the dictionary to search in
	 * @param startTranslate if {@code true}, shows Translation screen for the content of the clipboard
	 * 		if it contains indeed a new word
	 * @return {@code true}, if the clipboard contains a new word with translation words found
	 */
	public static boolean handleClipboard(final Activity activity, Launcher launcher,
			final boolean startTranslate) {		
		// A fresh dictionary is created per call and positioned on the active list before any
		// lookup.
		final Dictionary dict = launcher.newDictionary();
		dict.selectList(ClientState.getActiveListIndex());

		boolean started = false;
		// default value of the clipboard may be NULL, use empty string
		CharSequence clipboardText = ((android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
		// getText() may return null; an empty string keeps the comparison and lookup below
		// null-free.
		final String clipboardString = clipboardText == null ? "" : clipboardText.toString();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		// First run only records the current clipboard as the baseline, so existing clipboard text
		// never triggers a translation.
		if (!settings.contains("clipboard_word")) {
			settings.edit().putString("clipboard_word", clipboardString).commit();
		} else {
			// Proceeds only when clipboard handling is enabled (default true) and the text
			// compares unequal to the last recorded word under the dictionary's own comparison.
			if (settings.getBoolean("key_clipboard", true) && (dict.getCompareResult(
					settings.getString("clipboard_word", null), clipboardString) != 0)) {
				
				dict.switchDirection(clipboardString);
				StringToTranslationHelper$Result translatedWords = 
						StringToTranslationHelper.findTranslationWords(dict, clipboardString);
				
				// The word is recorded even when nothing is found, so the same text is not looked
				// up again.
				if (translatedWords.words.isEmpty()) {
					// do not show translate dialog if no words found
					settings.edit().putString("clipboard_word", clipboardString).commit();
				} else  {
					// With startTranslate false the word is not recorded, so a later call with
					// true still treats it as new; the method still returns true.
					if (startTranslate) {
						settings.edit().putString("clipboard_word", clipboardString).commit();

						// Base forms take priority over multiple tokens when both keys are
						// present.
						if (translatedWords.info.containsKey("info_key_base_forms")
								) {
							
							// show the dialog if there are words in infinitive form
							StringToTranslationHelper.showWordChooser(activity, dict, translatedWords.words, null);
							
						} else if (translatedWords.info.containsKey("info_key_multiple_tokens")) {
							// the clipboard string contains more than one token, show it in the clipboard screen
							activity.startActivity(new Intent(activity, ClipboardActivity.class)
									.putExtra("word", clipboardString).putExtra("list", translatedWords.words));
						} else {
							// the single word found, show its translation
							StringToTranslationHelper.showTranslation(activity, dict, clipboardString);
						}
					}
					
					started = true;
				}
			}
		}
		return started;
	}
}
