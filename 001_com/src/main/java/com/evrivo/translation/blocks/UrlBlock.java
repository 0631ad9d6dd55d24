package com.evrivo.translation.blocks;

/**
 * Link block; url holds the target and the block text holds the visible part.
 */
public class UrlBlock extends BaseBlockAbstract {
    public boolean keepEmptyLines;  // При true - пустые строки до и после блока должны быть (не будут удалены)
    public String url;//  строка URL
}
