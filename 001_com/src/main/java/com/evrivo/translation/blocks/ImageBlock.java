package com.evrivo.translation.blocks;

//TODO Написать коментарии (правила записи блоков в HtmlBuilder)
public class ImageBlock extends BaseBlockAbstract {

    /**
     * При true - пустые строки до и после блока должны быть (не будут удалены)
     */
    public boolean keepEmptyLines;

    /**
     * Size the image is actually drawn at, kept apart from the declared width and height below.
     */
    public int scaledWidth;
    public int scaledHeight;

    public int pictureIndex; // index of the picture
    public int linkedPictureIndex; // index of the picture it links to, -1 - none

    // -1 - размер не задан
    public int width = -1;
    /**
     * Both dimensions use -1 when no size was given, so 0 is a real size and not "unset".
     */
    public int height = -1;

    /**
     * Image blocks carry no text of their own, so the base block is always built with a null
     * value.
     */
    public ImageBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
