package com.evrivo.sound;

import java.text.Normalizer;

/**
 * Finds and strips accents, so that a word such as "café" also finds the sound of "cafe".
 */
public class AccentRemover {

    /**
     * @return index of the first accented character or accent mark in text, or -1
     */
    public static int indexOfAccent(String text) {
        for (int i = 0; i < text.length(); i++) {
            // One char at a time, so a surrogate pair is checked as two halves.
            String c = text.substring(i, i + 1);
            // NFD splits "é" into "e" and a mark; dropping the mark changes it. A lone mark
            // becomes empty, so it counts too.
            if (!Normalizer.normalize(c, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "").equals(c)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return text with every accent mark removed from its letters
     */
    public String removeAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "");
    }
}
