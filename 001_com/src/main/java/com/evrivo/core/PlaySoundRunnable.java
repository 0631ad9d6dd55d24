/*
 * Plays the sound for wordId through the sound controller. The controller is cast to
 * SdcSoundController, so any other controller type fails with a ClassCastException.
 */
package com.evrivo.core;

import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.SdcSoundController;

final class PlaySoundRunnable implements Runnable {
    final Launcher launcher;
    final BaseSoundController soundController;
    final int wordId;

    PlaySoundRunnable(Launcher launcher, BaseSoundController soundController, int wordId) {
        this.launcher = launcher;
        this.soundController = soundController;
        this.wordId = wordId;
    }

    @Override
    public final void run() {
        ((SdcSoundController) soundController).playSound(wordId);
    }
}
