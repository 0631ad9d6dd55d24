/*
 * Tracks whether a translation is running and signals the subclass's handler. startProgress posts
 * message 13 after 1000 ms, and stopProgress cancels it and sends message 14 at once. If stop
 * follows start within a second, message 13 is never delivered.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.os.Handler;
import android.os.Message;

import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslateImpl$ProgressHandler;

public abstract class TranslateProgressActivity extends ThemeActivity {
	private volatile boolean inProgress = false;

	public abstract Handler getHandler();

	public abstract void showWord(WordItem word);

	public abstract void searchText(String text);

	public boolean isProgressActive() {
		return ((TranslateImpl$ProgressHandler) getHandler()).isDialogShowing();
	}
	
	public final synchronized boolean isInProgress() {
		return inProgress;
	}

	private synchronized void setInProgress(boolean mode) {
		inProgress = mode;
	}

	/**
	 * Called from the loader thread when the dictionary could not switch lists: the progress ends
	 * and the damaged base is reported.
	 */
	public final void onDictionaryError() {
		// Progress stops on the calling thread, and the error report is posted to the UI thread.
		stopProgress();
		runOnUiThread(new DictionaryErrorRunnable(this));
	}

	public final void startProgress() {
		Handler h = getHandler();
		h.sendMessageDelayed(
				Message.obtain(h, 13), 1000);
		setInProgress(true);
	}

	public final void stopProgress() {
		Handler h = getHandler();
		h.removeMessages(13);
		h.obtainMessage(14).sendToTarget();
		setInProgress(false);
	}
}
