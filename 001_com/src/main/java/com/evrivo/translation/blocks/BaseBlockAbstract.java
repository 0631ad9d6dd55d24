package com.evrivo.translation.blocks;

import com.evrivo.translation.SldStyleInfo$ESldTextDirectionEnum;

/**
 * One block of an article as the engine reports it. The blocks of an article form a doubly linked
 * list in the order they arrive; paired blocks (links, tables, hidden parts, ...) come as an
 * opening block and a closing one.
 */
public abstract class BaseBlockAbstract {

    /**
     * Kind of a block; each kind has its own block class.
     */
    public enum StyledBlockType {
        BlockTypeText,
        BlockTypePhonetic,
        EBlockTypeLink,
        EBlockTypeImage,
        EBlockTypeSound,
        EBlockTypeTable,
        EBlockTypeTableRow,
        EBlockTypeTableColumn,
        EBlockTypeParagraph,
        EBlockTypeLabel,
        EBlockTypeHide,
        EBlockTypeHideControl,
        EBlockTypeInvisibleSeparator,
        EBlockTypeTest,
        EBlockTypeTestInput,
        EBlockTypeTestToken,
        EBlockPopupImage,
        EBlockUrl,
        EBlockPopupArticle
    }

    public int styleId; // index of the style in the dictionary's style list
    public String text;
    /**
     * Set only in the constructor; if text is replaced, length must be updated with it.
     */
    public int length; // length of text
    public StyledBlockType blockType;
    /**
     * Set by BlockContainer.add; null at either end of the list.
     */
    public BaseBlockAbstract prev;
    public BaseBlockAbstract next;
    public boolean closing; // the closing block of a pair
    /**
     * The text stands on its own, outside links, popups and the titles of hidden parts. Only such
     * text is counted in previews and linked to its translation.
     */
    public boolean visible;
    public SldStyleInfo$ESldTextDirectionEnum textDirection;

    // Flags set while the page is formatted.
    public boolean word; // the text is a word, not delimiters
    public boolean matched; // the word links to its translation
    public boolean url; // the text is a web or mail address
    public boolean highlighted; // one of the searched word forms
    public boolean searchable; // searched for the word forms
    public boolean marked;

    /**
     * Leaves text null, length 0 and blockType null.
     */
    protected BaseBlockAbstract() {
    }

    protected BaseBlockAbstract(int styleId, String text, StyledBlockType blockType) {
        this.styleId = styleId;
        this.text = text;
        // Null text gives length 0.
        this.length = text != null ? text.length() : 0;
        this.blockType = blockType;
    }

    /**
     * Two blocks merge into one when they are of the same kind and style.
     */
    public boolean canMerge(BaseBlockAbstract block) {
        // Text, closing and the flags are not compared, only kind and style.
        return block.blockType == blockType && block.styleId == styleId;
    }
}
