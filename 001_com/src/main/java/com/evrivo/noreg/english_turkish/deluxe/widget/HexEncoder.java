package com.evrivo.noreg.english_turkish.deluxe.widget;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Hex encoding behind {@link Hex}: two lower-case hex digits for each byte, the format in which
 * the widget reads a definition back.
 */
class HexEncoder implements ByteEncoder
{
    public int encode(
        byte[]          data,
        int             len,
        OutputStream    out)
        throws IOException
    {
        // Only the first len bytes are encoded; e.g. len 3 writes 6 ASCII bytes and returns 6.
        char[] digits = org.apache.commons.codec.binary.Hex.encodeHex(Arrays.copyOf(data, len));
        out.write(new String(digits).getBytes("US-ASCII"));
        return digits.length;
    }
}
