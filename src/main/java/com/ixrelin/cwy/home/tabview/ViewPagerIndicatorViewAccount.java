package com.ixrelin.cwy.home.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * The journal's two tabs (cash, bank) over their pages. The bank chooser of the screen's title bar
 * is shown only while the bank page (the second) is on.
 */
public class ViewPagerIndicatorViewAccount extends ViewPagerIndicatorViewForm {
	private LinearLayout ll_bank;

	public ViewPagerIndicatorViewAccount(Context context) {
		super(context);
	}

	public ViewPagerIndicatorViewAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setupLayout(Map<String, View> map, LinearLayout bank) {
		ll_bank = bank;
		setupLayout(map);
	}

	@Override
	protected void showTab(int position) {
		super.showTab(position);
		ll_bank.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
