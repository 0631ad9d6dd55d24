package com.evrivo.core;

import android.media.MediaPlayer;

/**
 * Starts the sound once the player is prepared.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final Player player;

    PlayerPreparedListener(Player player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Start only after preparation; calling start earlier puts the MediaPlayer into its error
        // state.
        mediaPlayer.start();
    }
}
