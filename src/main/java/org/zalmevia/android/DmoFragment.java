/*
 * Inflates the layout id it is given, pads the root when any padding value is nonzero, and keeps
 * the root so callers can reach it after onCreateView. log joins its arguments with spaces into
 * one info line tagged with the subclass's simple name.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing one layout, with an optional padding around it.
 */
public class DmoFragment extends Fragment {

	private int layoutResId;
	private int left, top, right, bottom;
	private View layoutView;

	public DmoFragment() {
	}

	public DmoFragment(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	public DmoFragment(int layoutResId, int left, int top, int right, int bottom) {
		this.layoutResId = layoutResId;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A 0 id, as left by the no-argument constructor, falls back to Fragment's own view, and
		// getLayoutView then stays null.
		if (layoutResId == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		layoutView = inflater.inflate(layoutResId, container, false);
		if (left != 0 || top != 0 || right != 0 || bottom != 0) {
			layoutView.setPadding(left, top, right, bottom);
		}
		return layoutView;
	}

	/** The root view inflated from the layout. */
	public View getLayoutView() {
		return layoutView;
	}

	/** The page (Activity) holding this fragment. */
	public FragmentActivity getParentPage() {
		return getActivity();
	}

	/**
	 * Example: log("page", 2) writes "page 2"; a null argument shows as "null".
	 */
	protected void log(Object... msg) {
		StringBuilder sb = new StringBuilder();
		for (Object ms : msg) {
			if (sb.length() > 0) sb.append(" ");
			sb.append(ms);
		}
		Log.i(getClass().getSimpleName(), sb.toString());
	}
}
