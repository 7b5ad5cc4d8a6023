package com.ixrelin.cwy;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/** The base of the app's screens: it knows the screen's size in pixels. */
public class MyActivity extends Activity {

	public int wmWidth;
	public int wmHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		wmWidth = dm.widthPixels;
		wmHeight = dm.heightPixels;
	}
}
