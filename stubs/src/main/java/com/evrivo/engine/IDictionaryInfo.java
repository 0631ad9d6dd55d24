/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * Header data of an opened base.
 */
public interface IDictionaryInfo {

    int getDictID();

    /**
     * The base's language as a byte-swapped packed code; -1 when unknown.
     */
    int getLanguageCode();

    int getNumberOfWords();

    int getPairLanguageCode();

    /**
     * A header text: 0 name, 7 English language name, 9 database info, 10 comma-separated links.
     */
    String getText(int language, int which);
}
