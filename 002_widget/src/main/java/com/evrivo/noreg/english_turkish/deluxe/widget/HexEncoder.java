package com.evrivo.noreg.english_turkish.deluxe.widget;

import org.apache.commons.codec.DecoderException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Hex encoding behind {@link Hex}: two lower-case hex digits for each byte, the format in which
 * the app's provider sends a definition.
 */
class HexEncoder implements Encoder {

	public int encode(byte[] data, int offset, int length, OutputStream result) throws IOException {
		// Only the slice is copied, and each byte gives two hex digits, so 3 bytes give 6
		// characters.
		final char[] digits = org.apache.commons.codec.binary.Hex.encodeHex(Arrays.copyOfRange(data, offset, offset + length));
		result.write(new String(digits).getBytes("US-ASCII"));
		return digits.length;
	}

	public int decode(String data, OutputStream result) throws IOException {
		try {
			// An odd length or a non-hex character raises DecoderException, and both letter cases
			// are accepted.
			final byte[] bytes = org.apache.commons.codec.binary.Hex.decodeHex(data.toCharArray());
			result.write(bytes);
			return bytes.length;
		} catch (DecoderException e) {
			throw new IOException(e.getMessage());
		}
	}

	public int decode(byte[] data, int offset, int length, OutputStream result) throws IOException {
		return decode(new String(data, offset, length, "US-ASCII"), result);
	}
}
