package com.evrivo.widget;

import com.evrivo.translation.ArabicGlyphUtils;

/**
 * Prepares text for display: Arabic letters are given their joined glyph forms, other text is
 * returned as it is.
 */
public final class TextView$TextViewFormatter {

    private TextView$TextViewFormatter() {
    }

    public static CharSequence format(CharSequence text) {
        if (text == null) {
            return null;
        }
        // The whole text is reshaped at the first Arabic letter; otherwise the same object is
        // returned.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // U+0600 to U+06FF is the Arabic block.
            if (c >= '\u0600' && c <= '\u06ff') {
                // toString drops any spans, so styled text loses its styling once reshaped.
                return ArabicGlyphUtils.reshape(text.toString());
            }
        }
        return text;
    }
}
