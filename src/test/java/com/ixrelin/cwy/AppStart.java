/*
 * Drives the app headless under Robolectric as an interactive session. run starts the launcher
 * activity found through the package manager, then reads commands from standard input and hands
 * each to Screens. After each command it prints the side effects added since counts taken just
 * before it, then the top screen through show. main runs the test outside a test runner and sets
 * the exit code.
 */
package com.ixrelin.cwy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

/**
 * The app's start (README): the backend stand-in on 127.0.0.1 (or the one -Dcwy.httpurl names),
 * the manifest's launcher screen in zh-CN, then a person's actions, a line each, from standard input:
 * tap ID | type ID TEXT | pick ID ROW | date ID YYYY-MM-DD | picture FILE | back | wait MILLIS |
 * shot FILE.png | open | quit. After each it prints the texts of the top screen, with its dialogs,
 * pop-ups, web page and the last toast, and what was sent to other apps. When the app has closed,
 * open starts the launcher screen again, as its icon would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	public static void main(String[] args) {
		// Runs the single test through JUnit so the Robolectric runner sets up the Android
		// environment; each failure's stack trace is printed and the process exits with 1.
		org.junit.runner.Result r = JUnitCore.runClasses(AppStart.class);
		for (org.junit.runner.notification.Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Screens.useBackend();
		System.out.println("backend: " + API.httpurl);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's clock: today
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Finds the activity the manifest lists for MAIN plus LAUNCHER in this package; the same
		// intent, with its class set, is copied again by open.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Screens s = new Screens();
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		s.start(new Intent(main));
		show(s, 0);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			// Splits into at most three words, so the text of type keeps its spaces, e.g. type
			// etNote hello world gives w[2] as hello world.
			String[] w = line.trim().split("\\s+", 3);
			// Counts taken before the command; afterwards only entries past these marks are
			// printed, so each side effect shows once.
			int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
			int outside = s.outside.size();
			int logged = Screens.backend.store.log.size();
			int wx = WXAPIFactory.getSentReqs().size();
			int qq = Tencent.getShared().size();
			// With no screen open only open, quit, picture and a blank line run; a blank line
			// splits into one empty word, which the empty alternative matches.
			if (s.top() == null && !w[0].matches("open|quit|picture|")) {
				System.out.println("(the app has closed: open starts it again, quit ends)");
				continue;
			}
			try {
				switch (w[0]) {
				case "tap": s.tap(w[1]); break;
				case "type": s.type(w[1], w.length > 2 ? w[2] : ""); break;
				case "pick": s.pick(w[1], Integer.parseInt(w[2])); break;
				case "date":
					// The picker counts months from 0, so the month field minus 1 is passed, e.g.
					// 03 becomes 2.
					String[] d = w[2].split("-");
					((DatePicker) s.find(w[1])).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1,
							Integer.parseInt(d[2]));
					s.settle();
					break;
				case "picture":
					// Copies FILE into DCIM on the emulated external storage under its own name,
					// replacing any copy of the same name.
					File to = new File(Environment.getExternalStorageDirectory(), "DCIM/" + new File(w[1]).getName());
					to.getParentFile().mkdirs();
					Files.copy(new File(w[1]).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
					System.out.println("(in the gallery: " + to + ")");
					break;
				case "open": if (s.top() == null) s.start(new Intent(main)); break;
				case "back": s.back(); break;
				case "wait": s.wait(Integer.parseInt(w[1])); break;
				case "shot": s.screenshot(new File(w[1])); System.out.println("saved " + w[1]); break;
				case "quit": return;
				case "": continue;
				default: System.out.println("? tap ID | type ID TEXT | pick ID ROW | date ID YYYY-MM-DD | picture FILE"
						+ " | back | wait MILLIS | shot FILE | open | quit");
				}
			} catch (Throwable t) {
				// Any Throwable, e.g. a non-numeric ROW, is printed after ! and the session goes
				// on to print reports and the screen.
				System.out.println("! " + t);
			}
			for (String l : Screens.backend.store.log.subList(logged, Screens.backend.store.log.size())) {
				// Of the new backend log entries, only those starting with SMS are printed.
				if (l.startsWith("SMS")) {
					System.out.println("(" + l + ")");
				}
			}
			for (int i = outside; i < s.outside.size(); i++) {
				System.out.println("(sent to another app: " + s.outside.get(i) + ")");
			}
			for (SendMessageToWX.Req r : WXAPIFactory.getSentReqs().subList(wx, WXAPIFactory.getSentReqs().size())) {
				// The timeline scene prints as moments, any other scene as friends.
				System.out.println("(shared to WeChat " + (r.scene == SendMessageToWX.Req.WXSceneTimeline ? "moments" : "friends")
						+ ": " + r.message.title + " / " + r.message.description + " / "
						+ ((WXWebpageObject) r.message.mediaObject).webpageUrl + ")");
			}
			for (Bundle b : Tencent.getShared().subList(qq, Tencent.getShared().size())) {
				System.out.println("(shared to QQ: " + b.getString(QQShare.SHARE_TO_QQ_TITLE) + " / "
						+ b.getString(QQShare.SHARE_TO_QQ_SUMMARY) + " / " + b.getString(QQShare.SHARE_TO_QQ_TARGET_URL) + ")");
			}
			// show needs a top screen, so a closed app prints this notice instead.
			if (s.top() == null) {
				System.out.println("(the app has closed: open starts it again, quit ends)");
				continue;
			}
			show(s, toasts);
		}
	}

	private static void show(Screens s, int oldToasts) {
		System.out.println("== " + s.top().getClass().getSimpleName() + " ==");
		System.out.print(s.texts());
		// Only a toast shown during this command is printed, judged against the count taken before
		// it.
		if (org.robolectric.shadows.ShadowToast.shownToastCount() > oldToasts) {
			System.out.println("(toast: " + s.toast() + ")");
		}
		System.out.flush();
	}
}
