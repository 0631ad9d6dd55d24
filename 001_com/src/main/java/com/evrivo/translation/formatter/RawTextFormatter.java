/*
 * Joins the text of all text blocks into the consumer in list order, adding no separators. Every
 * other block type is dropped.
 */
package com.evrivo.translation.formatter;

import com.evrivo.translation.BlockContainer;
import com.evrivo.translation.TranslationConsumer;
import com.evrivo.translation.blocks.BaseBlockAbstract;

import java.util.List;

public class RawTextFormatter extends BaseFormatter{
    TranslationConsumer consumer;
    
    public RawTextFormatter(BlockContainer container, TranslationConsumer consumer) {
        super(container);
        this.consumer = consumer;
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
            if (block.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText) {
                // Appended without escaping or styling, so the result is the bare text.
                consumer.append(block.text);
            }
        }
    }
}
