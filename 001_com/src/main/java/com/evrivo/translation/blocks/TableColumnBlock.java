package com.evrivo.translation.blocks;

/**
 * Cell of a table row.
 */
public class TableColumnBlock extends BaseBlockAbstract {
    public int alignH; // 0 left, 1 centre, 2 right
    public int alignV; // 0 middle, 1 top, 2 bottom
    public String width;
    public String borderStyle;
    public String borderWidth;
    public String borderColor; // RRGGBB
    public String backgroundColor; // RRGGBB
    public int colSpan;
    public int rowSpan;

    /**
     * Carries no text; the size and border values are kept as strings, not parsed here.
     */
    public TableColumnBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
