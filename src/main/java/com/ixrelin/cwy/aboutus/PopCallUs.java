/*
 * A popup with a call button and a cancel button, both wired to the one click listener the caller
 * passes, so that listener must tell them apart by view id. The window fills the screen width,
 * takes focus, and closes itself when a touch ends above the panel.
 */
package com.ixrelin.cwy.aboutus;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixrelin.cwy.R;

/**
 * 自定义拨打客服弹出框
 *
 */
public class PopCallUs extends PopupWindow {

	private View callView;
	private Button btn_callus;
	private Button btn_cancel;

	public PopCallUs(Activity context, View.OnClickListener itemsOnClick) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		callView = inflater.inflate(R.layout.callus_page, null);

		// 初始化控件
		this.btn_callus = (Button) callView.findViewById(R.id.btn_callus);
		this.btn_cancel = (Button) callView.findViewById(R.id.btn_callcancel);
		// 取消按钮
		btn_cancel.setOnClickListener(itemsOnClick);
		// 拨打按钮
		btn_callus.setOnClickListener(itemsOnClick);

		//设置弹出框的View
		this.setContentView(callView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		//callView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		callView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read again on each touch, within the inflated root. For
				// example, with a top of 600, a release at y 400 dismisses the popup and a release
				// at y 700 leaves it open.
				int height = callView.findViewById(R.id.pop_callus).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, not only the release.
				return true;
			}
		});


	}
}
