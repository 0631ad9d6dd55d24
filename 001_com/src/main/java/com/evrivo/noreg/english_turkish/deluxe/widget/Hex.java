package com.evrivo.noreg.english_turkish.deluxe.widget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns byte arrays into a hex representation returned as bytes.
 */
public class Hex
{

    /**
     * Used to build output as Hex
     */
    private static final ByteEncoder encoder = new HexEncoder();

    /**
     * encode the input data producing a Hex  output stream.
     *
     * @return a byte array containing the Hex representation of the input.
     */
    public static byte[] encode(byte[] data)
    {
       // The whole array is encoded; a null array throws before the encoder runs.
       return encodeWithLength(data, data.length);
    }

    private static byte[] encodeWithLength(
        byte[] data,
        int    len)
    {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();

        try
        {
            encoder.encode(data, len, bOut);
        }
        catch (IOException e)
        {
            // Rethrown unchecked so encode() needs no throws clause.
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }
}
