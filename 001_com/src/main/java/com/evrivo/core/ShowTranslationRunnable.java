package com.evrivo.core;

import com.evrivo.core.adapter.HolderImpl;

/**
 * Makes the preview of a search result's translation on the loader thread, then runs again on the
 * main thread to show it on the row.
 */
final class ShowTranslationRunnable implements Runnable {
    /**
     * The preview ends after this many characters.
     */
    private static final int PREVIEW_LENGTH = 100;

    final Launcher launcher;
    final int position;
    final HolderImpl holder;
    private CharSequence text;

    ShowTranslationRunnable(Launcher launcher, int position, HolderImpl holder) {
        this.launcher = launcher;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // A set text means this is the second run, on the main thread, so only the view is
        // touched.
        if (text != null) {
            holder.setDetailText(text);
            return;
        }
        Dictionary results = launcher.getDictManager().getMainDictionary();
        WordItem row;
        // Selecting the search list and reading the row must stay together, or another user of the
        // dictionary could select a different list in between.
        synchronized (results) {
            results.selectList(results.getSearchListIndex());
            row = results.lookupWord(null, position, false);
        }
        if (row == null) {
            // No row at this position: nothing is shown and no second run is posted.
            return;
        }
        WordItem source = new WordItem();
        source.setListIndex(row.getSourceListIndex());
        source.setIndex(row.getSourceWordIndex());
        String translation = launcher.getPreviewTranslator().translateToSpannable(source).toString().trim();
        // For example, a 130-character translation shows its first 100 characters followed by an
        // ellipsis.
        text = translation.length() > PREVIEW_LENGTH ? translation.substring(0, PREVIEW_LENGTH) + "…" : translation;
        // Posting to the row's view runs this again on the main thread, where text is now set.
        holder.titleView.post(this);
    }
}
