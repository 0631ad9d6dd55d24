/*
 * Spannable translation builder that keeps adding blocks but tells the caller to stop once the
 * visible text passes 100 chars.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.builder.SpannableBuilder;

/**
 * Построитель перевода, останавливающийся после 100 символов.
 */
final class TranslatorCallback extends SpannableBuilder {
    /**
     * ссылка на провайдер.
     */
    final SearchProvider provider;
    /**
     * количество накопленных символов.
     */
    private int charCount = 0;

    TranslatorCallback(SearchProvider provider) {
        this.provider = provider;
    }


    @Override
    public boolean addBlock(BaseBlockAbstract abstractBlock) {
        // Every block is added, including the one that crosses the limit, and only visible blocks
        // are counted. For example, 90 chars followed by a visible 20-char block gives 110, so
        // false is returned.
        super.addBlock(abstractBlock);
        if (abstractBlock.visible) {
            charCount += abstractBlock.text.length();
        }
        return charCount <= 100;
    }
}
