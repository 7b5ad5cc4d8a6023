/*
 * Popup month picker built on the platform DatePicker with its day column hidden. Confirming
 * writes the chosen year and a two-digit month into the caller's two text views and builds a
 * "year-month" string. It then passes that string to the owning activity, choosing the method by
 * the type code given at construction. Cancelling, or releasing a touch above the picker panel,
 * dismisses it without any callback.
 */
package com.ixrelin.cwy.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.AccountActivity;
import com.ixrelin.cwy.finacial.FormsActivity;
import com.ixrelin.cwy.finacial.RemindActivity;

/**
 * 公共时间选择器
 */
public class FinacialDate extends PopupWindow {
	private TextView finacial_ok, finacial_cancle;
	private View dateView;
	private DatePicker date;


	/**
	 * type decides the callback, and myActivity is cast to match it: 1 needs a FormsActivity, 2 a
	 * RemindActivity, and 3 and 4 an AccountActivity. Any other value only fills the two text
	 * views and closes the popup.
	 */
	public FinacialDate(final int type, final MyActivity myActivity,
			final TextView tv_year, final TextView tv_month) {
		super(myActivity);
		LayoutInflater inflater = (LayoutInflater) myActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateView = inflater.inflate(R.layout.finacial_date, null);
		finacial_cancle = (TextView) dateView.findViewById(R.id.finacial_cancle);
		finacial_ok = (TextView) dateView.findViewById(R.id.finacial_ok);
		// The block below hides the picker's day spinner (the platform's id "day"), wherever the
		// locale places it among the three. It does nothing when that spinner is absent.
		date = (DatePicker) dateView.findViewById(R.id.datepicker_finacial);

		// 隐藏日期
		View day = date.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}

		finacial_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		finacial_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int y = date.getYear();
				// DatePicker months run from 0, so one is added. A picked March gives 3, which is
				// padded below to "03", while 11 stays "11".
				int m = date.getMonth() + 1;
				String month = "";
				if (m < 10) {
					month = "0" + m;
				} else {
					month = String.valueOf(m);
				}
				String y1 = String.valueOf(y);
				tv_year.setText(y1);
				tv_month.setText(month);
				// Gives the year, a hyphen and the padded month, the form every callback below
				// receives.
				String time = y1 + "-" + month;
				if (type == 1) {
					((FormsActivity) myActivity).init(time);
				} else if (type == 2) {
					((RemindActivity) myActivity).initContent(time);
				}else if(type == 3){
					((AccountActivity) myActivity).initDay(time);
				}else if(type == 4){
					((AccountActivity) myActivity).initBank1(time);
				}
				dismiss();
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(dateView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// dateView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		dateView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = dateView.findViewById(R.id.ll_finacial_date)
						.getTop();
				// Touches are checked on release only. A release whose y is above the top of the
				// ll_finacial_date panel, in the dimmed area, dismisses the popup.
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				return true;
			}
		});

	}
}
