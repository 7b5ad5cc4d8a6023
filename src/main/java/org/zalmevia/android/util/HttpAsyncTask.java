/*
 * Runs one request per execute on a background thread. doInBackground picks the path from its
 * arguments. Every path gets its connection from open with the same timeouts, and read or download
 * turns the reply into the result string. Any exception collapses to "", which onPostExecute hands
 * to the callback on the UI thread. Download percentages travel through publishProgress and
 * onProgressUpdate to callback.onProgress.
 */
package org.zalmevia.android.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;
import android.os.AsyncTask;

/**
 * One HTTP request off the UI thread. execute takes the URL and the parameters as JSON, then:
 * nothing more for a POST of the JSON; a method ("post" or "get", the parameters then go in the
 * query string); "file" and a JSON array of "file://" paths for a multipart upload under the field
 * "file"; or "download", a folder and a file name to save the reply there with progress.
 * The callback always gets onResult, with "" when the request failed.
 */
public class HttpAsyncTask extends AsyncTask<String, Integer, String> {

	/**
	 * Milliseconds, applied to both connect and read, so a stalled stage fails after 15 seconds
	 * and yields "".
	 */
	private static final int TIMEOUT = 15000;

	private final Context context;
	private final HttpCallback callback;

	public HttpAsyncTask(Context context, HttpCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... args) {
		String url = args[0];
		// Missing arguments mean an empty JSON object sent by POST; "file" also needs args[3], and
		// "download" needs args[3] and args[4], otherwise the index error is caught and the result
		// is "".
		String json = args.length > 1 ? args[1] : "{}";
		String mode = args.length > 2 ? args[2] : "post";
		try {
			if ("file".equals(mode)) {
				return upload(url, json, new List<Object>(args[3]));
			}
			if ("download".equals(mode)) {
				return download(url, args[3], args[4]);
			}
			if ("get".equalsIgnoreCase(mode)) {
				String query = query(json);
				// Joins with & when the URL already has a query, e.g. a?x=1 with {"y":2} becomes
				// a?x=1&y=2.
				HttpURLConnection c = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
				return read(c);
			}
			HttpURLConnection c = open(url);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			return read(c);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onResult(result);
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		return c;
	}

	private static String query(String json) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Parameters keep the JSON key order; nested objects and arrays go as their JSON text
		// through String.valueOf, and null as the word null.
		for (Map.Entry<String, Object> e : new Line<String, Object>(json).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection c) throws Exception {
		// Status 400 and above gives "" without reading the body; any other reply is read whole
		// and decoded as UTF-8.
		if (c.getResponseCode() >= 400) {
			return "";
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		copy(in, buf);
		in.close();
		return buf.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
	}

	private String upload(String url, String json, List<Object> files) throws Exception {
		String boundary = "----HttpAsyncTask" + System.nanoTime();
		HttpURLConnection c = open(url);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(c.getOutputStream());
		// Plain fields come first, one part per JSON key with its value as text, then one part per
		// file, all files under the same field name.
		for (Map.Entry<String, Object> e : new Line<String, Object>(json).entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Object f : files) {
			File file = new File(String.valueOf(f).replaceFirst("^file://", ""));
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: " + Util.getMIME(Util.getFileExt(file.getName())) + "\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(c);
	}

	private String download(String url, String dir, String name) throws Exception {
		HttpURLConnection c = open(url);
		if (c.getResponseCode() >= 400) {
			return "";
		}
		Util.makeDir(dir);
		File file = new File(dir, name);
		// Is -1 when the server sends no length; then no running progress is published, only the
		// final 100.
		long total = c.getContentLengthLong();
		InputStream in = c.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] b = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
			done += n;
			if (total > 0) {
				// Percent so far, e.g. 2048 of 8192 bytes gives 25; the product is taken in long,
				// so large files do not overflow.
				publishProgress((int) (done * 100 / total));
			}
		}
		out.close();
		in.close();
		publishProgress(100);
		return file.getAbsolutePath();
	}
}
