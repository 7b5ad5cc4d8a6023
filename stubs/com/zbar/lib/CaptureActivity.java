package com.zbar.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ZBar QR-code scanner screen (com.zbar.lib), which no package registry serves.
 * The camera is a device: this is a plain screen that opens, records the Intent it was opened
 * with, and closes on a tap or the back key. It scans nothing.
 */
public class CaptureActivity extends Activity {

	private static final List<Intent> opened = Collections.synchronizedList(new ArrayList<Intent>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		opened.add(getIntent());
		TextView view = new TextView(this);
		view.setText("扫描二维码");
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(view);
	}

	/** The Intents the screen was opened with, oldest first. */
	public static List<Intent> getOpened() {
		return opened;
	}
}
