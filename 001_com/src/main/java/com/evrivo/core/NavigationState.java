/*
 * Keeps a history of catalog indexes with a current position, seeded with -1 for the root level.
 * push cuts off entries after position before appending, back only moves position, and prepare
 * drops the entries ahead of it. restoreCatalogPath and collectWords replay the history into the
 * Dictionary given to setDictionary, which must be called before either.
 */
package com.evrivo.core;

import java.util.ArrayList;
import java.util.List;

public class NavigationState {
    private Dictionary dictionary;
    /**
     * Holds Integer catalog indexes; index 0 is the -1 root placeholder.
     */
    private List history;
    private int position;

    public NavigationState() {
        this.history = new ArrayList();
        this.position = 0;
        this.history.add(Integer.valueOf(-1));
    }

    public NavigationState(List list) {
        this();
        // Entries are pushed after the -1 seed, so the list [5, 9] gives history [-1, 5, 9] with
        // position 2.
        for (Integer entry : (List<Integer>) list) {
            push(entry.intValue());
        }
    }

    private void resetCatalogPath() {
        // Catalog -1 returns the dictionary to its top level before the path is replayed.
        this.dictionary.setCatalog(-1);
    }

    public final List getHistory() {
        return this.history;
    }

    public final void push(int index) {
        // Covers a history that was emptied through the list returned by getHistory.
        if (this.history.isEmpty()) {
            this.history.add(Integer.valueOf(index));
            this.position = 0;
            return;
        }
        // Forward entries are discarded. For example, with history [-1, 5, 9] and position 1 after
        // back(), push(7) gives [-1, 5, 7] with position 2.
        if (this.position < this.history.size() - 1) {
            this.history.subList(this.position + 1, this.history.size()).clear();
        }
        this.history.add(Integer.valueOf(index));
        this.position = this.history.size() - 1;
    }

    public final void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Calls setCatalog for every entry from 0 through position, including the -1 placeholder.
     */
    public final void restoreCatalogPath() {
        resetCatalogPath();
        if (!this.history.isEmpty()) {
            for (int i = 0; i < this.position + 1; i++) {
                this.dictionary.setCatalog(((Integer) this.history.get(i)).intValue());
            }
        }
    }

    /**
     * Drops the entries ahead of position that back() left, so the history holds the path of the
     * current level only.
     */
    public final void prepare() {
        this.history.subList(this.position + 1, this.history.size()).clear();
    }

    public final void back() {
        // Position never goes below 0, so the root placeholder remains reachable.
        if (this.position > 0) {
            this.position--;
        }
    }

    /**
     * Returns word texts for entries 0 through position, oldest first, skipping -1;
     * restoreCatalogPath() then repeats the setCatalog calls.
     */
    public final ArrayList collectWords() {
        ArrayList arrayList = new ArrayList();
        resetCatalogPath();
        // Each word is read before its own setCatalog call, so getWordText sees the catalog built
        // from the earlier levels.
        for (int i = 0; i < this.position + 1; i++) {
            if (((Integer) this.history.get(i)).intValue() != -1) {
                arrayList.add(this.dictionary.getWordText(((Integer) this.history.get(i)).intValue()));
                this.dictionary.setCatalog(((Integer) this.history.get(i)).intValue());
            }
        }
        restoreCatalogPath();
        return arrayList;
    }

    public final boolean isAtStart() {
        // True when the current level is the root placeholder.
        return this.position == 0;
    }
}
