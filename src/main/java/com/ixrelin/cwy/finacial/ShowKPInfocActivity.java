/*
 * Shows one invoicing-info image fetched from the server for the kId extra of the intent. onCreate
 * reads the id, binds the views, starts a background download and wires the back button. The
 * download thread sends the bitmap as message 1 to a Handler owned by the activity, which puts it
 * on the image view.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.util.JsonUtils;

/**
 * 开票信息图片页面
 * 1.界面显示，
 * 2.后台下载图片并显示，
 * 3.返回键
 */
public class ShowKPInfocActivity extends Activity {

	private ImageView iv_back,iv_img;
	private TextView tv_title_name;
	private String kId;
	private Bitmap kpxxBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showyyzz_img);
		getData();
		// Must precede initContent, which sets the title text.
		initView();
		initContent();
		setTuListener();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_img= (ImageView) findViewById(R.id.iv_img);
		tv_title_name= (TextView) findViewById(R.id.tv_title_name);
	}
	private void getData(){
		kId=getIntent().getStringExtra("kId");
	}
	private void initContent(){
		tv_title_name.setText("开票信息");
		new Thread(){
			public void run() {
				// Runs on the worker thread; the id is concatenated into the URL, so an absent
				// extra is sent as "null".
				kpxxBitmap=JsonUtils.getBitmap(API.httpurl + "admin/kai/download.do?kId="+kId);
				Message msg=Message.obtain();
				msg.what=1;
				msg.obj=kpxxBitmap;
				handler.sendMessage(msg);
			};
		}.start();
	}
	private void setTuListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Created with the activity on the main thread, so messages are handled there and views can be
	 * updated.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Takes whatever object the thread sent, which may be null.
				kpxxBitmap=(Bitmap) msg.obj;
				iv_img.setImageBitmap(kpxxBitmap);
				break;
			default:
				break;
			}
		};
	};
}
