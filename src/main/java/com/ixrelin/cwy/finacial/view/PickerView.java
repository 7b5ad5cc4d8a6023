package com.ixrelin.cwy.finacial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings. The chosen one is drawn large in the middle, its neighbours smaller and
 * fainter above and below it. Dragging up or down, or a tap above or below the middle, moves the
 * choice; when the finger is lifted the listener hears the text chosen. setSelected(int) only
 * moves the wheel and tells no one.
 */
public class PickerView extends View {

	/** The distance between two rows, as a multiple of the small text size. */
	private static final float ROW_FACTOR = 2.4f;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize;
	private float mMinTextSize;
	private int mTouchSlop;
	private float mDownY;
	private float mLastY;
	/** How far the wheel has been dragged from the rest position of the chosen row. */
	private float mMoveLen;
	private boolean mMoved;
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 20 * scaled;
		mMinTextSize = 14 * scaled;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(0xFF333333);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas == null ? new ArrayList<String>() : datas;
		mCurrentSelected = mDataList.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	private float rowHeight() {
		return ROW_FACTOR * mMinTextSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		float fade = getHeight() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			float offset = (i - mCurrentSelected) * rowHeight() + mMoveLen;
			if (Math.abs(offset) > fade) {
				continue;
			}
			// 1 in the middle, falling off to 0 at the top and bottom edges.
			float scale = 1 - (offset / fade) * (offset / fade);
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			FontMetrics fm = mPaint.getFontMetrics();
			float baseline = centerY + offset - (fm.top + fm.bottom) / 2;
			canvas.drawText(mDataList.get(i), centerX, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			mMoved = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			mMoveLen += y - mLastY;
			mLastY = y;
			// Dragging down brings the rows above into the middle, dragging up the rows below.
			while (mMoveLen > rowHeight() / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= rowHeight();
			}
			while (mMoveLen < -rowHeight() / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += rowHeight();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				float centerY = getHeight() / 2f;
				if (y < centerY - rowHeight() / 2 && mCurrentSelected > 0) {
					mCurrentSelected--;
				} else if (y > centerY + rowHeight() / 2
						&& mCurrentSelected < mDataList.size() - 1) {
					mCurrentSelected++;
				}
			}
			mMoveLen = 0;
			invalidate();
			performSelect();
			break;
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			break;
		}
		return true;
	}

	private void performSelect() {
		if (mSelectListener != null) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}
}
