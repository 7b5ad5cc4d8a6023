package com.ixrelin.cwy.photo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of thumbnails. Its one child, the LinearLayout in the layout, gets one view per
 * picture, in the adapter's order. A tap on a thumbnail marks it and reports it; a rebuild
 * reports the first picture as the current one.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/** Told which picture is current after the strip is rebuilt. */
	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	/** Told which thumbnail was tapped. */
	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private CurrentImageChangeListener mListener;
	private OnItemClickListener mOnClickListener;
	private LinearLayout mContainer;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener mListener) {
		this.mListener = mListener;
	}

	public void setOnItemClickListener(OnItemClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	/**
	 * Rebuilds the strip from the adapter, one child per picture.
	 */
	public void initDatas(AdapterHorizontalScrollView adapter) {
		if (mContainer == null) {
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				mContainer = (LinearLayout) getChildAt(0);
			} else {
				mContainer = new LinearLayout(getContext());
				mContainer.setOrientation(LinearLayout.HORIZONTAL);
				addView(mContainer);
			}
		}
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i, null, mContainer);
			view.setBackgroundColor(Color.WHITE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearMarks();
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, position);
					}
				}
			});
			mContainer.addView(view);
		}
		if (mContainer.getChildCount() > 0 && mListener != null) {
			mListener.onCurrentImgChanged(0, mContainer.getChildAt(0));
		}
	}

	private void clearMarks() {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).setBackgroundColor(Color.WHITE);
		}
	}
}
