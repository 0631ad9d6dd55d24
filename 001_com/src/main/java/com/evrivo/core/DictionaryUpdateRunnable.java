package com.evrivo.core;

final class DictionaryUpdateRunnable implements Runnable {
    final Launcher launcher;
    final Dictionary dictionary;
    final byte[] data;
    final int left;
    final int right;

    DictionaryUpdateRunnable(Launcher launcher, Dictionary dictionary, int left) {
        this.launcher = launcher;
        this.dictionary = dictionary;
        this.data = null;
        this.left = left;
        this.right = 0;
    }

    @Override
    public final void run() {
        // Locks the dictionary so loading data and finding the index happen as one step for other
        // users of the same dictionary.
        synchronized (dictionary) {
            if (data != null) {
                dictionary.setSpeexBuffer(data, data.length);
            }
            dictionary.playSoundByIndex(left, right);
        }
    }
}
