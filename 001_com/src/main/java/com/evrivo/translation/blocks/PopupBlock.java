package com.evrivo.translation.blocks;

public class PopupBlock extends BaseBlockAbstract {
    /**
     * При true - блок находится на отдельной строке и все пустые строки до и после блока должны быть удалены
     */
    public boolean ownLine;

    /**
     * Data count is measured in fields, not characters.
     */
    public int fieldCount; // Указывает число полей, которые занимают данные попап.
    public int pictureIndex; // index of the picture it opens

    /**
     * Popups carry no text of their own, so the base block always gets a null value.
     */
    public PopupBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
