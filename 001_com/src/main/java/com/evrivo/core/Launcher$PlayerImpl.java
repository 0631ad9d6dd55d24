/*
 * Plays a byte buffer through the shared Player on the loader thread, where MyHandler.playAudio
 * posts it. Mode 2 plays raw PCM at freq, and mode 4 first writes the bytes to a temporary file.
 * Any other mode plays nothing.
 */
package com.evrivo.core;

import java.io.FileDescriptor;

public class Launcher$PlayerImpl implements Runnable {

	final Launcher launcher;
	int mode;
	int freq;
	byte[] data;

	public Launcher$PlayerImpl(Launcher launcher, byte[] data, int freq, int mode){
		this.launcher = launcher;
		this.data = data;
		this.freq = freq;
		this.mode = mode;
	}

	@Override
	public void run() {


		// The lock on the class means two instances never play at the same time.
		synchronized (Launcher$PlayerImpl.class) {


			try {

				Player player = Player.getInstance(launcher.context);


				// 2: raw PCM data, 4: data played from a temporary file
				switch (mode) {
					case 2:
						player.playPcm(data, freq);
						break;
					case 4:
						FileDescriptor fd = Player.writeTempFile(launcher.context, data);
						player.play(launcher.context, fd);
						break;
					default:
						break;
				}

			} catch (Exception e) {
				// Failures are only printed, so the loader thread keeps running later tasks.
				e.printStackTrace();
			}

		}
	}
	
	
}
