/*
 * Intro screen for the 天使贷 loan: it logs a tracking event on open, Try opens the application form
 * AngleTryAcivity, and GoBack closes the screen.
 */
package com.ixrelin.cwy.finacial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 天使贷的说明界面;
 *
 */
public class AngleActivity extends MyActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_angle);
		ZhugeSDK.getInstance().track(getApplicationContext(),"天使贷");
	}

	public void Try(View v) {
		Intent i = new Intent(this, AngleTryAcivity.class);
		startActivity(i);
	}

	public void GoBack(View v) {
		finish();
	}
}
