package com.evrivo.translation.blocks;

/**
 * Marks a test question; the closing flag separates the closing block from the opening one.
 */
public class TestBlock extends BaseBlockAbstract {
    public int order; // номер вопроса (если нет - номер блока)

    /**
     * initValue is passed on as the block text.
     */
    public TestBlock(int styleId, String initValue, StyledBlockType blockType) {
        super(styleId, initValue, blockType);
    }
}
