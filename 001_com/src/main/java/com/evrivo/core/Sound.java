/*
 * Declares a static list, created empty, and no methods that read or write it.
 */
package com.evrivo.core;

import java.util.ArrayList;

public class Sound {
    private static ArrayList sounds;

    static {
        sounds = new ArrayList();
    }
}
