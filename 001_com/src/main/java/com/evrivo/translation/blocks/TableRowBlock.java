/*
 * Row block of a table, holding no text, only style and kind.
 */
package com.evrivo.translation.blocks;

/**
 * Row of a table.
 */
public class TableRowBlock extends BaseBlockAbstract {

    public TableRowBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
