package com.evrivo.noreg.english_turkish.deluxe.widget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Static front for the shared HexEncoder that turns its checked IOException into an unchecked
 * RuntimeException.
 */
public class Hex
{

    /**
     * Used to build output as Hex and to read it back
     */
    private static final Encoder encoder = new HexEncoder();

    /**
     * encode the input data producing a Hex output stream.
     *
     * @return a byte array containing the Hex representation of the input.
     */
    public static byte[] encode(byte[] data)
    {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();

        try
        {
            // Encodes the whole array, so a null array throws NullPointerException here.
            encoder.encode(data, 0, data.length, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the Hex encoded String data.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(String data)
    {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();

        try
        {
            // An odd number of digits or a non-hex character ends up here as a RuntimeException.
            encoder.decode(data, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }
}
