/*
 * A fragment that places a ViewPager of tabs under a DmoSlidingTabLayout strip. Tabs, titles and
 * colours come from constructor lists or from a Bundle read by init. onViewCreated first gives the
 * pager its adapter and then hands the pager to the strip, and setupTabColor then attaches a
 * colorizer. The colour fields are resource ids, and they are resolved through the parent page's
 * resources each time the strip asks for a colour.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.zalmevia.android.util.List;

public class DmoSlidingTabFragment extends DmoFragment {

    private DmoSlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * These colour, background and text fields hold resource ids, not ARGB values, and they keep
     * these defaults unless the Bundle overrides them.
     */
    private int indicatorColor = R.color.DodgerBlue;
    private int dividerColor = R.color.LightGrey;
    private List<Object> tabs;
    private List<String> titles;
    private int background = R.color.LightGrey;
    private int textColor = R.color.Black;
    
    public DmoSlidingTabFragment(int layoutResId, List<Object> tabs, List<String> titles) {
        super(layoutResId);
        this.tabs = tabs;
        this.titles = titles;
    }

    public DmoSlidingTabFragment(List<Object> tabs, List<String> titles) {
        super(R.layout.dmo_sliding_tab_fragment);
        this.tabs = tabs;
        this.titles = titles;
    }

    public DmoSlidingTabFragment(int layoutResId, Bundle params) {
        super(layoutResId);
        init(params);
    }

    public DmoSlidingTabFragment(Bundle params) {
        super(R.layout.dmo_sliding_tab_fragment);
        init(params);
    }

    public DmoSlidingTabFragment(int layoutResId, Bundle params, List<Object> tabs, List<String> titles) {
        super(layoutResId);
        // init runs first, and the explicit lists are assigned afterwards, so they replace any
        // "tabs" or "titles" from the Bundle, even when they are null.
        init(params);
        this.tabs = tabs;
        this.titles = titles;
    }

    public DmoSlidingTabFragment(Bundle params, List<Object> tabs, List<String> titles) {
        super(R.layout.dmo_sliding_tab_fragment);
        init(params);
        this.tabs = tabs;
        this.titles = titles;
    }

    /**
     * Only keys present in the Bundle change a field. "tabs" and "titles" are strings turned into
     * Lists, and the colours are int resource ids.
     */
    private void init(Bundle params) {
        if (params.containsKey("tabs"))
            tabs = new List(params.getString("tabs"));
        if (params.containsKey("titles"))
            titles = new List(params.getString("titles"));
        if (params.containsKey("indicatorColor"))
            indicatorColor = params.getInt("indicatorColor");
        if (params.containsKey("dividerColor"))
            dividerColor = params.getInt("dividerColor");
        if (params.containsKey("background"))
            background = params.getInt("background");
        if (params.containsKey("textColor"))
            textColor = params.getInt("textColor");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupPager(view);
        setupTabColor();
    }

    void setupPager(View view) {  
        mViewPager = (ViewPager)view.findViewById(R.id.viewpager);
        // The adapter receives this fragment along with the tab and title lists.
        mViewPager.setAdapter(new	DmoSlidingTabAdapter(this, tabs, titles));

        mSlidingTabLayout = (DmoSlidingTabLayout)view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setBackgroundResource(background);
        // textColor is passed as a resource id, just like the background.
        mSlidingTabLayout.setTextColor(textColor);
        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // its PagerAdapter set.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    void setupTabColor() {
        // Set a TabColorizer that uses the configured indicator and divider colors for every tab
        mSlidingTabLayout.setCustomTabColorizer(new DmoSlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same colour, which is looked up again on each call.
                return getParentPage().getResources().getColor(indicatorColor);
            }

            @Override
            public int getDividerColor(int position) {
                return getParentPage().getResources().getColor(dividerColor);
            }

        });

    }

}
