/*
 * Background search that finds which parts of the activity's query value are dictionary words,
 * stores them in activity.words, and then calls onSearchFound or onSearchNotFound on the UI thread
 * depending on whether that list is empty. The whole query is first tried as one word. Only if
 * that fails is it split on spaces and punctuation, with each token checked.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.AsyncTask;

import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Searches for value of given query among words.
 * Don't forget to call {@link #execute(Object[])}!
 */
abstract class WordSearchTask extends AsyncTask {

	final StartTranslateActivity activity;
	
	WordSearchTask(StartTranslateActivity activity){
		this.activity = activity;
	}

	/**
	 * Tokens keep their input order and repeats. For example, "red, car!" gives red and car, and
	 * each one that passes isWord is added.
	 */
	private ArrayList filterWords(StringTokenizer tokenizer) {
		final ArrayList<String> sortedWords = new ArrayList(tokenizer
				.countTokens());
		while (tokenizer.hasMoreTokens()) {
			String word = tokenizer.nextToken();
			if (isWord(word)) {
				sortedWords.add(word);
			}
		}
		return sortedWords;
	}

	/**
	 * A token counts only if the lookup returns a valid item and Utils.isWordNotDuplicate accepts
	 * that item against the dictionary.
	 */
	private boolean isWord(String word) {
		final WordItem item = activity.dictionary.lookupWord(word, -1, true);
		return Utils.isValidItem(item)
				&& Utils.isWordNotDuplicate(activity.dictionary, item);
	}

	private Void searchInBackground() {
		try {
			// The half-second pause comes before any lookup, and an interruption just ends it
			// early.
			Thread.sleep(500);
		} catch (Exception e) {
			// Ignore.
		}
		if (isWord(activity.value)) {
			activity.words = new ArrayList();
			activity.words.add(activity.value);
		} else {
			final StringTokenizer tokenizer = new StringTokenizer(
					activity.value, " .,!?;:()~/[]<>");
			activity.words = filterWords(tokenizer);
		}
		return null;
	}
	
	protected abstract void onSearchFound();
	protected abstract void onSearchNotFound();

	@Override
	protected Object doInBackground(Object[] params) {
		return searchInBackground();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		// searchInBackground assigns activity.words on both branches before this runs.
		if (activity.words.isEmpty()) {
			onSearchNotFound();
		} else {
			onSearchFound();
		}
	}

}
