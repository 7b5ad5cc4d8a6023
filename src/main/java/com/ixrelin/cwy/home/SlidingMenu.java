/*
 * A horizontal scroll view that lays a menu and a content panel side by side and shows one or the
 * other by scrolling. onMeasure sizes the menu to the view's width less 80dp and the content to
 * the full width. onLayout then scrolls by the menu width unless the menu is open. toggle()
 * switches between scroll 0 and the menu width, and touch is refused.
 */
package com.ixrelin.cwy.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：唯一的子View是一个横向布局，第一个孩子是左边的菜单，第二个是内容。
 * 菜单只由toggle()打开或关闭（页面同时切换home_slidding的显示），手指拖动不移动它。
 */
public class SlidingMenu extends HorizontalScrollView {

	/** 菜单打开时内容仍露出的宽度 */
	private int mMenuRightPadding;
	private int mMenuWidth;
	private boolean isOpen = false;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 80dp is turned into pixels by the screen density, for example 160 px at density 2.0.
		mMenuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				context.getResources().getDisplayMetrics());
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width > 0 && getChildCount() > 0) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			// For example, a width of 1080 px less 160 px gives a 920 px menu beside a 1080 px
			// content panel.
			mMenuWidth = width - mMenuRightPadding;
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = width;
		}
		// The children's widths are set before super.onMeasure so that they are measured with
		// them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 初始时隐藏菜单
		scrollTo(isOpen ? 0 : mMenuWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both touch handlers return false, so a finger drag never scrolls the view.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/** 打开菜单 */
	private void openMenu() {
		isOpen = true;
		// scrollTo jumps at once, with no animation.
		scrollTo(0, 0);
	}

	/** 关闭菜单 */
	private void closeMenu() {
		isOpen = false;
		scrollTo(mMenuWidth, 0);
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
