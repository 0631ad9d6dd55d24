package com.evrivo.translation.blocks;

/**
 * Table.
 */
public class TableBlock extends BaseBlockAbstract {
    public boolean fullWidth; // the table takes the whole width

    /**
     * Carries no text; the table's layout comes from its style and fullWidth.
     */
    public TableBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
