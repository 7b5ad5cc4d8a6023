/*
 * Same month picker as the other popup, but bound to FinancialStatementsA. Confirming fills the
 * year and two-digit month views, logs the "year-month" string and, for type 1, calls the
 * activity's init with it and the tag "newTime". Cancel, or a touch released above the picker
 * panel, dismisses it with no callback.
 */
package com.ixrelin.cwy.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.FinancialStatementsA;

/**
 * 公共时间选择器
 */
public class FinancialStatementsDate extends PopupWindow {
	private TextView finacial_ok, finacial_cancle;
	private View dateView;
	private DatePicker date;


	/**
	 * Any type other than 1 only updates the two text views and closes the popup.
	 */
	public FinancialStatementsDate(final int type, final FinancialStatementsA myActivity,
			final TextView tv_year, final TextView tv_month) {
		super(myActivity);
		LayoutInflater inflater = (LayoutInflater) myActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateView = inflater.inflate(R.layout.finacial_date, null);
		finacial_cancle = (TextView) dateView.findViewById(R.id.finacial_cancle);
		finacial_ok = (TextView) dateView.findViewById(R.id.finacial_ok);
		// The block below hides the picker's day spinner (the platform's id "day") when it exists,
		// wherever the locale places it among the three.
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
				// getMonth counts from 0, so it is shifted by one. Months 1 to 9 get a leading
				// zero so the string always has two digits; for example, 7 becomes "07".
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
				String time = y1 + "-" + month;
				Log.i("time",time);
				if (type == 1) {
					myActivity.init(time,"newTime");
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
				// The panel's top is read at touch time, so it reflects the laid-out position;
				// releases with y above it dismiss.
				int height = dateView.findViewById(R.id.ll_finacial_date)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the root view, whether or not it dismissed.
				return true;
			}
		});

	}
}
