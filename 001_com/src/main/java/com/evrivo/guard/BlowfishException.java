package com.evrivo.guard;

/**
 * Failure of the Blowfish cipher.
 */
public class BlowfishException extends Exception {

    /**
     * getCause() holds the platform's GeneralSecurityException.
     */
    public BlowfishException(final Throwable cause) {
        super(cause);
    }
}
