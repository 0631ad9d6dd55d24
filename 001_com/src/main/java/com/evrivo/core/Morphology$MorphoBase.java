/*
 * One node in a chain of morphology bases, each wrapping a native or Java core. lookup strips
 * accents from a word and rejects it if it holds any separator character. It then asks the core
 * for base forms and builds a MorphoState that marks which forms have their own exact dictionary
 * entry. Morphology's constructor opens the core, sets ready and links next, so lookup and isReady
 * depend on that setup.
 */
package com.evrivo.core;

import com.evrivo.morphology.WordForm;
import com.evrivo.wrappers.morphology.IMorphologyCore;
import com.evrivo.wrappers.morphology.JNIMorphoData;
import com.evrivo.wrappers.morphology.JavaMorphoData;

public class Morphology$MorphoBase {
    /**
     * Linked by Morphology's constructor; in a fully built pair, each node's next is the other
     * node.
     */
    Morphology$MorphoBase next;
    boolean ready;
    final Morphology morphology;
    IMorphologyCore core;

    public Morphology$MorphoBase(Morphology morphology) {
        this.morphology = morphology;
        // The native or Java core is chosen once, from ClientState.isMorphoLibraryLoaded() at
        // construction; a later flag change does not replace it.
        this.core = ClientState.isMorphoLibraryLoaded() ? new JNIMorphoData() : new JavaMorphoData();
    }

    public final MorphoState lookup(String word, Dictionary dictionary) {
        MorphoState morphoState = null;
        // Returns null unless both client flags are set, a core exists and the word has non-blank
        // text.
        if (ClientState.isMorphBase() && ClientState.isMainBase() && this.core != null && word != null && word.trim().length() != 0) {
            String normalized = Utils.removeAccents(word);
            boolean hasSeparator = false;
            for (char separator : Morphology.separators) {
                if (normalized.indexOf(separator) != -1) {
                    hasSeparator = true;
                    break;
                }
            }
            // Words containing any separator skip the core entirely; for example, "ice-cream" or
            // "a b" gives a null result.
            WordForm[] baseForms = !hasSeparator ? this.core.getBaseForms(normalized) : null;
            if (baseForms != null && baseForms.length != 0) {
                morphoState = new MorphoState(normalized, dictionary.findWordIndexByText(normalized), dictionary.containsWord(normalized));
                morphoState.allMatch = true;
                for (int i = 0; i < baseForms.length; i++) {
                    // Compares after lowercasing and trimming both sides, so "Go " and "go" count
                    // as the same word.
                    boolean sameWord = normalized.toLowerCase().trim().compareTo(baseForms[i].word.toLowerCase().trim()) == 0;
                    morphoState.allMatch &= sameWord;
                    // Compared case-sensitively against the first form, so it becomes true if any
                    // form's word differs from forms[0].word.
                    morphoState.hasDifferentBase |= baseForms[0].word.compareTo(baseForms[i].word) != 0;
                    int exactIndex = dictionary.findExactIndex(baseForms[i].word);
                    // A form is marked only when it differs from the input and has an exact entry.
                    // For example, if the core returns base "go" for "went" and
                    // findExactIndex("go") is 120, then translate is true.
                    baseForms[i].translate = !sameWord && exactIndex != -1;
                    // Only the first marked form sets translateIndex; in the example above it
                    // becomes 120, and later matches leave it unchanged.
                    if (baseForms[i].translate && morphoState.translateIndex == -1) {
                        morphoState.translateIndex = exactIndex;
                    }
                }
                morphoState.forms = baseForms;
            }
        }
        return morphoState;
    }

    public final IMorphologyCore getCore() {
        return this.core;
    }

    public final Morphology$MorphoBase getNext() {
        return this.next;
    }

    public final boolean isReady() {
        // Requires both a core and a successful open; a core whose open failed stays non-null but
        // leaves ready false.
        if (this.core != null && this.ready) {
            return true;
        }
        return false;
    }
}
