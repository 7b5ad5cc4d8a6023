/*
 * Builds an image download URL for each image id from the server base, the stored session id and
 * the id. It creates one ImageView per id, which Universal Image Loader fills asynchronously, and
 * passes the array to showPic on the detail screen that owns the ViewPager, chosen by the pager's
 * resource id. getImages stores the context in a static field that goDetail reads, so goDetail
 * depends on getImages having run first.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.ManagerPage1;
import com.ixrelin.cwy.detail.ManagerPage2;
import com.ixrelin.cwy.detail.ManagerPage3;
import com.ixrelin.cwy.detail.StaffPage1;
import com.ixrelin.cwy.detail.StaffPage2;
import com.ixrelin.cwy.detail.StaffPage3;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.List;

public class GetDetailImages {
	/**
	 * Holds the last context passed to getImages, and goDetail casts it to a screen class.
	 */
	static Context context;
    public static void getImages(final Context con,final List<String> img, ViewPager ll_images) {
		context =con;

		ImageView[] mImageViews = new ImageView[img.size()];
		for(int i = 0;i<img.size();i++){
			final String s = img.get(i);

			// 图片url
			String urls = API.httpurl + "oa/oareimbursement/downImage.do?userSessionId="
					+ SaveAppData.getParam(context,"userSessionId","")+"&oaReimbursementImageId="
					+s;
			// If creating or loading a view throws, its slot stays null and the array is still
			// handed on.
			try{
				ImageView	imageView = new ImageView(context);
				mImageViews[i]=imageView;
				ImageLoader.getInstance().displayImage(urls,imageView);
			}catch(Exception e){ 
				e.printStackTrace();
			}
		}
		// Once every slot holds its view, showPic runs once for all the images.
		goDetail(img,mImageViews,ll_images);
	}

	public static void goDetail(List<String> img,ImageView[] mImageViews,ViewPager ll_images){
		// The array is sized from img in getImages, so this check holds for every array built
		// there.
		if(mImageViews.length==img.size()){
			// The pager's id selects the screen class. The context must be an instance of that
			// class, otherwise the cast throws. An id not listed here does nothing.
			switch (ll_images.getId()) {
				case R.id.viewPager_manager1:
					((ManagerPage1) context).showPic(mImageViews);
					break;
				case R.id.viewPager_manager2:
					((ManagerPage2) context).showPic(mImageViews);
					break;
				case R.id.viewPager_manager3:
					((ManagerPage3) context).showPic(mImageViews);
					break;
				case R.id.viewPager_staff1:
					((StaffPage1) context).showPic(mImageViews);
					break;
				case R.id.viewPager_staff2:
					((StaffPage2) context).showPic(mImageViews);
					break;
				case R.id.viewPager_staff3:
					((StaffPage3) context).showPic(mImageViews);
					break;
			}
		}
	}

}
