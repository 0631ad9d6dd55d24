package com.evrivo.sound;

/**
 * Interface for sound controller.
 */
public interface ISoundController {
    /**
     * Releases the sound core.
     */
    void close();
}
