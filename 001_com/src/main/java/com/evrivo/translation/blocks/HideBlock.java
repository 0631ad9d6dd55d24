package com.evrivo.translation.blocks;

/**
 * Hidden part of an article; its body opens and closes under a control.
 */
public class HideBlock extends BaseBlockAbstract {
    public int id; // number of the hidden part in the article
    public String title;
    public boolean defaultOpen;
    public String cssClass;
    public boolean hideSkip;

    /**
     * Passes null as text; what the hidden part shows is held in its fields.
     */
    public HideBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
