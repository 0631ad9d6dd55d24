package com.evrivo.noreg.english_turkish.deluxe;

/**
 * Runnable для скроллинга к группе списка.
 */
final class ScrollToGroupRunnable implements Runnable {
    /**
     * ссылка на адаптер.
     */
    final NewsActivity.NewsExpandableAdapter adapter;
    /**
     * позиция для скролла.
     */
    final int groupPosition;

    ScrollToGroupRunnable(NewsActivity.NewsExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void run() {
        // Selects the group by position, using the list view of the adapter's activity at run
        // time.
        adapter.activity.getExpandableListView().setSelection(groupPosition);
    }
}
