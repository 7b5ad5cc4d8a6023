package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the log helper of the WeChat open SDK (com.tencent.mm.sdk), which no package
 * registry serves: it writes to Android's log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
