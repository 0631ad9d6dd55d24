/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * A base or resource can't be opened or read; the code tells why (516 = open failed).
 */
public class sldExceptionResource extends sldException {

    private final int code;

    public sldExceptionResource(int code) {
        super("resource error " + code);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
