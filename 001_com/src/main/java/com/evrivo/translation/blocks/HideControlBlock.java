package com.evrivo.translation.blocks;

/**
 * Title of a hidden part, which opens and closes its body.
 */
public class HideControlBlock extends BaseBlockAbstract {
    public int headId; // number of the control in the article
    public int bodyId; // number of the hidden part it controls
    public String title;
    public String cssClass;

    /**
     * Passes null as text; bodyId names the hidden part, matching a HideBlock's id.
     */
    public HideControlBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
