/*
 * Walks the block list and passes every block except sound blocks to
 * TranslationFormatter.writeBlock. prepare and prepareWith do nothing, so render does all of the
 * work.
 */
package com.evrivo.translation.formatter;

import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.blocks.BaseBlockAbstract;

import java.util.List;

public class OpenDictionaryApiFormatter extends BaseFormatter {
    private TranslationFormatter translationFormatter;
    
    public OpenDictionaryApiFormatter(HTMLBuilder htmlBuilder) {
        super(null);
        translationFormatter = new TranslationFormatter(htmlBuilder, null);
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void prepareWith(List list) {

    }

    @Override
    public final void render() {
        for (BaseBlockAbstract block = container.getFirst(); block != null; block = block.next) {
            // Sound blocks are skipped and produce no output; every other block type is written.
            if (block.blockType != BaseBlockAbstract.StyledBlockType.EBlockTypeSound) {
                translationFormatter.writeBlock(block);
            }
        }
    }

}
