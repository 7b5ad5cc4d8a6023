package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's HTTP backend: a small server on loopback whose data lives in memory,
 * seeded at start from seed.json beside this file. Every reply is computed from that store and
 * the request. The endpoints are registered by the *Api classes of this folder, one per area.
 * Run alone: java backend.Backend [port] (the port defaults to 8080).
 */
public class Backend {

	/** What an endpoint does with a request: its reply is a JSON value, a String or a Reply. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** A reply with a body of bytes and its content type, for files. */
	public static class Reply {
		final byte[] body;
		final String type;

		public Reply(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	/** A session id that the store does not know: the request is answered as expired. */
	public static class Expired extends Exception {
	}

	public final Store store;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private HttpServer server;

	public Backend() throws Exception {
		store = new Store(Backend.class.getResourceAsStream("seed.json"));
		LoginApi.register(this);
		ClaimApi.register(this);
		FinanceApi.register(this);
		CompanyApi.register(this);
	}

	/** Serves path (no leading slash, as API.java appends it) with the endpoint. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. Returns the base URL, ending in a slash. */
	public String start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", this::serve);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Endpoint e = endpoints.get(path);
			Object out;
			int code = 200;
			if (e == null) {
				code = 404;
				out = "not found";
			} else {
				Request r = new Request(this, ex);
				try {
					out = e.handle(r);
				} catch (Expired x) {
					out = new JSONArray().put("ERROR").put("登录超时，请重新登录").put("OUT");
				}
				store.log(path + " " + r.params);
			}
			byte[] body;
			String type;
			if (out instanceof Reply) {
				body = ((Reply) out).body;
				type = ((Reply) out).type;
			} else {
				body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
				type = out instanceof String ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8";
			}
			if (body == null) {
				code = 404;
				body = new byte[0];
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** A request's parameters, from its query string, its JSON or form body, and its multipart parts. */
	public static class Request {
		public final JSONObject params = new JSONObject();
		/** Uploaded files by part order: each a file name and its bytes. */
		public final java.util.List<Object[]> files = new java.util.ArrayList<Object[]>();
		private final Backend backend;

		Request(Backend backend, HttpExchange ex) throws Exception {
			this.backend = backend;
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				form(q);
			}
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else if (body.length > 0) {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				if (text.startsWith("{")) {
					JSONObject o = new JSONObject(text);
					java.util.Iterator<String> keys = o.keys();
					while (keys.hasNext()) {
						String k = keys.next();
						params.put(k, o.get(k));
					}
				} else {
					form(text);
				}
			}
		}

		private void form(String q) throws Exception {
			for (String kv : q.split("&")) {
				if (kv.isEmpty()) {
					continue;
				}
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] body, String boundary) throws Exception {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				String name = attr(headers, "name");
				String file = attr(headers, "filename");
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (file != null) {
					files.add(new Object[] { file, bytes });
				} else if (name != null) {
					params.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		private static String attr(String headers, String key) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
			return m.find() ? m.group(1) : null;
		}

		/** The parameter as text, "" when it is missing. */
		public String get(String key) {
			Object v = params.opt(key);
			return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
		}

		/** The user of the request's userSessionId, or Expired. */
		public JSONObject user() throws Expired {
			JSONObject u = backend.store.session(get("userSessionId"));
			if (u == null) {
				throw new Expired();
			}
			return u;
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Store.echo = true;
		System.out.println("backend stand-in at " + new Backend().start(port));
	}
}
