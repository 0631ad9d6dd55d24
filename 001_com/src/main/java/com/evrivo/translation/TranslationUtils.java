package com.evrivo.translation;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Character classes and encodings used while an article is turned into a page.
 */
public class TranslationUtils {

    /**
     * Invisible formatting characters, such as the soft hyphen, which a word may hold but a lookup
     * must not.
     */
    public static boolean isIgnoredChar(char c) {
        // Unicode category Cf, e.g. the soft hyphen U+00AD or the zero-width joiner U+200D.
        return Character.getType(c) == Character.FORMAT;
    }

    /**
     * Spaces and line breaks, which separate words.
     */
    public static boolean isSeparator(char c) {
        // isWhitespace covers tabs and line breaks; isSpaceChar adds the no-break space U+00A0,
        // which isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Marks drawn on the character before them, such as accents.
     */
    public static boolean isCombining(char c) {
        int type = Character.getType(c);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                || type == Character.ENCLOSING_MARK;
    }

    /**
     * The bitmap as a PNG in base64, for a data: URL.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the string on one line, as a data: URL needs.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
