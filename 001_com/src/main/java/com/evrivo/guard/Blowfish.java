package com.evrivo.guard;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish cipher (ECB, PKCS5 padding) over the platform's implementation.
 */
public class Blowfish {

    /**
     * setKey must be called before crypt; cipher.init needs this key.
     */
    private SecretKeySpec key;

    public void setKey(final byte[] key) {
        this.key = new SecretKeySpec(key, "Blowfish");
    }

    /**
     * Encrypt or decrypt data with the key set before.
     *
     * @param data
     * @param isEncrypt
     * @return processed bytes
     * @throws BlowfishException when the cipher fails
     */
    public byte[] crypt(final byte[] data, final boolean isEncrypt) throws BlowfishException {
        try {
            // A new Cipher on every call, so no cipher state carries from one call to the next.
            final Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
            // Decrypting input that is not whole blocks or has bad padding throws, and that ends
            // as a BlowfishException.
            return cipher.doFinal(data);
        } catch (final GeneralSecurityException e) {
            throw new BlowfishException(e);
        }
    }

    /**
     * Encrypt text with the built-in key of {@link RequestUtils}.
     *
     * @param text
     * @return the encrypted bytes in Base64
     */
    public static String encrypt(final String text) {
        // NO_WRAP keeps the Base64 text free of line breaks.
        return Base64.encodeToString(RequestUtils.encryptString(text), Base64.NO_WRAP);
    }
}
