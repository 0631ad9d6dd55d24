package com.evrivo.core;

/**
 * Plays one sound of the dictionary by its index.
 */
final class PlaySoundByIndexRunnable implements Runnable {
    final Launcher launcher;
    final Dictionary dictionary;
    final byte[] data;
    final int index;
    final int mode;

    PlaySoundByIndexRunnable(Launcher launcher, Dictionary dictionary, int index) {
        this.launcher = launcher;
        this.dictionary = dictionary;
        // With this constructor data is null, so no buffer is loaded first and the mode is always
        // 0.
        this.data = null;
        this.index = index;
        this.mode = 0;
    }

    @Override
    public final void run() {
        // Locks the dictionary so loading data and playing the sound happen as one step for other
        // users of the same dictionary.
        synchronized (dictionary) {
            if (data != null) {
                dictionary.setSpeexBuffer(data, data.length);
            }
            dictionary.playSoundByIndex(index, mode);
        }
    }
}
