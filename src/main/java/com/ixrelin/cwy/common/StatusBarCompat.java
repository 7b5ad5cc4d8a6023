package com.ixrelin.cwy.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Colours the status bar of a screen whose window is translucent (FLAG_TRANSLUCENT_STATUS): a view
 * of the status bar's height and the given colour is laid at the top of the content, under the
 * bar. The screen's layout keeps that strip free with android:fitsSystemWindows.
 */
public class StatusBarCompat {

	public static void compat(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
			View statusBarView = new View(activity);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
			statusBarView.setBackgroundColor(statusColor);
			contentView.addView(statusBarView, lp);
		}
	}

	private static int getStatusBarHeight(Activity activity) {
		int result = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
