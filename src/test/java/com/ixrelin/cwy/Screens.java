package com.ixrelin.cwy;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Drives the app as a person would, under Robolectric: a stack of screens that follows what the
 * app starts and finishes, the camera answered with a picture, and the backend stand-in on loopback.
 */
public class Screens {

	public static Backend backend;

	/** Starts the backend stand-in once and points the app at it, unless cwy.httpurl names one. */
	public static void useBackend() throws Exception {
		if (backend == null) {
			backend = new Backend();
			System.setProperty("cwy.httpurl", backend.start(0));
		}
		API.httpurl = System.getProperty("cwy.httpurl");
	}

	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	private final Deque<Entry> stack = new ArrayDeque<Entry>();
	/** Intents for other apps (dialler, viewer, share), in the order sent. */
	public final List<Intent> outside = new ArrayList<Intent>();

	public Activity start(Intent intent) {
		Entry top = stack.peek();
		if (top != null) {
			top.controller.pause();
		}
		stack.push(new Entry(Robolectric.buildActivity(classOf(intent), intent).setup(), intent, -1));
		if (top != null) {
			top.controller.stop();
		}
		settle();
		return top();
	}

	public Activity start(Class<? extends Activity> cls) {
		return start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/** Runs the main looper and waits for background work until the app is quiet. */
	public void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 4) {
			shadowOf(Looper.getMainLooper()).idle();
			if (follow() || slide()) {
				quiet = 0;
				continue;
			}
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()
					|| appThreadRunning()) {
				quiet = 0;
			} else {
				quiet++;
			}
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Moves each shown ViewPager that is sliding to its page on by frames of 16 ms, as a phone's drawing
	 * would (a slide lasts at most 600 ms); true when one moved.
	 */
	private static boolean slide() {
		boolean moved = false;
		Deque<View> views = new ArrayDeque<View>(roots());
		while (!views.isEmpty()) {
			View v = views.pop();
			for (int frame = 0; v instanceof ViewPager && v.isShown() && sliding((ViewPager) v) && frame < 50; frame++) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
				v.computeScroll();
				moved = true;
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views.push(((ViewGroup) v).getChildAt(i));
			}
		}
		return moved;
	}

	private static boolean sliding(ViewPager pager) {
		try {
			Field f = ViewPager.class.getDeclaredField("mScrollState");
			f.setAccessible(true);
			return f.getInt(pager) == ViewPager.SCROLL_STATE_SETTLING;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether a thread other than this one runs the app's code (a new Thread() of the app's own);
	 * the start's main thread, which only waits in AppStart.main for JUnit, does not count.
	 */
	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] st = e.getKey() == Thread.currentThread() ? new StackTraceElement[0] : e.getValue();
			if (st.length > 0 && st[st.length - 1].getClassName().equals(AppStart.class.getName())) {
				continue;
			}
			for (StackTraceElement f : st) {
				if (f.getClassName().startsWith("com.ixrelin.cwy.") || f.getClassName().startsWith("org.zalmevia.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Advances the clock by so many milliseconds, running what falls due. */
	public void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		settle();
	}

	/** Takes one started or finished screen into account; true when something changed. */
	private boolean follow() {
		for (Iterator<Entry> it = stack.iterator(); it.hasNext();) {
			Entry e = it.next();
			Activity a = e.controller.get();
			if (a.isFinishing() && e != stack.peek()) {
				e.controller.pause().stop().destroy();
				it.remove();
				return true;
			}
		}
		Entry top = stack.peek();
		if (top == null) {
			return false;
		}
		Activity a = top.controller.get();
		ShadowActivity sa = shadowOf(a);
		ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
		if (next != null) {
			launch(top, next.intent, next.requestCode);
			return true;
		}
		if (a.isFinishing()) {
			stack.pop();
			top.controller.pause();
			Entry below = stack.peek();
			if (below != null) {
				if (top.requestCode >= 0) {
					shadowOf(below.controller.get()).receiveResult(top.intent, sa.getResultCode(), sa.getResultIntent());
				}
				below.controller.restart().resume();
			}
			top.controller.stop().destroy();
			return true;
		}
		return false;
	}

	private void launch(Entry from, Intent intent, int requestCode) {
		Activity a = from.controller.get();
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(a.getPackageName())) {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
				Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				writePicture(new File(out.getPath()));
				shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
			} else {
				outside.add(intent);
			}
			return;
		}
		int mode = ActivityInfo.LAUNCH_MULTIPLE;
		try {
			mode = a.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
		} catch (Exception ignored) {
		}
		boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK
				|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		if (clearTop) {
			for (Entry e : stack) {
				if (e.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
					while (stack.peek() != e) {
						stack.pop().controller.pause().stop().destroy();
					}
					e.controller.newIntent(intent).restart().resume();
					return;
				}
			}
		}
		from.controller.pause();
		stack.push(new Entry(Robolectric.buildActivity(classOf(intent), intent).setup(), intent, requestCode));
		from.controller.stop();
	}

	/** A small real JPEG, as the camera would leave it. */
	public static void writePicture(File file) {
		try {
			file.getParentFile().mkdirs();
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(new java.awt.Color(0x3366cc));
			g.fillRect(8, 8, 48, 32);
			g.dispose();
			javax.imageio.ImageIO.write(img, "jpg", file);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The root views of all windows, bottom first: screens, dialogs and pop-ups. */
	@SuppressWarnings("unchecked")
	public static List<View> roots() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			return new ArrayList<View>((List<View>) f.get(global));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The windows of the top screen: its own and those it opened, topmost first. */
	public List<View> windows() {
		List<View> all = roots();
		List<View> out = new ArrayList<View>();
		View decor = top().getWindow().getDecorView();
		int from = all.indexOf(decor);
		for (int i = all.size() - 1; i >= Math.max(from, 0); i--) {
			if (all.get(i).isShown()) {
				out.add(all.get(i));
			}
		}
		return out;
	}

	public View find(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		if (id == 0) {
			id = top().getResources().getIdentifier(idName, "id", "android");
		}
		for (View root : windows()) {
			View v = shown(root, id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no visible view " + idName + " on " + top().getClass().getSimpleName());
	}

	/** The first view with that id that is shown (ids may repeat in views hidden beside it). */
	private static View shown(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = shown(((ViewGroup) v).getChildAt(i), id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	public void tap(String idName) {
		View v = find(idName);
		v.performClick();
		settle();
	}

	public void type(String idName, String text) {
		((TextView) find(idName)).setText(text);
		settle();
	}

	/** Picks a row of a list, grid or spinner. */
	public void pick(String idName, int row) {
		AdapterView<?> list = (AdapterView<?>) find(idName);
		if (list instanceof android.widget.AbsSpinner) {
			list.setSelection(row);
		} else {
			shadowOf(Looper.getMainLooper()).idle();
			View item = list.getChildAt(row - list.getFirstVisiblePosition());
			list.performItemClick(item, row, list.getItemIdAtPosition(row));
		}
		settle();
	}

	public void back() {
		top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts that can be seen on the top screen, topmost window first, one line each. */
	public String texts() {
		StringBuilder sb = new StringBuilder();
		for (View root : windows()) {
			collect(root, sb);
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof android.webkit.WebView) {
			sb.append("(web page: ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append(")\n");
		}
		if (v instanceof TextView && v.getGlobalVisibleRect(new android.graphics.Rect())) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			} else if (((TextView) v).getHint() != null) {
				sb.append('[').append(((TextView) v).getHint()).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Draws the top screen into a PNG (real pixels need Robolectric's native graphics mode). */
	public void screenshot(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		for (int i = windows().size() - 1; i >= 0; i--) {
			windows().get(i).draw(new Canvas(bmp));
		}
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
