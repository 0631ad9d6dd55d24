package com.evrivo.morphology;

/**
 * One base form found for a searched word: the base word, the names of the forms that the searched
 * word takes in its paradigm, and whether the base is the entry to translate.
 */
public class WordForm {
    public String word;
    public String[] formNames;
    public boolean translate;

    public WordForm() {
    }

    public WordForm(WordForm other) {
        this.word = other.word;
        // formNames is shared, not copied; changing an element through one object changes it in
        // both.
        this.formNames = other.formNames;
        this.translate = other.translate;
    }
}
