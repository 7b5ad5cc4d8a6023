/*
 * Fragment that shows a set of pages in a ViewPager with one indicator dot per page and can
 * advance the pages on a timer. It reads its settings from a Bundle: "tabs" (a JSON list of layout
 * ids or fragments), and the optional "width", "height", "dot_on", "dot_off" and "delay".
 * onViewCreated first runs setupView, which builds the pages, dots and adapter and starts the
 * timer. It then runs setTab, which attaches the listener that recolors the dots and wraps drags
 * at the ends. The ViewPager and the indicator container are looked up through the parent page,
 * which must contain them.
 */
package org.zalmevia.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.zalmevia.android.util.List;

public class DmoDottedSlidingFragment extends DmoFragment {
	
	private ViewPager _mViewPager;
	private ViewPagerAdapter _adapter;
	private Bundle _bundle = new Bundle();
	/**
	 * Indicator dots in page order; dot i is lit when page i is selected.
	 */
	private List<ImageView> dots = new List<ImageView>();
	private int dot_on;
	private int dot_off;
	/**
	 * Pages built from tabs in setupView. The adapter uses this same list.
	 */
	private List<DmoFragment> fs = new List<DmoFragment>();
	private List<Object> tabs = new List<Object>();
	/**
	 * Auto-slide interval in milliseconds. Zero or less turns sliding off.
	 */
	private long delay;
	private final Handler handler = new Handler();

	public DmoDottedSlidingFragment() {
		super();
	}
	
	public DmoDottedSlidingFragment(int layoutResId, Bundle bundle) {
		super(layoutResId);
		setBundle(bundle);
	}
	
	public DmoDottedSlidingFragment(int layoutResId, Bundle bundle, List<Object> tabs) {
		super(layoutResId);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	public DmoDottedSlidingFragment(int layoutResId, int left, int top, int right, int bottom, Bundle bundle) {
		super(layoutResId, left, top, right, bottom);
		setBundle(bundle);
	}

	public DmoDottedSlidingFragment(int layoutResId, int left, int top, int right, int bottom, Bundle bundle, List<Object> tabs) {
		super(layoutResId, left, top, right, bottom);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	public DmoDottedSlidingFragment(Bundle bundle) {
		super(R.layout.dmo_dotted_sliding_fragment);
		setBundle(bundle);
	}
	
	public DmoDottedSlidingFragment(Bundle bundle, List<Object> tabs) {
		super(R.layout.dmo_dotted_sliding_fragment);
		setBundle(bundle);
		setTabs(tabs);
	}
	
	public DmoDottedSlidingFragment(int left, int top, int right, int bottom, Bundle bundle) {
		super(R.layout.dmo_dotted_sliding_fragment, left, top, right, bottom);
		setBundle(bundle);
	}

	public DmoDottedSlidingFragment(int left, int top, int right, int bottom, Bundle bundle, List<Object> tabs) {
		super(R.layout.dmo_dotted_sliding_fragment, left, top, right, bottom);
		setBundle(bundle);
		setTabs(tabs);
	}

	public void setBundle(Bundle bundle) {
		_bundle = bundle;
	}
	
	public void setTabs(List<Object> tabs) {
		this.tabs = tabs;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupView();
		setTab();
	}
	
	/**
	 * @return 设置的多页信息<br>
	 * The fragments for display
	 */
	public List<DmoFragment> getFragments() {
		return fs;
	}
	
	public Fragment getFragment(int index) {
		return fs.get(index);
	}
	
	private void setupView() {
		 
		// A null bundle stops setup before any page or dot is created.
		if(_bundle == null) {
			log("BUG: 缺少参数。bundle.putString()中必填的参数：tabs；可选参数：dot_on, dot_off");
			return;
		}
		
		// A "tabs" string in the bundle replaces any tabs given to the constructor.
		if(_bundle.containsKey("tabs")) {
			tabs = new List<Object>(_bundle.getString("tabs"));
		}
		
		// Integers become plain DmoFragments built from that layout id. Other entries are logged
		// and skipped.
		for(Object f : tabs) {
			if(f instanceof Integer) {
				fs.add(new DmoFragment((Integer) f));
			} else if(f instanceof DmoFragment) {
				fs.add((DmoFragment) f);
			} else {
				log("BUG: bad class of tabs. fs =", f.getClass());
			}
		}
		
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		if(_bundle.containsKey("width")) {
			width = _bundle.getInt("width");
		}
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		if(_bundle.containsKey("height")) {
			height = _bundle.getInt("height");
		}
		getLayoutView().setLayoutParams(new FrameLayout.LayoutParams(width, height));
   
		_mViewPager = (ViewPager) getParentPage().findViewById(R.id.viewPager);
		
		/* 未在bundle中指定时使用默认的圆点图片 */
		if (_bundle.containsKey("dot_on")) {
			dot_on = _bundle.getInt("dot_on");
		} else {
			dot_on = R.drawable.dot_green;
		}
		
		if (_bundle.containsKey("dot_off")) {
			dot_off = _bundle.getInt("dot_off");
		} else {
			dot_off = R.drawable.dot_gray;
		}
		
		ViewGroup vg = (ViewGroup) getParentPage().findViewById(R.id.indicator);
		// Every dot is 20 by 20 pixels with a 5-pixel right margin, and all dots share this one
		// LayoutParams. The first dot starts lit.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
		lp.setMargins(0, 0, 5, 0);
		
		for(int i = 0; i < tabs.size(); i ++) {
			ImageView dot = new ImageView(getParentPage());
			dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
			dot.setLayoutParams(lp);
			dots.add(dot);
			vg.addView(dot);
			if (i == 0) {
				dot.setBackgroundResource(dot_on);
			} else {
				dot.setBackgroundResource(dot_off);
			}
		}

		_adapter = new ViewPagerAdapter(getParentPage(),
				getChildFragmentManager(), fs);
		
		_mViewPager.setAdapter(_adapter);
		_mViewPager.setCurrentItem(0);

		if(_bundle.containsKey("delay")) {
			delay = _bundle.getLong("delay");
		} else {
			delay = 0l;
		}
		autoSliding();
	}
	
	/**
	 * Each run schedules the next one, so sliding continues until onDestroyView clears the
	 * handler. For example, with 3 pages the current item goes 0, 1, 2, 0.
	 */
	private void autoSliding() {
		if(delay > 0l) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int tab = _mViewPager.getCurrentItem();
					tab ++;
					if(tab >= _adapter.getCount()){
						tab = 0;
					}
					log("delay tab =", tab);
					_mViewPager.setCurrentItem(tab);
					_mViewPager.invalidate();
					autoSliding();
				}
			}, delay);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Removes all pending auto-slide runnables so that none of them touches the ViewPager
		// after the view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	private void setTab() {
		_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Records whether the last non-idle state was a drag or a settle.
			int lastState = 0;
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// 拖动后未滑动到新页时，在首尾之间循环
					if(lastState == ViewPager.SCROLL_STATE_DRAGGING) {
						// lastState is still DRAGGING only if no settle followed, meaning the drag
						// did not change the page. A drag like that on the last page wraps to page
						// 0.
						if(_mViewPager.getCurrentItem() == _adapter.getCount() - 1){
							_mViewPager.setCurrentItem(0);
						} else if(_mViewPager.getCurrentItem() == 0){
							_mViewPager.setCurrentItem(_adapter.getCount());
						}
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
				case ViewPager.SCROLL_STATE_SETTLING:
					lastState = state;
					break;
				}
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int position) {
				// Assumes dots and pages share indices. For example, position 1 lights the second
				// dot and dims all the others.
				int i = 0;
				for (ImageView dot : dots) {
					if (i == position) {
						dot.setBackgroundResource(dot_on);
					} else {
						dot.setBackgroundResource(dot_off);
					}
					i++;
				}
			}
		});
	}

	
	/**
	 * Serves pages straight from the list it was given, so getItem returns the same fragment
	 * instances each time.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		private Context _context;
		private List<DmoFragment> _fs;
		
		public ViewPagerAdapter(Context context, FragmentManager fm,
				List<DmoFragment> fs) {
			super(fm);
			_context = context;
			_fs = fs;
		}
		
		@Override
		public Fragment getItem(int position) {
			return _fs.get(position);
		}

		@Override
		public int getCount() {
			return _fs.size();
		}
	}
}
