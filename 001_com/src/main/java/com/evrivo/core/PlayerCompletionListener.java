package com.evrivo.core;

import android.media.MediaPlayer;

/**
 * Frees the player when the sound has played.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final Player player;

    PlayerCompletionListener(Player player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Releases the instance that finished, so each sound frees its own player.
        Player.releasePlayer(mediaPlayer);
    }
}
