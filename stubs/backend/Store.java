package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's data, in memory: seed.json as it was read (each top-level key a table or
 * a record, changed in place by the endpoints), the open sessions and a log of what was asked.
 */
public class Store {

	public final JSONObject data;
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	public static boolean echo;

	Store(InputStream seed) throws Exception {
		data = new JSONObject(new String(Backend.readAll(seed), StandardCharsets.UTF_8));
	}

	/** The table of that name, made empty when the seed has none. */
	public synchronized JSONArray table(String name) {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			try {
				data.put(name, a);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	/** The first row of the table whose field equals the value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && value.equals(o.optString(field, null))) {
				return o;
			}
		}
		return null;
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public synchronized String openSession(JSONObject user) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user);
		return sid;
	}

	public synchronized JSONObject session(String sid) {
		return sessions.get(sid);
	}

	public synchronized void closeSession(String sid) {
		sessions.remove(sid);
	}

	public void log(String line) {
		log.add(line);
		if (echo) {
			System.out.println("[backend] " + line);
		}
	}
}
