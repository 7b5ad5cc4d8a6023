/*
 * Reads a trimmed int, giving 0 for null, non-numeric or overflowing text.
 */
package org.zalmevia.android.util;

public class Format {

	public static int str2int(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
