/*
 * Wraps FavoritesActivity.refresh in a Runnable so the refresh can be queued and run later, for
 * example through a Handler.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class FavoritesRefreshTask implements Runnable {
    final FavoritesActivity favoritesActivity;

    FavoritesRefreshTask(FavoritesActivity favoritesActivity) {
        this.favoritesActivity = favoritesActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.favoritesActivity.refresh();
    }
}
