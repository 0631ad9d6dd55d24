/*
 * Collects blocks into a BlockContainer and renders them with SpannableFormatter into a styled
 * SpannableStringBuilder. createContainer must run before addBlock, and a dictionary must be set
 * before format, because the formatter reads its style list from it.
 */
package com.evrivo.translation.builder;

import android.text.SpannableStringBuilder;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.BlockContainer;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.formatter.SpannableFormatter;

public class SpannableBuilder extends BaseBuilder {
    protected BlockContainer blockContainer;
    private SpannableFormatter formatter;
    private Dictionary dictionary;

    public SpannableBuilder() {
    }

    public SpannableBuilder(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public final Dictionary getDictionary() {
        return dictionary;
    }

    public final void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public boolean addBlock(BaseBlockAbstract block) {
        // Escaped character codes are decoded once here, so formatters only ever see plain text.
        block.text = unescape(block.text);
        blockContainer.add(block);
        
        return true;
    }

    @Override
    public final String getHtml() {
        return null;
    }

    @Override
    public void format() {
        // A new formatter on each call: the previous result is replaced, not extended.
        formatter = new SpannableFormatter(this, blockContainer);
        formatter.render();
        formatter.finish();
    }

    @Override
    public final void createContainer() {
        blockContainer = new BlockContainer();
    }

    @Override
    public final void reset() {
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public SpannableStringBuilder getSpannable() {
        // Null until format has run.
        return (formatter != null ? formatter.getResult() : null);
    }

    @Override
    public final boolean isHtml() {
        return false;
    }
}
