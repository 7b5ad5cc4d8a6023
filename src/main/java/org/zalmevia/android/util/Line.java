/*
 * Converts between JSON object text and an insertion-ordered map, recursively. Parsing turns
 * nested objects into Line, arrays into List, JSON null into null and in-range longs into Integer.
 * toJSON walks maps and collections back through toJSONObject and toJSONValue, which List shares.
 */
package org.zalmevia.android.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ordered map whose text form is a JSON object. Nested JSON objects read into a Line, nested
 * arrays into a List.
 */
public class Line<K, V> extends LinkedHashMap<K, V> {

	public Line() {
	}

	public Line(Map<? extends K, ? extends V> map) {
		super(map);
	}

	@SuppressWarnings("unchecked")
	public Line(String json) {
		try {
			JSONObject o = new JSONObject(json);
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				put((K) key, (V) fromJSON(o.get(key)));
			}
		} catch (Exception e) {
			// Any parse failure leaves the map empty rather than half filled, so bad text reads as
			// an empty Line and never throws.
			clear();
		}
	}

	public boolean has(K key) {
		return containsKey(key);
	}

	public String toJSON() {
		return toJSONObject(this).toString();
	}

	@Override
	public String toString() {
		return toJSON();
	}

	static Object fromJSON(Object value) {
		if (value instanceof JSONObject) {
			return new Line<String, Object>(value.toString());
		}
		if (value instanceof JSONArray) {
			return new List<Object>(value.toString());
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		// A Long of 42 becomes Integer 42; 3000000000 is above Integer.MAX_VALUE and stays Long.
		if (value instanceof Long && (Long) value >= Integer.MIN_VALUE && (Long) value <= Integer.MAX_VALUE) {
			return ((Long) value).intValue();
		}
		return value;
	}

	static JSONObject toJSONObject(Map<?, ?> map) {
		JSONObject o = new JSONObject();
		try {
			for (Map.Entry<?, ?> e : map.entrySet()) {
				o.put(String.valueOf(e.getKey()), toJSONValue(e.getValue()));
			}
		} catch (JSONException e) {
			// A JSONException, such as for a NaN or infinite double, surfaces unchecked as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		return o;
	}

	static Object toJSONValue(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Map) {
			return toJSONObject((Map<?, ?>) value);
		}
		if (value instanceof Collection) {
			return List.toJSONArray((Collection<?>) value);
		}
		return value;
	}
}
