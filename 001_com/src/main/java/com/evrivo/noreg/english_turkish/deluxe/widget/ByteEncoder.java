package com.evrivo.noreg.english_turkish.deluxe.widget;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bytes into an output stream.
 */
interface ByteEncoder
{
    /**
     * Encode the first len bytes of data into out.
     */
    public int encode(
        byte[]          data,
        int             len,
        OutputStream    out)
        throws IOException;
}
