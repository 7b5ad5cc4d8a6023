/*
 * Each call opens the same private preferences file by name. setParam picks the typed put from the
 * runtime class of the value, and getParam picks the typed get from the class of the default, so a
 * key should be read with a default of the type it was written with.
 */
package com.ixrelin.cwy.util.save;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences. getParam answers in the type of its default:
 * String, Integer or Boolean.
 */
public class SaveAppData {

	private static final String FILE = "cwy";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor e = prefs(context).edit();
		if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			e.putBoolean(key, (Boolean) value);
		} else if (value == null) {
			e.remove(key);
		} else {
			// Any other object, such as a Long, is stored as its toString text and must be read
			// back with a String default.
			e.putString(key, value.toString());
		}
		e.apply();
	}

	public static Object getParam(Context context, String key, Object defaultValue) {
		SharedPreferences p = prefs(context);
		try {
			if (defaultValue instanceof Integer) {
				return p.getInt(key, (Integer) defaultValue);
			}
			if (defaultValue instanceof Boolean) {
				return p.getBoolean(key, (Boolean) defaultValue);
			}
			return p.getString(key, defaultValue == null ? null : defaultValue.toString());
		} catch (ClassCastException e) {
			// A key stored under another type, such as an int read with a String default, throws
			// here and the default is returned instead.
			return defaultValue;
		}
	}

	public static void removeKey(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
