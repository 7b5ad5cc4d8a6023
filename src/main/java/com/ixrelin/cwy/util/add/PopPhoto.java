/*
 * Builds a popup from xiangji_page with take-photo, pick-photo and cancel buttons. All three share
 * the one click listener passed in, so that listener must tell them apart. The popup spans the
 * screen width, wraps its content height, takes focus and draws a translucent black background.
 */
package com.ixrelin.cwy.util.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixrelin.cwy.R;

public class PopPhoto extends PopupWindow{
	private Button btn_take_photo, btn_pick_photo, btn_cancel;  
	  private View addView;  
	  @SuppressLint("InflateParams")
	public PopPhoto(Activity context,View.OnClickListener itemsOnClick) {  
	    super(context);  
	    LayoutInflater inflater = (LayoutInflater) context  
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    addView = inflater.inflate(R.layout.xiangji_page, null);  
	    btn_take_photo = (Button) addView.findViewById(R.id.btn_take_photo);  
	    btn_pick_photo = (Button) addView.findViewById(R.id.btn_pick_photo);  
	    btn_cancel = (Button) addView.findViewById(R.id.btn_cancel);  
	    //取消按钮  
	    btn_cancel.setOnClickListener(itemsOnClick);  
	    //设置按钮监听  
	    btn_pick_photo.setOnClickListener(itemsOnClick);  
	    //设置按钮监听  
	    btn_take_photo.setOnClickListener(itemsOnClick);  
	    //设置弹出窗体的View  
	    this.setContentView(addView);  
	    //设置弹出窗体的宽  
	    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
	    //设置弹出窗体的高  
	    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
	    //设置弹出窗体可点击  
	    this.setFocusable(true);  
	    //实例化一个ColorDrawable颜色为半透明  
	    ColorDrawable dw = new ColorDrawable(0xb0000000);  
	    // 0xb0000000 is black with alpha 0xb0, about 69% opaque.
	    this.setBackgroundDrawable(dw);  
	    //addView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
	    addView.setOnTouchListener(new View.OnTouchListener() {  
	      // The touch position is measured in addView's coordinates. A release above the top of
	      // pop_layout dismisses the popup. Returning true consumes every touch on the root view.
	      public boolean onTouch(View v, MotionEvent event) {  
	          
	        int height = addView.findViewById(R.id.pop_layout).getTop();  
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
