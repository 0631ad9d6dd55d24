package com.evrivo.core.search;

/**
 * A search of one word list: Launcher runs it on the loader thread and reports the number of
 * results found through setResultCount, on the thread of the launcher's handler.
 */
public abstract class SearchQueryAbstract {

    /**
     * Public and mutable; prepare() replaces it with its trimmed copy, and a null text stays null.
     */
    public String text;
    public SearchQueryAbstract$QuickType type;
    public int listId;

    public SearchQueryAbstract(String text, SearchQueryAbstract$QuickType type, int listId) {
        this.text = text;
        this.type = type;
        this.listId = listId;
    }

    /**
     * Called before the search runs: surrounding blanks are not part of the query.
     */
    public void prepare() {
        if (text != null) {
            // A query of only blanks becomes empty; "  cat " becomes "cat".
            text = text.trim();
        }
    }

    /**
     * Receives the number of results once the search has ended.
     */
    public abstract void setResultCount(int count);
}
