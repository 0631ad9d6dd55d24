/*
 * Plays a sound for an SDC base by index through the core under the controller's lock, returning
 * the core's result.
 */
package com.evrivo.sound;

import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;

/**
 * Sound controller for SDC bases.
 */
public class SdcSoundController extends BaseSoundController
{
    public SdcSoundController(BaseManager$Base base)
    {
        super(base);
    }

    public synchronized final int playSound(int soundIndex)
    {
        return soundCore.playSound(soundIndex);
    }
}
