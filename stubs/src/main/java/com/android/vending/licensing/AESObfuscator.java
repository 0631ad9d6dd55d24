/*
 * Stand-in for the store licensing library (package com.android.vending.licensing), which can't
 * be had: the obfuscator of the stored answers, which this stand-in never stores.
 */
package com.android.vending.licensing;

public class AESObfuscator {

    /**
     * The three arguments are ignored, whereas the library derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
