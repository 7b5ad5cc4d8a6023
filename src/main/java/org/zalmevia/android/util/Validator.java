/*
 * Accepts an optional minus and digits only; overflowing values still pass.
 */
package org.zalmevia.android.util;

public class Validator {

	public static boolean isInt(String s) {
		return s != null && s.matches("-?\\d+");
	}
}
