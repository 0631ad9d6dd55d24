package com.evrivo.core;

/**
 * Scrolls a word list to a word.
 */
public interface IScrollToWord {

    /**
     * The word is the text to bring into view in the implementer's list.
     */
    void scrollToWord(String word);
}
