/*
 * Plays the sound's audio data as PCM at sampleRate through the Player from getInstance. It holds
 * the file object's monitor, so plays locking the same file run one at a time, and any exception
 * is printed and dropped.
 */
package com.evrivo.core;

import java.io.File;

final class PrcSoundPlayRunnable implements Runnable {
    final Launcher$PlayerPrcSound sound;
    final File file;
    final int sampleRate;

    PrcSoundPlayRunnable(Launcher$PlayerPrcSound sound, File file, int sampleRate) {
        this.sound = sound;
        this.file = file;
        this.sampleRate = sampleRate;
    }

    @Override
    public final void run() {
        synchronized (file) {
            try {
                Player player = Player.getInstance(sound.launcher.context);
                player.playPcm(sound.audioData, sampleRate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
