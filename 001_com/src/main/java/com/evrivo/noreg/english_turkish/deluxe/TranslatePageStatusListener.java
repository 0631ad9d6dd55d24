/*
 * Page status callbacks for the translate activity. While a page loads, the progress spinner
 * shows, the find bar is hidden and find is disabled. When it has loaded, the word item is shown,
 * scrolled to its highlight if it is marked, and find is enabled again.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.core.WordItem;

final class TranslatePageStatusListener implements TranslateActivity$OnPageStatus {
    final TranslateActivity activity;

    TranslatePageStatusListener(TranslateActivity translateActivity) {
        activity = translateActivity;
    }

    @Override
    public final void onPageStarted() {
        activity.setProgressBarIndeterminateVisibility(true);
        if (activity.searchPanel != null) {
            activity.searchPanel.hide();
        }
        activity.searchEnabled = false;
    }

    @Override
    public final void onPageLoaded(WordItem wordItem) {
        // The word item is stored as the web view's tag so that it stays with that view.
        activity.translator.getWebView().setTag(wordItem);
        activity.updateItemView(wordItem);
        if (wordItem.isMarked()) {
            activity.translator.scrollToHighlight();
        }
        activity.translator.updateControls();
        activity.searchEnabled = true;
    }

    @Override
    public final void onPageFinished() {
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
