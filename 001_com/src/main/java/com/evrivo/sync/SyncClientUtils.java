package com.evrivo.sync;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class SyncClientUtils {

	/**
	 * MD5 of the bytes as lower-case hex; the sync server keeps this instead of the password.
	 */
	static String hash(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// "| 0x100" keeps the leading zero: 0x0a gives "10a", then "0a".
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
