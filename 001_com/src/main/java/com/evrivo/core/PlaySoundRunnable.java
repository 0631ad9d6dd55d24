package com.evrivo.core;

import com.evrivo.sound.BaseSoundController;
import com.evrivo.sound.SdcSoundController;

final class PlaySoundRunnable implements Runnable {
    final Launcher launcher;
    final BaseSoundController soundController;
    final int playType;

    PlaySoundRunnable(Launcher launcher, BaseSoundController soundController, int playType) {
        this.launcher = launcher;
        this.soundController = soundController;
        this.playType = playType;
    }

    @Override
    public final void run() {
        ((SdcSoundController) soundController).playSound(playType);
    }
}
