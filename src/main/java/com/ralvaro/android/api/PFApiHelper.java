/*
 * Gives a pseudo-random number and a SHA-1 hex digest.
 */
package com.ralvaro.android.api;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class PFApiHelper {
	public static long random() {
		double numRandom = Math.random() * 999999; 
		// Math.random() is in [0, 1), so the result runs from 120000 to 1119998.
		return (long) numRandom + 120000;
	}

	public static String hash(String value) {
		
		return new String(Hex.encodeHex(DigestUtils.sha1(value)));
	}

}
