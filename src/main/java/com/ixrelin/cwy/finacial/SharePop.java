/*
 * Popup with four option buttons and a cancel button, all reporting to one click listener from the
 * caller. The type argument marks the current choice by coloring the matching button red; a type
 * outside 1 to 4 marks none. A touch released above the button panel closes the popup.
 */
package com.ixrelin.cwy.finacial;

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

public class SharePop extends PopupWindow{
	private Button btn_lv1;
	private Button btn_lv2;
	private Button btn_lv3;
	private Button btn_lv4;
	private Button bt_cancel;
	private View shareView;
	/**
	 * The listener receives clicks from all five buttons, so it must tell them apart by view id.
	 */
	public SharePop(Activity context,View.OnClickListener itemsOnClick,int type){
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareView = inflater.inflate(R.layout.show_share_pop_window, null);
		btn_lv1 = (Button) shareView.findViewById(R.id.bt_lv1);
		btn_lv2 = (Button) shareView.findViewById(R.id.bt_lv2);
		btn_lv3 = (Button) shareView.findViewById(R.id.bt_lv3);
		btn_lv4 = (Button) shareView.findViewById(R.id.bt_lv4);
		
		bt_cancel = (Button) shareView.findViewById(R.id.bt_cancel);
		
		// Only the button whose number equals type is recolored.
		switch (type) {
		case 1:
			btn_lv1.setTextColor(context.getResources().getColor(R.color.color_login_red));
			break;
		case 2:
			btn_lv2.setTextColor(context.getResources().getColor(R.color.color_login_red));
			break;
		case 3:
			btn_lv3.setTextColor(context.getResources().getColor(R.color.color_login_red));
			break;
		case 4:
			btn_lv4.setTextColor(context.getResources().getColor(R.color.color_login_red));
			break;
		}
			
		// 取消按钮
		bt_cancel.setOnClickListener(itemsOnClick);
		btn_lv1.setOnClickListener(itemsOnClick);
		btn_lv2.setOnClickListener(itemsOnClick);
		btn_lv3.setOnClickListener(itemsOnClick);
		btn_lv4.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(shareView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// shareView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		shareView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of login_layout is the panel's upper edge in the root view's
				// coordinates, the same frame as event.getY().
				int height = shareView.findViewById(R.id.login_layout).getTop();
				int y = (int) event.getY();
				// Only ACTION_UP is checked, so a press that starts above the panel but is
				// released on it keeps the popup open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A y smaller than the panel top means the finger lifted on the dimmed area
					// above the buttons.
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
