package com.evrivo.translation.blocks;

/**
 * Link to an entry, in this or another list, or to a label of this article.
 */
public class LinkBlock extends BaseBlockAbstract {
    public int pathId; // list of the entry
    public int linkId; // index of the entry in the list
    public int linkType; // kind of the link, see HTMLBuilder$NavigationTypeEnum
    public String fragment; // label to show
    public int selfFlag; // 1 - the label is in this article

    /**
     * No text is passed; the target is given by pathId and linkId, or by fragment.
     */
    public LinkBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
