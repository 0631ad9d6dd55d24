package com.evrivo.translation.blocks;

/**
 * Text or phonetic text. It is shown on its own and searched for word forms unless the engine
 * says otherwise.
 */
public class TextBlock extends BaseBlockAbstract {

    public TextBlock() {
        this(0, null, StyledBlockType.BlockTypeText);
    }

    public TextBlock(int styleId, String text, StyledBlockType blockType) {
        super(styleId, text, blockType);
        visible = true;
        searchable = true;
    }

    /**
     * The tail of block from splitAt on, with its kind, style and visibility.
     */
    public TextBlock(TextBlock block, int splitAt) {
        // text must not be null and splitAt must lie in 0..length, or substring throws.
        this(block.styleId, block.text.substring(splitAt), block.blockType);
        // searchable is not copied: the tail is always searchable.
        visible = block.visible;
        textDirection = block.textDirection;
    }
}
