package com.evrivo.translation.formatter;

import com.evrivo.translation.HTMLBuilder;

/**
 * Tag writer of the pass that highlights the searched word forms.
 */
class TagHiglightPrinter extends HtmlTagWriter {

    /**
     * Behaves as HtmlTagWriter; its type alone marks the highlighting pass.
     */
    TagHiglightPrinter(HTMLBuilder htmlBuilder) {
        super(htmlBuilder);
    }
}
