package com.evrivo.translation.blocks;

/**
 * Marks a test question; closeFlag separates the closing block from the opening one.
 */
public class TestBlock extends BaseBlockAbstract {
    public int questionNumber; // номер вопроса (если нет - номер блока)
    public boolean closeFlag; // флаг закрывания

    /**
     * initValue is passed on as the block text.
     */
    public TestBlock(int superClass, String initValue, StyledBlockType blockType) {
        super(superClass, initValue, blockType);
    }
}
