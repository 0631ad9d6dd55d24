/*
 * Runnable that scrolls the catalog activity's word list back to its first row by selecting
 * position 0.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class CatalogScrollToTopRunnable implements Runnable {
    final CatalogActivity activity;

    CatalogScrollToTopRunnable(CatalogActivity catalogActivity) {
        activity = catalogActivity;
    }

    @Override
    public final void run() {
        activity.wordList.setSelection(0);
    }
}
