package com.evrivo.morphology;

/**
 * A morphology base that finds the base forms of an inflected word.
 */
public interface IMorphology {

    /**
     * Returns the base forms of word, each with the names of the forms that word takes in its
     * paradigm, or null when the base knows no such word.
     */
    WordForm[] getBaseForms(String word);
}
