/*
 * Builds, in code, a tab strip, a divider and a ViewPager stacked vertically. setupLayout makes
 * the tabs and pages from the map in its iteration order and keeps the ListViews and status codes,
 * so that index i of each matches tab i; until it runs, onTabChanged does nothing. Choosing a tab
 * by a tap, a swipe or a direct onTabChanged call restyles the strip, starts a GetHomeData load
 * for that page's ListView and status, and saves the index under "HomeActivity". The changing flag
 * keeps a page change made in code from loading the same page twice.
 */
package com.ixrelin.cwy.home.tabview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.home.data.GetHomeData;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 报销单列表的标签栏加ViewPager。标签按map的顺序排列，第i个标签对应lists和statusCodes的第i项；
 * 选中第i个标签（点击、滑动或onTabChanged）时加载该页的列表，并把i存到"HomeActivity"，页面重启时据此恢复。
 * 第0页由页面自己加载。
 */
public class ViewPagerIndicatorView extends LinearLayout {

	/** 标签的id，测试及脚本可按id点击 */
	private static final int[] TAB_IDS = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };

	private LinearLayout tabStrip;
	private ViewPager viewPager;
	/**
	 * titles, quans and lines are filled together by makeTab, one entry per tab, so index i in
	 * each refers to the same tab.
	 */
	private final List<TextView> titles = new ArrayList<TextView>();
	private final List<TextView> quans = new ArrayList<TextView>();
	private final List<View> lines = new ArrayList<View>();
	/**
	 * Page views in tab order, handed to the pager's adapter.
	 */
	private final List<View> pages = new ArrayList<View>();

	private boolean isBoss;
	private List<ListView> lists;
	private List<String> statusCodes;
	/** onTabChanged自己翻页时不再经由翻页监听重复加载 */
	private boolean changing = false;

	public ViewPagerIndicatorView(Context context) {
		this(context, null);
	}

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(HORIZONTAL);
		tabStrip.setBackgroundColor(getResources().getColor(R.color.color_white));
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

		View divider = new View(context);
		divider.setBackgroundColor(getResources().getColor(R.color.LightGrey));
		addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));

		viewPager = new ViewPager(context);
		// A height of 0 with weight 1 makes the pager fill the space left under the strip and the
		// divider.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When onTabChanged moves the pager itself, changing is true, so the page-selected
				// call that follows is skipped instead of loading again.
				if (!changing) {
					onTabChanged(position);
				}
			}
		});
	}

	/**
	 * @param isBoss      true为经理审批列表，false为员工报销列表
	 * @param titleToPage 标签标题到页面，按插入顺序
	 * @param lists       每页的ListView
	 * @param statusCodes 每页的报销状态
	 */
	public void setupLayout(boolean isBoss, Map<String, View> titleToPage, List<ListView> lists,
			List<String> statusCodes) {
		this.isBoss = isBoss;
		this.lists = lists;
		this.statusCodes = statusCodes;
		// Everything is cleared first, so calling setupLayout again rebuilds the tabs instead of
		// adding to them.
		tabStrip.removeAllViews();
		titles.clear();
		quans.clear();
		lines.clear();
		pages.clear();
		int i = 0;
		// The map must iterate in the same order as lists and statusCodes (a LinkedHashMap keeps
		// insertion order); otherwise the tabs load the wrong lists.
		for (Map.Entry<String, View> entry : titleToPage.entrySet()) {
			tabStrip.addView(makeTab(i, entry.getKey()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			pages.add(entry.getValue());
			i++;
		}
		viewPager.setAdapter(new ViewPagerIndicatorViewForm.PageAdapter(pages));
		// With 4 pages the limit is 3, so every page stays attached while switching; the value
		// never goes below 1.
		viewPager.setOffscreenPageLimit(Math.max(1, pages.size() - 1));
		// This only styles tab 0 and starts no load.
		select(0);
	}

	/** 切换到第index个标签并加载它的列表 */
	public void onTabChanged(int index) {
		// Calls made before setupLayout, or with an index out of range, are ignored; statusCodes
		// must be at least as long as lists.
		if (lists == null || index < 0 || index >= lists.size()) {
			return;
		}
		select(index);
		// The load starts from the GetHomeData constructor, and the instance is not kept.
		new GetHomeData(isBoss, getContext(), lists.get(index), statusCodes.get(index));
		// The saved index is what lets the screen reopen on the same tab.
		SaveAppData.setParam(getContext(), "HomeActivity", index);
		if (viewPager.getCurrentItem() != index) {
			changing = true;
			// false switches pages without the smooth scroll.
			viewPager.setCurrentItem(index, false);
			changing = false;
		}
	}

	/** 在第index个标签上显示数量角标，数量不大于0时隐藏 */
	public void makeQuan(int index, String count) {
		if (index < 0 || index >= quans.size()) {
			return;
		}
		TextView quan = quans.get(index);
		int n = 0;
		try {
			// A null or non-numeric count throws, is caught and leaves n at 0. For example, " 5 "
			// shows "5", while "0", "-2" or "abc" hide the badge.
			n = Integer.parseInt(count.trim());
		} catch (Exception e) {
		}
		if (n > 0) {
			quan.setText(count.trim());
			quan.setVisibility(View.VISIBLE);
		} else {
			quan.setText("");
			quan.setVisibility(View.GONE);
		}
	}

	/** 标签的选中样式 */
	private void select(int index) {
		for (int i = 0; i < titles.size(); i++) {
			boolean on = i == index;
			titles.get(i).setTextColor(getResources().getColor(on ? R.color.color_main : R.color.text_color1));
			// Unselected underlines are INVISIBLE rather than GONE, so they keep their height and
			// the titles don't shift.
			lines.get(i).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private View makeTab(final int index, String title) {
		Context context = getContext();
		LinearLayout tab = new LinearLayout(context);
		tab.setOrientation(VERTICAL);
		// Only the first four tabs get ids; any later tab keeps none.
		if (index < TAB_IDS.length) {
			tab.setId(TAB_IDS[index]);
		}
		tab.setClickable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is captured per tab, so each click selects its own tab.
				onTabChanged(index);
			}
		});

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		tab.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		row.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView quan = new TextView(context);
		quan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		quan.setTextColor(getResources().getColor(R.color.color_white));
		quan.setGravity(Gravity.CENTER);
		quan.setMinWidth(dp(16));
		quan.setPadding(dp(4), 0, dp(4), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(getResources().getColor(R.color.color_login_red));
		bg.setCornerRadius(dp(8));
		quan.setBackgroundDrawable(bg);
		// The badge starts hidden until makeQuan gets a positive count.
		quan.setVisibility(View.GONE);
		LayoutParams qlp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
		qlp.leftMargin = dp(3);
		row.addView(quan, qlp);

		View line = new View(context);
		line.setBackgroundColor(getResources().getColor(R.color.color_main));
		tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2)));

		// These are added in the same order as the tabs, which keeps the indexes lined up.
		titles.add(tv);
		quans.add(quan);
		lines.add(line);
		return tab;
	}

	private int dp(int v) {
		// Converts dp to pixels, for example dp(44) at density 3 gives 132.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}
}
