/*
 * Prepares a word's sound from a PRC sound controller on the launcher's sound executor. Holding
 * the dictionary's lock, it finds the sound file and sample rate for the word and reads the WAV
 * data. It then starts a new thread to play the file. onDone is posted to the UI thread whether
 * the reading succeeded or failed.
 */
package com.evrivo.core;

import com.evrivo.sound.PrcSoundController;
import com.evrivo.sound.SoundData;

import java.io.File;

public class Launcher$PlayerPrcSound implements Runnable {

	byte[] audioData;
	final Launcher launcher;
	private Dictionary dictionary;
	private int wordId;
	private Runnable onDone;
	private String word;

	public Launcher$PlayerPrcSound(Launcher launcher, String key, Dictionary d, int wordIndex, Runnable onDone) {
		super();
		this.launcher = launcher;
		dictionary = d;
		wordId = wordIndex;
		this.onDone = onDone;
		word = key;
	}

	@Override
	public void run() {

		// Used when the controller has no SoundData for the word.
		int freq = 22050;
		PrcSoundController pcs;
		synchronized (dictionary) {

			pcs = (PrcSoundController)dictionary.getCurrentSoundController();

			File file;

			try {
				
				file = pcs.getSoundFileFor(dictionary, wordId, word);

				SoundData sd = pcs.getSoundData(wordId);

				if (sd != null) {
					freq = sd.freq;
				}

				audioData = pcs.readWavData(file);

			} catch (Exception e) {
				e.printStackTrace();
				// On failure no playback thread is started, but the finally block below still
				// posts onDone.
				return;
			} finally {

				if (onDone != null) {
					launcher.activity.runOnUiThread(onDone);
				}

			}

			new Thread(new PrcSoundPlayRunnable(this, file, freq)).start();
		}
	}

}
