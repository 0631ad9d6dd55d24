package com.evrivo.core;

import java.io.File;

final class PrcSoundPlayRunnable implements Runnable {
    final Launcher$PlayerPrcSound sound;
    final File file;
    final int position;

    PrcSoundPlayRunnable(Launcher$PlayerPrcSound sound, File file, int position) {
        this.sound = sound;
        this.file = file;
        this.position = position;
    }

    @Override
    public final void run() {
        // Locking on the file serializes playback requests that share the same file object.
        synchronized (file) {
            try {
                Player player = Player.getInstance(sound.launcher.context);
                player.playPcm(sound.audioData, position);
            } catch (Exception ex) {
                // Playback errors are logged and do not stop the worker thread.
                ex.printStackTrace();
            }
        }
    }
}
