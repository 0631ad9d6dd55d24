package com.evrivo.core.search;

/**
 * The search modes and input methods that the quick-action popups offer.
 */
public enum SearchQueryAbstract$QuickType {
    /**
     * Reordering these changes ordinal(), which DictionaryActivity looks up in
     * SwitchMaps.quickTypeMap.
     */
    DEFAULT,
    WILL_CARD,
    FUZZY,
    ANAGRAM,
    SPELLING,
    FULL_TEXT,
    VOICE,
    GOOGLES,
    PENREADER,
    ALL_INPUT,
    ALL_SEARCH
}
