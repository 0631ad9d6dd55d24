/*
 * Background load of the start-translate activity's word list from the dictionary for its query
 * value. doInBackground returns either the caught exception or null, and onPostExecute uses that
 * to choose between onLoadSuccess and onLoadFailure on the UI thread.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Loads word list for given query.
 * Don't forget to call {@link #execute(Object[])}!
 */
abstract class WordListLoader extends AsyncTask {

	final StartTranslateActivity activity;
	
	WordListLoader(StartTranslateActivity activity){
		this.activity = activity;
	}

	/**
	 * The current list index is saved first and selected again at the end, so the dictionary goes
	 * back to the list it had before. If an exception is thrown, that restore is skipped and the
	 * exception is returned rather than thrown.
	 */
	private Exception loadWords() {
		try {
			int listIdx = activity.dictionary.getCurrentListIndex();
			activity.dictionary.fillWordList(activity.value, 10, 1);
			int count = activity.dictionary.getWordTotal();
			// words is replaced by a new list sized to the total, so no earlier results stay in
			// it.
			activity.words = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				final String word = activity.dictionary.getWordText(i);
				activity.words.add(word);
			}
			activity.dictionary.selectList(listIdx);
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	protected abstract void onLoadSuccess();

	protected abstract void onLoadFailure();

	@Override
	protected Object doInBackground(Object[] params) {
		return loadWords();
	}

	@Override
	protected void onPostExecute(Object result) {
		final Exception e = (Exception) result;
		// The base call is given the cast value; the branch below relies only on whether an
		// exception was caught.
		super.onPostExecute(e);
		if (e == null) {
			onLoadSuccess();
		} else {
			onLoadFailure();
		}
	}

}
