package com.evrivo.core;

/**
 * Entry order is kept as listed. Moving or inserting constants changes their ordinal() values.
 */
public enum HardcodedConstants$AppStore {
    GOOGLE,
    PENREADER,
    AMAZON,
    NOOK;

    /** Default app store to distribute the app. */
    public static final HardcodedConstants$AppStore defaultStore = GOOGLE;

    /**
     * Checks whether the default app store is among the given ones.
     */
    public static boolean containsStore(HardcodedConstants$AppStore... appStoreArr) {
        // Returns false for an empty argument list. Entries are compared by identity, which is
        // safe because enum constants are singletons.
        int length = appStoreArr.length;
        for (int i = 0; i < length; i++) {
            if (appStoreArr[i] == defaultStore) {
                return true;
            }
        }
        return false;
    }
}
