package org.zalmevia.android.util;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;

/**
 * A java.util.List whose text form is a JSON array. Bad or empty JSON gives an empty list.
 */
public class List<T> extends ArrayList<T> {

	public List() {
	}

	@SuppressWarnings("unchecked")
	public List(String json) {
		try {
			JSONArray a = new JSONArray(json);
			for (int i = 0; i < a.length(); i++) {
				add((T) Line.fromJSON(a.get(i)));
			}
		} catch (Exception e) {
			clear();
		}
	}

	public String toJSON() {
		return toJSONArray(this).toString();
	}

	@Override
	public String toString() {
		return toJSON();
	}

	static JSONArray toJSONArray(Collection<?> items) {
		JSONArray a = new JSONArray();
		for (Object item : items) {
			a.put(Line.toJSONValue(item));
		}
		return a;
	}
}
