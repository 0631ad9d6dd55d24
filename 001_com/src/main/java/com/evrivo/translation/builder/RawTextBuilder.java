/*
 * Produces plain text from the block container it inherits from SpannableBuilder. addBlock and
 * createContainer come from the parent unchanged. format concatenates the text blocks through
 * RawTextFormatter.
 */
package com.evrivo.translation.builder;

import android.text.SpannableStringBuilder;

import com.evrivo.translation.StringBuilderTranslationConsumer;
import com.evrivo.translation.TranslationConsumer;
import com.evrivo.translation.formatter.RawTextFormatter;

public class RawTextBuilder extends SpannableBuilder {
    private TranslationConsumer consumer = new StringBuilderTranslationConsumer();
    private RawTextFormatter formatter;

    @Override
    public final void format() {
        // A fresh consumer on every call, so formatting twice does not add the text a second time.
        consumer = new StringBuilderTranslationConsumer();
        formatter = new RawTextFormatter(blockContainer, consumer);
        formatter.prepare();
        formatter.render();
    }

    @Override
    public final String getText() {
        return consumer.getResult().toString();
    }

    @Override
    public final SpannableStringBuilder getSpannable() {
        // Always an empty spannable; this builder's output is read through getText.
        return new SpannableStringBuilder();
    }
}
