/*
 * A full-width popup with four role buttons and a cancel button, all wired to a listener from the
 * caller that decides what each tap does. The isred argument colours the matching role button red.
 * A touch released above the panel dismisses the popup.
 */
package com.ixrelin.cwy.login;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixrelin.cwy.R;

public class PopLogin extends PopupWindow {

	private Button bt_cancel;
	private Button btn_lv1,btn_lv2,btn_lv3,btn_lv4;
	private View loginView;
		
	/**
	 * An isred value from 1 to 4 colours bt_lv1 through bt_lv4. Any other value, including the 0
	 * that Login starts with, leaves every button unchanged.
	 */
	public PopLogin(Activity context,View.OnClickListener itemsOnClick,int isred) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		loginView = inflater.inflate(R.layout.login_page, null);
		btn_lv1 = (Button)loginView.findViewById(R.id.bt_lv1);
		btn_lv2 = (Button)loginView.findViewById(R.id.bt_lv2);
		btn_lv3 = (Button)loginView.findViewById(R.id.bt_lv3);
		btn_lv4 = (Button)loginView.findViewById(R.id.bt_lv4);
		bt_cancel = (Button)loginView.findViewById(R.id.bt_cancel);
		switch (isred) {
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

		default:
			break;
		}
		
		// The popup does not close itself on these taps, so the listener must call dismiss, as
		// Login's cancel case does.
		bt_cancel.setOnClickListener(itemsOnClick);
		btn_lv1.setOnClickListener(itemsOnClick);
		btn_lv2.setOnClickListener(itemsOnClick);
		btn_lv3.setOnClickListener(itemsOnClick);
		btn_lv4.setOnClickListener(itemsOnClick);

		//设置PopLogin的View
		setContentView(loginView);
		//设置PopLogin弹出窗体的宽  
		setWidth(LayoutParams.FILL_PARENT);
		//设置PopLogin弹出窗体的高  
		setHeight(LayoutParams.WRAP_CONTENT);
		//设置PopLogin弹出窗体可点击  
		setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明  
		ColorDrawable dw = new ColorDrawable(0xb0000000); 
		//设置PopLogin弹出窗体的背景  
		setBackgroundDrawable(dw);
		//loginView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
		loginView.setOnTouchListener(new View.OnTouchListener() {  
					  
		@Override  
		public boolean onTouch(View v, MotionEvent event) {  
			  
		// Compares the touch y, measured within loginView, against the top offset of login_layout.
		// Only ACTION_UP counts, so a release above the panel closes the popup.
		int height = loginView.findViewById(R.id.login_layout).getTop();  
		int y=(int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) { 
			if (y<height) { 
				dismiss(); 
			} 
		} 
		// Returning true consumes every touch on loginView, including down and move events.
		return true; 
		} 
		}); 
	}

}
