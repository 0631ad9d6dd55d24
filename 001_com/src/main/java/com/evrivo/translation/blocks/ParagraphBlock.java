package com.evrivo.translation.blocks;

/**
 * Paragraph settings that apply to the blocks inside the paragraph.
 */
public class ParagraphBlock extends BaseBlockAbstract {
    /**
     * This is the opposite of the ownLine rule in PopupBlock, which removes the empty lines.
     */
    public boolean keepEmptyLines;  // При true - пустые строки до и после блока должны быть (не будут удалены)
    public int marginLeft; //  отступ слева (в процентах)
    public int marginRight; //  отступ справа
    public int marginTop; //  отступ сверху
    public int spacing; // alignment: 0 left, 1 centre, 2 right
}
