package com.evrivo.translation.blocks;

/**
 * Text that opens another article in a popup; only its closing block is written.
 */
public class PopupArticleBlock extends BaseBlockAbstract {
}
