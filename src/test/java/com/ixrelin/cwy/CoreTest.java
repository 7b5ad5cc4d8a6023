/*
 * Checks the shared plumbing against the backend started by Screens.useBackend. It covers JSON
 * parsing and printing of List and Line, each request form of HttpAsyncTask, and the typed
 * settings store. setUp registers an echo endpoint before every test. call runs one task and pumps
 * the main looper until the task's callback hands back a result.
 */
package com.ixrelin.cwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import android.content.Context;

import com.ixrelin.cwy.util.save.SaveAppData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

import backend.Backend;

/** The shared core: JSON lists and maps, the four request forms, the settings' types. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/**
	 * Used only for settle(), which runs the main looper so the task's callbacks can fire.
	 */
	private final Screens screens = new Screens();
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Screens.useBackend();
		// The echo answer is the request parameters as a JSON object, plus one "file:<name>" key
		// per uploaded file holding its content, so each request form can be checked by what comes
		// back.
		Screens.backend.on("test/echo", new Backend.Endpoint() {
			public Object handle(Backend.Request r) throws Exception {
				JSONObject o = new JSONObject(r.params.toString());
				// Each entry is read as a pair: the file name first, then its bytes.
				for (Object[] f : r.files) {
					o.put("file:" + f[0], new String((byte[]) f[1], "UTF-8"));
				}
				return o;
			}
		});
	}

	private String call(String... args) {
		// A one-slot array lets the anonymous callback hand its result back to this method.
		final String[] out = new String[1];
		final java.util.List<Integer> progress = new ArrayList<Integer>();
		new HttpAsyncTask(ctx, new HttpCallback() {
			public void onResult(String result) {
				out[0] = result;
			}

			public void onProgress(int percent) {
				progress.add(percent);
			}
		}).execute(args);
		// Polls for at most 10 seconds; if no result arrives by then, the method returns null.
		long end = System.currentTimeMillis() + 10000;
		while (out[0] == null && System.currentTimeMillis() < end) {
			screens.settle();
		}
		// The third argument names the request form; for a download, the last progress report must
		// be 100.
		if (args.length > 2 && "download".equals(args[2])) {
			assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		}
		return out[0];
	}

	@Test
	public void jsonListsAndLinesGoBothWays() {
		List<Object> l = new List<Object>("[\"OK\", 12, {\"a\": [1, \"x\"], \"b\": 2.5}, [true]]");
		assertEquals("OK", l.get(0));
		assertEquals(Integer.valueOf(12), l.get(1));
		Line<?, ?> line = (Line<?, ?>) l.get(2);
		assertTrue(line.get("a") instanceof List);
		assertEquals("x", ((List<?>) line.get("a")).get(1));
		// Printing the list and parsing it again gives an equal list.
		assertEquals(l, new List<Object>(l.toString()));
		assertEquals("{\"a\":[1,\"x\"],\"b\":2.5}", line.toString());
		// Empty text and text that is not JSON both give an empty list rather than an error.
		assertEquals(0, new List<Object>("").size());
		assertEquals(0, new List<Object>("<html>").size());
		Line<String, Object> p = new Line<String, Object>();
		java.util.ArrayList<String> ids = new java.util.ArrayList<String>();
		ids.add("7");
		// A plain java.util.ArrayList value is written as a JSON array, and keys keep the order
		// they were put in.
		p.put("removeIMG", ids);
		p.put("n", 3);
		assertEquals("{\"removeIMG\":[\"7\"],\"n\":3}", p.toJSON());
	}

	@Test
	public void eachRequestFormReachesTheServer() throws Exception {
		String url = API.httpurl + "test/echo";
		// With only a URL and parameters, the default form is used; the echo returns the
		// parameters unchanged.
		assertEquals("{\"k\":\"v\"}", call(url, "{\"k\":\"v\"}"));
		assertEquals("{\"k\":\"v w\"}", call(url, "{\"k\":\"v w\"}", "get"));
		File f = new File(ctx.getCacheDir(), "a.txt");
		Files.write(f.toPath(), "hello".getBytes("UTF-8"));
		Line<?, ?> up = new Line<String, Object>(call(url, "{\"k\":\"1\"}", "file",
				"[\"file://" + f.getAbsolutePath() + "\"]"));
		assertEquals("1", up.get("k"));
		assertEquals("hello", up.get("file:a.txt"));
		File dir = new File(ctx.getCacheDir(), "dl");
		// The download form takes a directory (ending in "/") and a file name. The query parameter
		// q=1 comes back as the saved file's content.
		call(url + "?q=1", "{}", "download", dir.getAbsolutePath() + "/", "x.json");
		assertEquals("{\"q\":\"1\"}", new String(Files.readAllBytes(new File(dir, "x.json").toPath()), "UTF-8"));
		// An unknown path yields an empty string, not null.
		assertEquals("", call(API.httpurl + "no/such.do", "{}"));
	}

	@Test
	public void settingsComeBackInTheTypeOfTheirDefault() {
		SaveAppData.setParam(ctx, "s", "x");
		SaveAppData.setParam(ctx, "i", 3);
		SaveAppData.setParam(ctx, "b", true);
		assertEquals("x", SaveAppData.getParam(ctx, "s", ""));
		// getParam returns the stored value in the type of its default: an int here, a boolean on
		// the next line.
		assertEquals(3, SaveAppData.getParam(ctx, "i", 0));
		assertEquals(true, SaveAppData.getParam(ctx, "b", false));
		assertEquals("d", SaveAppData.getParam(ctx, "none", "d"));
		SaveAppData.removeKey(ctx, "s");
		assertEquals("", SaveAppData.getParam(ctx, "s", ""));
	}
}
