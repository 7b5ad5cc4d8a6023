/*
 * Checks an expense form, then sends its chosen receipt images to the server one request at a
 * time. Each image is reduced by UtilDealImg and saved to a file before it goes. UploadData
 * validates the form, shows a progress dialog and sends the first image with the form fields. Each
 * success callback prepares the next image and calls upmoreOne, which repeats until img_choosed is
 * empty. The static context, dialog and counter are shared by these calls, so a second run started
 * mid-upload would overwrite them. img_choosed is consumed from the front as images are sent.
 */
package com.ixrelin.cwy.finacial.datas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.StringWithRandom;
import com.ixrelin.cwy.finacial.UploadActivity;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.photo.UtilDealImg;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class UploadUtil {
	  /**
	   * Set by UploadData before anything else and read by checkDatas and both callbacks. The
	   * success path casts it to UploadActivity and the failure path to Activity, so callers pass
	   * that activity.
	   */
	  static  Context context;
	  /**
	   * Number of the image named in the dialog text; reset to 1 for each run and advanced by the
	   * post-increment before each request.
	   */
	  static int number=0;
	 static AlertDialog mDialog = null;
	public static void UploadData(Context con,final String itemId,final String memo1,
			final String time,final List<String>img_choosed,final Button bt_upload,String cId){
		// Must come before checkDatas, which shows its toasts with this context.
		context=con;
		// This counts the picker's shared path list, not img_choosed.
		if(PhotoWallActivity.paths.size()>6){
			Toast.makeText(con, "图片数量不能超过6张,请修改", Toast.LENGTH_SHORT).show();
			return;
		}
		if(checkDatas(itemId,time,img_choosed)){
			for(int i = 0;i<img_choosed.size();i++){
				// One missing file stops everything before any request, clears the picked paths
				// and reopens the photo picker.
				if(!FileUtils.fileIsExists(img_choosed.get(i))){
					Toast.makeText(context, "票据选取不正确", Toast.LENGTH_SHORT).show();
					PhotoWallActivity.paths.clear();
					Intent intent = new Intent(context,PhotoWallActivity.class);
					context.startActivity(intent);
					return;
				}  
			}
			// Cannot be cancelled; it is dismissed after the last image is sent successfully, or when
			// the first one is refused or cannot be sent.
			mDialog = new AlertDialog.Builder(context).create();
		    mDialog.setCancelable(false);
		    mDialog.show();
		    mDialog.setContentView(R.layout.nulldialogbackgrount);
			((TextView)mDialog.findViewById(R.id.nulltext)).setText("准备上传...");
			final org.zalmevia.android.util.List<String> files  = new org.zalmevia.android.util.List<String>();
			// The file to send is read from FileUtils.path right after saveBitmap, so these steps
			// must stay together and in this order. Removing the image from img_choosed marks it
			// as taken.
			Bitmap finalamp =UtilDealImg.UtilDealImg(img_choosed.get(0));
			FileUtils.saveBitmap(finalamp, StringWithRandom.getNextString(16));
			files.add("file://"+FileUtils.path);
			number=1;
			img_choosed.remove(0);
			final Line<String, Object> params = new Line<String, Object>();
			params.put("userId",SaveAppData.getParam(context, "oaUserId", ""));
			params.put("itemId", itemId); // 项目id 
			params.put("time", time); // 上传日期 
			Log.i("Tu", "2222memo : "+memo1);
			params.put("memo1", memo1); // 描述 
			params.put("cId", cId);
			params.put("companyId",SaveAppData.getParam(context, "companyId", "")); 
			((TextView)mDialog.findViewById(R.id.nulltext)).setText("正在上传第"+(number++)+"张票据");
			API.uploadnew(context,params,files, new HttpCallback() {
				
				@Override
				public void onResult(String result) {
					org.zalmevia.android.util.List<Object> json = new org.zalmevia.android.util.List<Object>(result);
					// A failed connection leaves json empty.
					if (json.size() > 0 && "OK".equals(json.get(0).toString())) {
						if(img_choosed.size()>0){
						// The first successful reply carries a record id at index 1. Every later
						// request sends it, with nosave set to 1, alongside the same other fields.
						String oaReimbursementId = json.get(1).toString(); 
						params.put("nosave", "1");
						params.put("oaReimbursementId",oaReimbursementId);
						Bitmap finalamp =UtilDealImg.UtilDealImg(img_choosed.get(0));
						FileUtils.saveBitmap(finalamp, StringWithRandom.getNextString(16));
						files.clear();
						files.add("file://"+FileUtils.path);
						img_choosed.remove(0);
						upmoreOne(params,files,img_choosed);
						}else {					
							// Last image sent: the dialog closes and the calling UploadActivity is
							// told.
							mDialog.dismiss();
							((UploadActivity) context).afterUpload();
						}
					} else {
						// The dialog goes and the button takes taps again, so the form can be sent
						// once more.
						mDialog.dismiss();
						bt_upload.setClickable(true);
						Toast.makeText(context, json.size() > 1 ? json.get(1).toString() : "连接服务器失败", Toast.LENGTH_SHORT).show();
						// A third element equal to OUT sends the user to the login screen and ends
						// this activity.
						if (json.size() > 2 && json.get(2).toString().equals("OUT")) {
							Intent intent = new Intent(context,Login.class);
							context.startActivity(intent);
							((Activity)context).finish();
						}
					}
				}
			 	
				@Override
				public void onProgress(int percent) {
				}
			});
			
			} else {  
			// Invalid form: nothing is sent, and the button takes taps again.
			bt_upload.setClickable(true);
			return;
		}
	}
			 
	/**
	 * Sends the single file in files with the shared params; on success it prepares the next image
	 * and calls itself from the callback, so requests run strictly one after another. On a refusal
	 * or failed connection it shows the server message or a default one, and opens login when the
	 * third element is OUT. It finishes the activity in either case, and the remaining images are
	 * not sent.
	 */
	public static void upmoreOne(final Line<String, Object> params, final org.zalmevia.android.util.List<String> files, final List<String>img_choosed){
		((TextView)mDialog.findViewById(R.id.nulltext)).setText("正在上传第"+(number++)+"张票据");
		Log.i("Tu", "params ; "+params.toString());
		API.uploadnew(UploadUtil.context,params,files, new HttpCallback() {
			
			@Override
			public void onResult(String result) {
				org.zalmevia.android.util.List<Object> json = new org.zalmevia.android.util.List<Object>(result);
				if (json.size() > 0 && "OK".equals(json.get(0).toString())) {
					if(img_choosed.size()>0){
						Bitmap finalamp =UtilDealImg.UtilDealImg(img_choosed.get(0));
						FileUtils.saveBitmap(finalamp, StringWithRandom.getNextString(16));
						files.clear();
						files.add("file://"+FileUtils.path);
						img_choosed.remove(0);
						upmoreOne(params,files,img_choosed);
						}else {	
							mDialog.dismiss();
							((UploadActivity) context).afterUpload();
						}

				} else {
					Toast.makeText(UploadUtil.context, json.size() > 1 ? json.get(1).toString() : "连接服务器失败", Toast.LENGTH_SHORT).show();
					if (json.size() > 2 && json.get(2).toString().equals("OUT")) {
						Intent intent = new Intent(UploadUtil.context,Login.class);
						UploadUtil.context.startActivity(intent);
					}
					((Activity)UploadUtil.context).finish();
				}
			} 
			 
			@Override
			public void onProgress(int percent) {
			}
		});
	}
	/**
	 * Checks item, then images, then date; the first failure shows its own toast and returns
	 * false, so only one message appears.
	 */
	public static boolean checkDatas(String itemId,String time,List<String>img_choosed) {
		if (TextUtils.isEmpty(itemId)) {
			Toast.makeText(context, "请选择项目", Toast.LENGTH_SHORT).show();
			return false;
		}else if(img_choosed.size()<1){
			Toast.makeText(context, "请选择票据", Toast.LENGTH_SHORT).show();
			return false;
		}else if (checkDate(time)) {
			Toast.makeText(context, "请选择正确日期", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	  /**
	   * Returns true when the date is not acceptable. The text is parsed as midnight local time on
	   * that day, so any earlier day, or today once midnight has passed, is before now and gives
	   * false, while a later day gives true. Unparsable text leaves the flag at true, so it is
	   * refused too.
	   */
	  public static boolean checkDate(String time){
		            boolean flag = true ;
		            
		            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		            try {
		            	Date update = format.parse(time);
		                Date date = new Date();
		                if(update.getTime()<date.getTime()){  
		                    flag = false;
		                }
		            } catch (ParseException e) {
		                e.printStackTrace();
		            }
		            return flag;
		        }
}
