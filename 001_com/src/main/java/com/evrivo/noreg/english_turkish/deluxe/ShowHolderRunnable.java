/*
 * Deferred call that asks the activity's launcher to show the translation for one list position in
 * the given row holder. The position and holder are fixed when the runnable is created.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.adapter.HolderImpl;

/**
 * Runnable для события видимости строки с переводом.
 */
final class ShowHolderRunnable implements Runnable {
    /**
     * колбек.
     */
    final SearchActivity activity;
    /**
     * позиция.
     */
    final int position;
    /**
     * холдер строки.
     */
    final HolderImpl holder;

    ShowHolderRunnable(SearchActivity activity, int position, HolderImpl holder) {
        this.activity = activity;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        activity.launcher.showTranslation(position, holder);
    }
}
