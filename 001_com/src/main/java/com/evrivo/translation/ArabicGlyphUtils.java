package com.evrivo.translation;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Shapes Arabic text for views that draw letters without joining them.
 */
public class ArabicGlyphUtils {

    /**
     * Replaces each Arabic letter with the form it takes at its place in the word; other text is
     * returned as it is.
     */
    public static String reshape(String text) {
        try {
            // LETTERS_SHAPE changes letters only; digits stay as they are.
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            // Text that cannot be shaped is shown unshaped rather than failing.
            return text;
        }
    }
}
