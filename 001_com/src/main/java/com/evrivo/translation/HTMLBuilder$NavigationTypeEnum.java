package com.evrivo.translation;

/**
 * Kinds of links between articles, in the order of the engine's link type codes: a link carries
 * the ordinal of its kind.
 */
public enum HTMLBuilder$NavigationTypeEnum {
    /**
     * Code 0: the link gives the index of the entry in its list.
     */
    eNavigationTypeIndex
}
