package com.evrivo.translation;

import com.evrivo.translation.blocks.BaseBlockAbstract;

/**
 * The blocks of one article, linked in the order they were added.
 */
public class BlockContainer {
    private BaseBlockAbstract first;
    private BaseBlockAbstract last;

    /**
     * Links the block after the last one.
     */
    public final void add(BaseBlockAbstract block) {
        // next is cleared so that the new last block ends the chain; prev is null for the first
        // block.
        block.prev = last;
        block.next = null;
        // An empty container: the block becomes both first and last.
        if (last == null) {
            first = block;
        } else {
            last.next = block;
        }
        last = block;
    }

    /**
     * Returns null while the container is empty.
     */
    public final BaseBlockAbstract getFirst() {
        return first;
    }
}
