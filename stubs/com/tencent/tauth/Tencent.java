package com.tencent.tauth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Tencent of the QQ Connect SDK (com.tencent.tauth), which no package registry
 * serves. The QQ program is not here: a share only records, in order, the parameters the app
 * sends, so that a run can see what would have been shared.
 */
public class Tencent {

	private static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared.add(params);
	}

	/** The parameters of every shareToQQ call, oldest first. */
	public static List<Bundle> getShared() {
		return shared;
	}
}
