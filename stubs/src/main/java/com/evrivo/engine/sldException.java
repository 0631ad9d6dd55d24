/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * Base of the engine's checked exceptions.
 */
public class sldException extends Exception {

    public sldException() {
    }

    public sldException(String message) {
        super(message);
    }
}
