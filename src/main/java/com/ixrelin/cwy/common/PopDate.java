/*
 * Full-width popup date picker that writes the chosen day into one TextView. Confirming formats
 * year, month and day as year-month-day and dismisses. Cancelling, or releasing a touch above the
 * picker panel, dismisses without touching the text view.
 */
package com.ixrelin.cwy.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.cwy.R;

/**
 * 公共时间选择器
 */
public class PopDate extends PopupWindow {
	private TextView tv_cancle, tv_date_queding;
	private View dateView;
	private DatePicker date;

	/**
	 * Unlike the month pickers, the day column stays visible and no callback is made into the
	 * activity; the only output is tv's text.
	 */
	public PopDate(Activity myActivity,final TextView tv) {
		super(myActivity);
		LayoutInflater inflater = (LayoutInflater) myActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateView = inflater.inflate(R.layout.shaixuan_date, null);
		tv_cancle = (TextView) dateView.findViewById(R.id.tv_cancle);
		tv_date_queding = (TextView) dateView.findViewById(R.id.tv_date_queding);
		date = (DatePicker) dateView.findViewById(R.id.date);
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		tv_date_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int y = date.getYear();
				// getMonth is zero-based, so one is added. No padding is applied, so month 3 and
				// day 5 appear as "3" and "5" rather than "03" and "05".
				int m = date.getMonth() + 1;
				int d = date.getDayOfMonth();
				String datetime = y+"-"+m+"-"+d;
				tv.setText(datetime);
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(dateView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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
				// ACTION_UP with y above the top of ll_datepicker dismisses, and every touch is
				// consumed since true is returned.
				int height = dateView.findViewById(R.id.ll_datepicker)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
