package com.evrivo.noreg.english_turkish.deluxe.widget;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encode arbitrary bit data. 
 * The Encoder is responsible for encoding binary data in a compact string.
 * An Encoder instance should be stateless, make sure there is nothing in your implementation that keeps information between more than one consecutive call of its encode() or decode() methods.
 */
interface Encoder {

	/**
	 * Encode an amount of binary data.
	 * 
	 * @param data the binary data to encode
	 * @param offset the starting point for encoding
	 * @param length the amount of data to encode
	 * @param result the output stream to write to
	 * @return total number of output bytes written to the result (encoded string size)
	 * @throws IOException
	 */
	public abstract int encode (byte[] data, int offset, int length, OutputStream result) throws IOException;

	/** Decodes a string back to binary data
	 * 
	 * @param data string containing the data to decode
	 * 
	 * @param result the output stream to write to
	 * @return total number of output bytes written to the result
	 * @throws IOException
	 */
	public abstract int decode (String data, OutputStream result) throws IOException;
	
	/**
	 * Decodes length bytes of already encoded data starting at offset, writing the binary result
	 * to the stream. Like the String overload, it returns the number of output bytes written, not
	 * the number of input bytes consumed.
	 */
	public abstract int decode (byte [] data, int offset, int length, OutputStream result)
	throws IOException;

}
