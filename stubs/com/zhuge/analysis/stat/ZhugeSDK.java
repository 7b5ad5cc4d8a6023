package com.zhuge.analysis.stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;

/**
 * Stand-in for the Zhuge analytics SDK, which no package registry serves: it only records the
 * events it is given, in order, so that a run can see which were sent.
 */
public class ZhugeSDK {

	private static final ZhugeSDK INSTANCE = new ZhugeSDK();

	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static ZhugeSDK getInstance() {
		return INSTANCE;
	}

	public void track(Context context, String event) {
		events.add(event);
	}

	public List<String> getEvents() {
		return events;
	}
}
