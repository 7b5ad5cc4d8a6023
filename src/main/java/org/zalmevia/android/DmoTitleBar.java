package org.zalmevia.android;

import android.view.View;
import android.widget.TextView;

/**
 * The title bar of a page: a back button, the title and an action button.
 */
public class DmoTitleBar {

	private View back;
	private TextView title;
	private TextView action;

	public DmoTitleBar(View back, View title, View action) {
		this.back = back;
		this.title = (TextView) title;
		this.action = (TextView) action;
	}

	public View getBack() {
		return back;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getAction() {
		return action;
	}

	public void hideActionButton() {
		action.setVisibility(View.GONE);
	}

	public void showBackButton() {
		back.setVisibility(View.VISIBLE);
	}
}
