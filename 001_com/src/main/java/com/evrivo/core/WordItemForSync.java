package com.evrivo.core;

import com.evrivo.sync.SyncAction;

/**
 * A word that the sync server sent, with the time of its change (seconds, as the stores keep it),
 * its direction and what the server did with it.
 */
public class WordItemForSync extends WordItem {

    private final long time;
    /**
     * These are separate from the private languages of WordItem. getDirection and getLanguageCode
     * still read the ones copied from the item.
     */
    private final Language from;
    private final Language to;
    private SyncAction action;
    private boolean synced;

    public WordItemForSync(WordItem item, long time, Language from, Language to) {
        // Copies the item, so later changes to the item are not seen here.
        super(item);
        this.time = time;
        this.from = from;
        this.to = to;
    }

    public final long getTime() {
        return time;
    }

    public final SyncAction getAction() {
        return action;
    }

    public final void setAction(SyncAction action) {
        this.action = action;
    }

    /**
     * Set for words that came from the server, so they are not sent back.
     */
    public final void setSynced(boolean synced) {
        this.synced = synced;
    }
}
