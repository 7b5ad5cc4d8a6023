package com.ixrelin.cwy.home.tabview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab strip over a ViewPager of ready-made pages: the map's keys are the tab titles and its
 * values the pages, in the map's order. Tapping a tab or swiping shows that page, and the chosen
 * tab is drawn in the main colour with a line under it.
 */
public class ViewPagerIndicatorViewForm extends LinearLayout {
	private LinearLayout ll_tabs;
	private ViewPager viewPager;
	private final List<View> pages = new ArrayList<View>();
	private final List<TextView> titles = new ArrayList<TextView>();
	private final List<View> lines = new ArrayList<View>();

	public ViewPagerIndicatorViewForm(Context context) {
		this(context, null);
	}

	public ViewPagerIndicatorViewForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		ll_tabs = new LinearLayout(context);
		ll_tabs.setOrientation(HORIZONTAL);
		ll_tabs.setBackgroundColor(getResources().getColor(R.color.color_white));
		addView(ll_tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Builds one tab per entry of pages (title = key) and shows the first page.
	 */
	public void setupLayout(Map<String, View> map) {
		ll_tabs.removeAllViews();
		pages.clear();
		titles.clear();
		lines.clear();
		int i = 0;
		for (Map.Entry<String, View> entry : map.entrySet()) {
			ll_tabs.addView(makeTab(entry.getKey(), i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			pages.add(entry.getValue());
			i++;
		}
		viewPager.setAdapter(new PageAdapter(pages));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		viewPager.setCurrentItem(0);
		showTab(0);
	}

	/**
	 * Shows page index and marks its tab.
	 */
	public void onTabChanged(int index) {
		viewPager.setCurrentItem(index);
		showTab(index);
	}

	/**
	 * Marks tab position as the chosen one.
	 */
	protected void showTab(int position) {
		for (int i = 0; i < titles.size(); i++) {
			titles.get(i).setTextColor(getResources().getColor(
					i == position ? R.color.color_main : R.color.color_black));
			lines.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private View makeTab(String title, final int index) {
		LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(VERTICAL);
		TextView tv = new TextView(getContext());
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int pad = dp(10);
		tv.setPadding(0, pad, 0, pad);
		tab.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.color_main));
		tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2)));
		titles.add(tv);
		lines.add(line);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabChanged(index);
			}
		});
		return tab;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Shows a list of ready-made views, one a page. */
	static class PageAdapter extends PagerAdapter {

		private final List<View> pages;

		PageAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
