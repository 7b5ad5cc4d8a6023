package com.ixrelin.cwy.common;

import java.util.Random;

/**
 * Random names for the temporary copies of the pictures that are uploaded.
 */
public class StringWithRandom {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	/**
	 * A string of length letters and digits.
	 */
	public static String getNextString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
