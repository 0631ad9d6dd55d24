package com.evrivo.wrappers.engine;

/**
 * Header texts of the opened base.
 */
public interface DictionaryInfo {

    /**
     * The header text with the given property id (2 name, 12 description …) in the given
     * language; null when the base has none.
     */
    String getDictionaryWord(int property, int language);
}
