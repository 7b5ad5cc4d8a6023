package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static and shared with PhotoWallActivity and AddOld. It is reset on every
 * getOldImages call.
 */
public class GetOldImages {
public static Map<String ,String> oldImages = new HashMap<>(); 
public static List<String> oldimg = new ArrayList<>();
 public static List<Bitmap> bms = new ArrayList<>(); 
static int number = 0;
public static void getOldImages(final Context con,final List<String> img,final Map<String, Object> map) {
	com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity.paths.clear();
	oldImages.clear();
	oldimg.clear();
	oldimg.addAll(img);
	bms.clear();
	
	 final Context  context = con;
	 for(int i = 0;i<img.size();i++){
		// updateNumber is called with 1 through n, so its last value equals the image count.
		number = i+1;
		final String s = img.get(i);
		final Context c = con;
		((AddOld)c).updateNumber(number);	
		// One thread per image, because openStream blocks and must stay off the main thread.
		// Bitmaps are added to bms in finish order, and oldimg follows that order.
		new Thread(new Runnable(){

			@Override
			public void run() {
				getimage(c, s,map);
			}
			
		}).start();
	}
	
	// With no images no thread starts, so readyOlddata is called here directly.
	if(img.size()==0) {
		Toast.makeText(context, "票据出错了", Toast.LENGTH_SHORT).show();
		((AddOld)context).readyOlddata(map);
	}
}

public static void getimage(Context con,String name,final Map<String, Object> map) {
	final Context context =con;
	// 图片url
	String url = API.httpurl + "oa/oareimbursement/downImage.do?userSessionId="
			+ SaveAppData.getParam(context,"userSessionId","")+"&oaReimbursementImageId="
			+name;
	try{
		URL url2 =new URL(url);
		InputStream is = url2.openStream();
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		// Threads finish in any order: oldimg is reordered so that index i names the bitmap at i.
		synchronized (bms) {
			bms.add(bitmap);
			java.util.Collections.swap(oldimg, bms.size() - 1, oldimg.indexOf(name));
			isOk(con,map);
		}
	}catch(IOException e){
		e.printStackTrace();
		// A failed download drops its id, so the images that came still reach readyOlddata.
		synchronized (bms) {
			oldimg.remove(name);
			isOk(con,map);
		}
	}
}

public static void isOk(Context con,final Map<String, Object> map){
	Context context = con;
	// readyOlddata runs only once the bitmap count matches the id count, which a failed download
	// lowers by its own id.
	if(bms.size()==oldimg.size()) {
		for (int i = 0; i < bms.size(); i++) {
			FileUtils.saveBitmap(bms.get(i), oldimg.get(i));
			PhotoWallActivity.paths.add(FileUtils.path);
			oldImages.put(oldimg.get(i), FileUtils.path);
		}
		((AddOld)context).readyOlddata(map);
	}
}

}
