package com.evrivo.wrappers.engine;

import com.evrivo.translation.blocks.BaseBlockAbstract;

/**
 * Receives an article from the engine while it is being built, on the engine's thread.
 */
public interface IJNICallback {

    /**
     * A block of the article; false asks the engine to end the article here.
     */
    boolean onBlockParsed(BaseBlockAbstract block);

    /**
     * The entry is not available in this registration mode.
     */
    void onWrongBuild();

    /**
     * 0 starts an article, 65535 ends it.
     */
    void onControlCode(int control);
}
