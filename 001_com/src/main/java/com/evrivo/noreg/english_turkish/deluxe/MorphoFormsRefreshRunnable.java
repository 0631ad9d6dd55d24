package com.evrivo.noreg.english_turkish.deluxe;

/**
 * Runnable для обновления данных на экране.
 */
final class MorphoFormsRefreshRunnable implements Runnable {
    /**
     * ссылка на активити.
     */
    final MorphoFormsActivity activity;

    MorphoFormsRefreshRunnable(MorphoFormsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both refreshes run in one posted step: the title first, then the navigation buttons.
        activity.updateTitle();
        activity.updateNavButtons();
    }
}
