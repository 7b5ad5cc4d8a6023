/*
 * Shows a bitmap handed over in the intent extra bitmap, with a title and a back button that
 * closes the screen. onCreate reads the extra, finds the views, fills them and sets the listener,
 * in that order, since filling needs both the bitmap and the views.
 */
package com.ixrelin.cwy.finacial.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.tencent.mm.sdk.platformtools.Log;

public class ShowBigPicActivity extends Activity {
	private ImageView iv_back;
	private ImageView iv_img;
	private TextView tv_title_name;
	private Bitmap bigPicBitmap;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showyyzz_img);
		getData();
		initView();
		initContent();
		setTuListener();
	}
	
	private void getData() {
		bigPicBitmap = getIntent().getParcelableExtra("bitmap");
		Log.i("Tu", "ShowBigPicActivity");
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_img = (ImageView)findViewById(R.id.iv_img);
		tv_title_name = (TextView)findViewById(R.id.tv_title_name);
	}

	private void initContent() {
		tv_title_name.setText("大图");
		// Without the extra, the image view keeps whatever the layout gives it.
		if (bigPicBitmap != null) {
			iv_img.setImageBitmap(bigPicBitmap);
		}
	}
 
	private void setTuListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
