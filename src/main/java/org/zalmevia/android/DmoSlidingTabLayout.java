/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a TabStrip and keeps the two in
 * step. Tab clicks set the pager's current item. PageListener feeds page positions and scroll
 * fractions to the strip, which redraws its sliding indicator, and scrolls this
 * HorizontalScrollView so the active tab stays in view. setViewPager must come after the pager has
 * its adapter. Nothing is drawn under the tabs until a TabColorizer is set.
 */
package org.zalmevia.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager, one tab per page titled by the adapter's page title. A tap on a
 * tab shows its page; the selected tab is underlined in the indicator colour and the tabs are parted
 * by dividers, both given by a TabColorizer.
 */
public class DmoSlidingTabLayout extends HorizontalScrollView {

	/**
	 * Supplies colours by tab position: TabStrip asks for the indicator colour of the selected tab
	 * and the divider colour of each gap, and uses the divider colour of position 0 for the bottom
	 * border.
	 */
	public interface TabColorizer {

		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_VIEW_PADDING_DIPS = 16;
	private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	private int textColor = Color.BLACK;
	private int titleOffset;

	public DmoSlidingTabLayout(Context context) {
		this(context, null);
	}

	public DmoSlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DmoSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// Converted to pixels once, e.g. 24dp at density 2.0 gives 48 pixels kept showing left of
		// the tab scrolled to.
		titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.colorizer = tabColorizer;
		tabStrip.invalidate();
	}

	/**
	 * @param colorResId the colour resource id of the tab titles
	 */
	public void setTextColor(int colorResId) {
		// Resolves the resource once; tabs already built are recoloured here, and tabs built later
		// take the stored value.
		textColor = getResources().getColor(colorResId);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(textColor);
		}
	}

	/** Builds the tabs from the pager's adapter, so the adapter must be set before. */
	public void setViewPager(ViewPager viewPager) {
		// Old tabs are dropped first, so a second call rebuilds the strip for the new pager, and
		// null leaves the strip empty.
		tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new PageListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
			tab.setTypeface(Typeface.DEFAULT_BOLD);
			tab.setTextColor(textColor);
			tab.setPadding(padding, padding, padding, padding);
			tab.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Weight 1 with wrap_content width lets the tabs share any spare width evenly on top
			// of their own text width.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Starts from the pager's current page, so a pager already past page 0 gets the right tab
		// selected and underlined.
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setSelected(i == position);
		}
		tabStrip.onPageChanged(position, 0f);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int position, int positionOffset) {
		if (position < 0 || position >= tabStrip.getChildCount()) {
			return;
		}
		View tab = tabStrip.getChildAt(position);
		int x = tab.getLeft() + positionOffset;
		// The first tab at rest scrolls to 0; any other spot is shifted left by titleOffset, e.g.
		// a tab at left 300 with offset 48 scrolls to 252.
		if (position > 0 || positionOffset > 0) {
			x -= titleOffset;
		}
		scrollTo(x, 0);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position < 0 || position >= tabStrip.getChildCount()) {
				return;
			}
			tabStrip.onPageChanged(position, positionOffset);
			View tab = tabStrip.getChildAt(position);
			// Scroll follows the swipe: at offset 0.5 of a 200-pixel tab the strip scrolls 100
			// pixels past that tab's left edge.
			scrollToTab(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				tabStrip.getChildAt(i).setSelected(i == position);
			}
			// While a drag or settle is under way, onPageScrolled already moves the indicator and
			// the scroll; only a selection made at rest is snapped here.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
		}
	}

	/** The row of tabs; draws the indicator under the selected tab and the dividers between tabs. */
	private static class TabStrip extends LinearLayout {
		private static final int BOTTOM_BORDER_DIPS = 1;
		private static final int INDICATOR_DIPS = 3;
		private static final int DIVIDER_DIPS = 1;
		private static final float DIVIDER_HEIGHT = 0.5f;

		private TabColorizer colorizer;
		private final Paint paint = new Paint();
		private final float density;
		private int selectedPosition;
		private float selectionOffset;

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw by default; this turns drawing on so the indicator and
			// dividers appear.
			setWillNotDraw(false);
			density = getResources().getDisplayMetrics().density;
		}

		void onPageChanged(int position, float positionOffset) {
			selectedPosition = position;
			selectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (colorizer == null) {
				return;
			}
			int height = getHeight();
			int count = getChildCount();
			if (count > 0 && selectedPosition < count) {
				View selected = getChildAt(selectedPosition);
				int left = selected.getLeft();
				int right = selected.getRight();
				int color = colorizer.getIndicatorColor(selectedPosition);
				if (selectionOffset > 0f && selectedPosition < count - 1) {
					View next = getChildAt(selectedPosition + 1);
					// The indicator slides by blending edges, e.g. offset 0.25 between tab lefts 0
					// and 200 gives left 50.
					left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
					right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
				}
				paint.setColor(color);
				// Fills the bottom 3dp; the 1dp border drawn next paints over its lowest part.
				canvas.drawRect(left, height - INDICATOR_DIPS * density, right, height, paint);
			}
			paint.setColor(colorizer.getDividerColor(0));
			canvas.drawRect(0, height - BOTTOM_BORDER_DIPS * density, getWidth(), height, paint);
			// Dividers are half the strip's height and centred, e.g. height 48 gives 24 pixels
			// from 12 to 36, one after every tab but the last.
			int dividerHeight = (int) (DIVIDER_HEIGHT * height);
			int top = (height - dividerHeight) / 2;
			for (int i = 0; i < count - 1; i++) {
				View child = getChildAt(i);
				paint.setColor(colorizer.getDividerColor(i));
				canvas.drawRect(child.getRight(), top, child.getRight() + DIVIDER_DIPS * density, top + dividerHeight, paint);
			}
		}
	}
}
