package com.evrivo.core;

/**
 * Base64 text of binary data. Encoding uses the URL- and file-name-safe alphabet without padding,
 * so the result can name a file; decoding reads both alphabets.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }

    public static byte[] decode(String text) {
        // '-' and '_' become '+' and '/' again. DEFAULT also accepts text without padding.
        return android.util.Base64.decode(text.replace('-', '+').replace('_', '/'), android.util.Base64.DEFAULT);
    }
}
