/*
 * A share popup with three share rows and a cancel button, all four reporting to the single
 * listener the caller supplies, which has to switch on view id. The window setup matches the call
 * popup: full width, wrap-content height, focusable, and closed by a touch released above the
 * share panel.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixrelin.cwy.R;

/**
 * 自定义 分享popwindow
 * 
 * 
 */
public class PopWechartShare extends PopupWindow {
	private View shareView;
	private LinearLayout wechat;
	private LinearLayout welive;
	private LinearLayout qq;
	private Button cancel;

	public PopWechartShare(Activity context,View.OnClickListener itemsOnClick) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareView = inflater.inflate(R.layout.wechartshare_page, null);

		//初始化控件
		this.cancel = (Button) shareView.findViewById(R.id.btn_wechatcancel);
		// The share targets are LinearLayout rows, not buttons. setOnClickListener makes each row
		// clickable as a whole, so a tap anywhere in the row reaches the listener.
		this.wechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
		this.welive = (LinearLayout) shareView.findViewById(R.id.ll_share_chatlive);
		this.qq = (LinearLayout) shareView.findViewById(R.id.ll_share_qq);

		// 取消按钮
		cancel.setOnClickListener(itemsOnClick);
		//wechat分享
		wechat.setOnClickListener(itemsOnClick);
		//welive分享
		welive.setOnClickListener(itemsOnClick);
		//qq分享
		qq.setOnClickListener(itemsOnClick);

		//设置弹出框的View
		this.setContentView(shareView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		//shareView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		shareView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The popup closes only on ACTION_UP with y above the top of pop_wechat. For
				// example, with a top of 500, a release at y 320 closes it and a release at y 650
				// does not.
				int height = shareView.findViewById(R.id.pop_wechat).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});


	}
}
