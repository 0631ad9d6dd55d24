package com.evrivo.core;

import android.media.MediaPlayer;

/**
 * Frees the player when it fails; the error is handled.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final Player player;

    PlayerErrorListener(Player player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Player.releasePlayer(mediaPlayer);
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener as well.
        return true;
    }
}
