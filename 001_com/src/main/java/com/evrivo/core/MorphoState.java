/*
 * Carries the result of one morphological lookup: the normalized text, its dictionary index and
 * entry flag, the base forms found, and flags and indexes that the lookup fills in. The copy
 * constructor builds a new forms array with a new WordForm for each element, so replacing an
 * element in one state leaves the other's array untouched.
 */
package com.evrivo.core;

import com.evrivo.morphology.WordForm;

public class MorphoState {
    /**
     * Starts at -1 in every constructor, meaning no start index has been set.
     */
    int startIndex;
    public boolean hasEntry;
    public WordForm[] forms;
    public int index;
    /**
     * Set by the lookup to true only when every base form equals the text, ignoring case and
     * surrounding spaces.
     */
    boolean allMatch;
    boolean hasDifferentBase;
    public String text;
    /**
     * Exact dictionary index of the first base form marked for translation, or -1 when no form
     * qualifies.
     */
    int translateIndex;

    protected MorphoState() {
        this.startIndex = -1;
        this.translateIndex = -1;
    }

    public MorphoState(MorphoState morphoState) {
        this.startIndex = -1;
        this.translateIndex = -1;
        this.text = morphoState.text;
        this.index = morphoState.index;
        this.hasEntry = morphoState.hasEntry;
        this.allMatch = morphoState.allMatch;
        this.hasDifferentBase = morphoState.hasDifferentBase;
        // A null forms array stays null in the copy.
        if (morphoState.forms != null) {
            this.forms = new WordForm[morphoState.forms.length];
            for (int i = 0; i < morphoState.forms.length; i++) {
                this.forms[i] = new WordForm(morphoState.forms[i]);
            }
        }
        this.translateIndex = morphoState.translateIndex;
        this.startIndex = morphoState.startIndex;
    }

    public MorphoState(String text, int index, boolean hasEntry) {
        this.startIndex = -1;
        this.translateIndex = -1;
        this.text = text;
        this.index = index;
        this.hasEntry = hasEntry;
    }
}
