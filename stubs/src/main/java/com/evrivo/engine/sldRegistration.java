/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * Offline serial check. The real check can't be had, so this stand-in refuses every serial.
 */
public class sldRegistration {

    public boolean registerSerialNumber(String serial, String baseCode) {
        return false;
    }
}
