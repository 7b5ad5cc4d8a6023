/*
 * Pager adapter that shows a fixed array of ImageViews and, when one is tapped, opens ShowBigImg,
 * handing over the bitmap through the static bm field.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixrelin.cwy.photo.ShowBigImg;

/**
 * 功能:轮播适配器对象
 */
public class ViewPageAdapter extends PagerAdapter {
	/**
	 * Written by the click handler just before ShowBigImg is started, and shared by every adapter
	 * instance.
	 */
	public static Bitmap bm = null;
	public Context context;
	private ImageView[] mImageViews;

	public ViewPageAdapter(Context con, ImageView[] mImageViews) {
		this.context = con;
		this.mImageViews = mImageViews;
	}

	/*
	 * 获取条目总数
	 */
	public int getCount() {
		return mImageViews.length;
	}

	/*
	 * 是否由对象生成界面
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/*
	 * 销毁条目:条目不从容器中移除
	 */
	public void destroyItem(View container, int position, Object object) {
	}

	/*
	 * 初始化条目
	 */
	public Object instantiateItem(View container, int position) {
		// Wraps the position into the array; with three views, position 4 gives index 1.
		final ImageView iv = mImageViews[position % mImageViews.length];
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ShowBigImg.class);
				BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
				if (bd != null) {
					bm = bd.getBitmap();
					i.putExtra("bm", "network");
					/* 启动Intent */
					context.startActivity(i);
				}

			}

		});
		// destroyItem never removes views, so a view may still be in the pager; addView then
		// throws, the error is ignored, and the attached view is returned.
		try {
			((ViewPager) container).addView(iv, 0);
		} catch (Exception e) {
		}
		return iv;
	}

}
