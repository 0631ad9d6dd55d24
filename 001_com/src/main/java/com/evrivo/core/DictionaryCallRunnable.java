/*
 * Sets the dictionary's list index while holding the launcher's lock, so it cannot interleave with
 * other code synchronized on that lock. Any exception is reported to the translate activity as a
 * dictionary error.
 */
package com.evrivo.core;

final class DictionaryCallRunnable implements Runnable {
    final Launcher launcher;
    final Dictionary dictionary;
    final int listIndex;

    DictionaryCallRunnable(Launcher launcher, Dictionary dictionary, int listIndex) {
        this.launcher = launcher;
        this.dictionary = dictionary;
        this.listIndex = listIndex;
    }

    @Override
    public final void run() {
        synchronized (launcher.lock) {
            try {
                dictionary.setListIndex(listIndex);
            } catch (Exception ex) {
                launcher.getTranslateActivity().onDictionaryError();
            }
        }
    }
}
