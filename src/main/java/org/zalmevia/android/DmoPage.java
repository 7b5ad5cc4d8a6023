package org.zalmevia.android;

import java.util.HashSet;
import java.util.Set;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * The base page of the framework. The layout is given at construction (or set into layoutResId
 * before onCreate). Every view of the layout with an id, except the skipped ones, reports its clicks
 * to onClick(int, View).
 */
public class DmoPage extends FragmentActivity {

	protected int layoutResId;

	protected DmoTitleBar titleBar;

	private boolean portrait;

	private Set<Integer> skippedIds = new HashSet<Integer>();

	private View.OnClickListener defaultListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DmoPage.this.onClick(v.getId(), v);
		}
	};

	public DmoPage(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (portrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(layoutResId);
		setDefaultListener(findViewById(android.R.id.content));
	}

	private void setDefaultListener(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setDefaultListener(group.getChildAt(i));
			}
		} else if (view != null && view.getId() != View.NO_ID && !skippedIds.contains(view.getId())) {
			view.setOnClickListener(defaultListener);
		}
	}

	/** Only sets the flag: the page is held in portrait once it is created. */
	public void setPortrait() {
		portrait = true;
	}

	/** The view of this id keeps its own click handling (call before onCreate). */
	public void skipDefaultListener(int viewId) {
		skippedIds.add(viewId);
	}

	/**
	 * Called when a view of the page is clicked.
	 * @param resId the id of the view
	 * @param view the view
	 */
	public void onClick(int resId, View view) {
	}

	/**
	 * Called when a view known by a text id (e.g. a button built from JSON) is clicked.
	 */
	public void onClick(String id, View view) {
	}

	public void initTitleBar() {
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
	}

	public void initTitleBar(int backId, int titleId, int actionId) {
		titleBar = new DmoTitleBar(findViewById(backId), findViewById(titleId), findViewById(actionId));
		titleBar.getBack().setOnClickListener(defaultListener);
		titleBar.getAction().setOnClickListener(defaultListener);
	}

	public void hideTitleBar() {
		View bar = findViewById(R.id.titlebar);
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	public void goBack() {
		finish();
	}

	public void gotoPage(Class<?> cls, Intent intent) {
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void gotoPage(Class<?> cls, Intent intent, Integer requestCode) {
		intent.setClass(this, cls);
		startActivityForResult(intent, requestCode);
	}

	public void msgbox(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void log(String msg) {
		Log.i(getClass().getSimpleName(), String.valueOf(msg));
	}
}
