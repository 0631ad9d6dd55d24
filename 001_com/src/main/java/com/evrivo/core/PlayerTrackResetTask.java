package com.evrivo.core;

/**
 * Runs when a PCM clip has played: the next clip may start.
 */
final class PlayerTrackResetTask implements Runnable {
    final Player player;

    PlayerTrackResetTask(Player player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Done under the player's lock, so other threads holding that lock see the cleared flag.
        synchronized (player) {
            player.audioTrackBusy = false;
        }
    }
}
