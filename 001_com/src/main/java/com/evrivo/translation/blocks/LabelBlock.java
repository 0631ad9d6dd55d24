package com.evrivo.translation.blocks;

/**
 * Label (anchor) in an article, the target of links to it.
 */
public class LabelBlock extends BaseBlockAbstract {
    public String name;

    /**
     * Passes null as text; the label is identified by its name.
     */
    public LabelBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
