/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * A malformed string or name was handed to the engine.
 */
public class sldExceptionStr extends sldException {

    public sldExceptionStr(String message) {
        super(message);
    }
}
