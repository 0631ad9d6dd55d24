/*
 * Tags for the tab host's tabs; each name() is the tab's tag.
 */
package com.evrivo.noreg.english_turkish.deluxe;

public enum TabsName {
    dictionary, favorites, settings, history, info;
}
