package org.zalmevia.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import org.zalmevia.android.util.List;

/**
 * The pages of a DmoSlidingTabFragment: each tab is a layout id (shown in a DmoFragment) or a
 * DmoFragment, titled by the title at the same position.
 */
public class DmoSlidingTabAdapter extends FragmentPagerAdapter {

	private List<Object> tabs;
	private List<String> titles;

	public DmoSlidingTabAdapter(DmoSlidingTabFragment owner, List<Object> tabs, List<String> titles) {
		super(owner.getChildFragmentManager());
		this.tabs = tabs;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		Object tab = tabs.get(position);
		if (tab instanceof Integer) {
			return new DmoFragment((Integer) tab);
		}
		return (DmoFragment) tab;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
