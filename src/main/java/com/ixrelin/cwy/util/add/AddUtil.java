/*
 * Submits a reimbursement entry. AddData checks the inputs, shows a non-cancelable progress dialog
 * and works out which earlier images were dropped. It then sends the fields with at most one new
 * image per request: the first with nosave "0", each later one through moreOne only after the
 * previous reply is OK. With no new images, uploadNoFile sends the fields alone. The static
 * context, dialog and counter are shared by these steps, and each finishing path casts the context
 * to AddOld when the stored "upload" flag is "2", else to AddHome.
 */
package com.ixrelin.cwy.util.add;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.common.StringWithRandom;
import com.ixrelin.cwy.detail.data.GetOldImages;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.photo.UtilDealImg;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class AddUtil {
	/**
	 * Set by AddData before anything else; checkDatas and every reply handler show toasts and cast
	 * through it.
	 */
	static Context context;
	/**
	 * Created in AddData; moreOne and uploadNoFile write their status text into it, and each
	 * finishing path dismisses it.
	 */
	static AlertDialog mDialog=null;
	/**
	 * Ordinal of the image being sent, shown in the dialog. AddData sets it to 1 and each request
	 * reads it and then increments it, so the third image shows as 第3张.
	 */
	static int number=0;
	/**添加报销提交工具方法
	 * @param con 提交报销的Activity上下文
	 * @param amount 报销金额
	 * @param accountingsubjectId 项目号
	 * @param oaItemId 报销类别
	 * @param createAt 创建时间
	 * @param reimbursementRemark 报销说明
	 * @param choosedList 选中的票据图片路径
	 * @param reimbursementStatus 报销状态
	 * @param songShen 是否送审
	 * @param button 送审/再记一笔按钮
	 */
	public static void AddData(Context con,String amount,String accountingsubjectId,String oaItemId
			,String createAt,String reimbursementRemark,final List<String> choosedList,String reimbursementStatus,final boolean songShen,final View button){
		context=con;
		// The id is read once and then cleared, so the next new entry does not update this
		// reimbursement again, also when a check below refuses this one.
		final Object oaReimbursementId = SaveAppData.getParam(context, "oaReimbursementId", "");
		SaveAppData.removeKey(context, "oaReimbursementId");
		// paths is the photo wall's shared selection; more than six images refuses the entry
		// before any other check runs.
		if (PhotoWallActivity.paths.size()>6) {
			Toast.makeText(context, "图片数量不能超过6张,请修改", Toast.LENGTH_SHORT).show();
		}else{
		if (checkDatas(amount,accountingsubjectId,createAt,oaItemId,choosedList)) {
			// Every chosen path must exist on disk. One missing file clears the wall selection and
			// reopens the wall so the user picks again.
			for (int i = 0; i < choosedList.size(); i++) {
				if (!FileUtils.fileIsExists(choosedList.get(i))) {
					Toast.makeText(context, "票据选取不正确", Toast.LENGTH_SHORT).show();
					button.setClickable(true);
					PhotoWallActivity.paths.clear();
					Intent intent=new Intent(context,PhotoWallActivity.class);
					context.startActivity(intent);
					return;
				}
			}
			
		    mDialog = new AlertDialog.Builder(context).create();
		    mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setContentView(R.layout.nulldialogbackgrount);
			((TextView)mDialog.findViewById(R.id.nulltext)).setText("准备上传...");
			// The button is enabled again once the checks have passed, while the non-cancelable
			// dialog stays up.
			button.setClickable(true);
			final List<String> remove=new ArrayList<String>();
			// 已有图片中未被选中的记为删除，仍选中的无需重新上传
			for (int i = 0; i < GetOldImages.oldimg.size(); i++) {
				String imageid=GetOldImages.oldimg.get(i);
				String imagepath=GetOldImages.oldImages.get(imageid);
				if (!choosedList.contains(imagepath)) {
					remove.add(imageid);
				}else {
					choosedList.remove(imagepath);
				}
			}
			
			 
			final Line<String,Object> params=new Line<String,Object>();
			params.put("oaUserId",SaveAppData.getParam(context, "oaUserId", ""));//提交人ID
			params.put("amount", amount);//金额
			params.put("accountingsubjectId", accountingsubjectId);//项目号
			params.put("oaItemId", oaItemId);//项目名称
			params.put("createAt", createAt);//时间
			params.put("reimbursementRemark", reimbursementRemark);//说明
			params.put("userSessionId",  SaveAppData.getParam(context, "userSessionId", ""));//临时通信码
			
			params.put("reimbursementStatus",  reimbursementStatus);//报销状态
			// nosave "0" marks the first request; later requests send "1" together with the id the
			// server returned.
			params.put("nosave",  "0");
			params.put("removeIMG", remove);//删除的图片
			params.put("oaReimbursementId", oaReimbursementId);//是否更新报销单
			
			
			 // An empty list here means every chosen image is already on the server, so only the
			 // fields are sent.
			 if(choosedList.size()>0)
			 {
			 final org.zalmevia.android.util.List<String> path=new org.zalmevia.android.util.List<String>();
			 // The image is processed by UtilDealImg and saved under a random 16-character name.
			 // FileUtils.path is read right after the save, and its file URI becomes the single
			 // upload path.
			 FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
			 path.add("file://"+FileUtils.path);
			 // The first image leaves the list before it is sent, while moreOne removes each later
			 // image only after its reply is OK.
			 choosedList.remove(0);
			 number=1;
				 ((TextView)mDialog.findViewById(R.id.nulltext)).setText("正在上传第"+(number++)+"张票据");
				 API.inputReimbursement(context, params, path, new HttpCallback() {
					
					public void onResult(String json) {
						org.zalmevia.android.util.List<Object> result=new org.zalmevia.android.util.List<Object>(json);
						// The reply is read as a list: index 0 holds the status, and index 1 holds
						// the new reimbursement id on success or the message on failure.
						if("OK".equals(result.get(0).toString()))
						{
							if(choosedList.size()>0)
							{
								// Later requests attach their images to the reimbursement created
								// by this first request.
								String id=result.get(1).toString();
								params.put("nosave",  "1");
								params.put("oaReimbursementId", id);
								FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
								path.clear();
								path.add("file://"+FileUtils.path);
								moreOne(songShen, params, path,choosedList);
							}else{
								mDialog.dismiss();
								// A stored upload flag of "2" means the screen is AddOld; songShen
								// chooses between afterSongShen and afterAgain.
								if (SaveAppData.getParam(context, "upload", "0").equals("2")) {
									if (songShen) {
										((AddOld)context).afterSongShen();
									}else{
										((AddOld)context).afterAgain();
									}
								}else{
									if (songShen) {
										((AddHome)context).afterSongShen();
									}else{
										((AddHome)context).afterAgain();
									}
								}
							}
						}else{
							mDialog.dismiss();
							Toast.makeText(context, result.get(1).toString(), Toast.LENGTH_SHORT).show();
							// A rejected request calls afterAgain whether or not songShen was
							// asked.
							if (SaveAppData.getParam(context, "upload", "0").equals("2")) {
							((AddOld)context).afterAgain();
							}else {
								((AddHome)context).afterAgain();
							}
						}
					}
					
					public void onProgress(int arg0) {
						
					}
				});
			}else{
				uploadNoFile(songShen, params);
			}
		}else{
			button.setClickable(true);
		}
		}		
	}
	/**
	 * Sends the image in path with the current params and recurses from its reply until
	 * choosedList is empty, so images go strictly one after another. It relies on AddData having
	 * set context and mDialog.
	 */
	public static void moreOne(final boolean songShen, final Line<String, Object> params,final org.zalmevia.android.util.List<String> path,final List<String> choosedList) {
		
		((TextView)mDialog.findViewById(R.id.nulltext)).setText("正在上传第"+(number++)+"张票据");
		 API.inputReimbursement(context, params, path, new HttpCallback() {
			
			public void onResult(String json) {
				org.zalmevia.android.util.List<Object> result=new org.zalmevia.android.util.List<Object>(json);
				if("OK".equals(result.get(0).toString())){
					// Drops the head, which is the image just confirmed, before the next image is
					// prepared.
					choosedList.remove(0);
					if (choosedList.size()>0) {
						FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
						path.clear();
						path.add("file://"+FileUtils.path);
						moreOne(songShen, params, path, choosedList);
					}else{
						mDialog.dismiss();
						if (SaveAppData.getParam(context, "upload", "0").equals("2")) {
							if (songShen) {
								((AddOld)context).afterSongShen();
							}else{
								((AddOld)context).afterAgain();
							}
						}else{
							if (songShen) {
								((AddHome)context).afterSongShen();
							}else{
								((AddHome)context).afterAgain();
							}
						}
					}
				}else{
					// A rejected request ends the upload as a rejected first request does.
					mDialog.dismiss();
					Toast.makeText(context, result.get(1).toString(), Toast.LENGTH_SHORT).show();
					if (SaveAppData.getParam(context, "upload", "0").equals("2")) {
						((AddOld)context).afterAgain();
					}else {
						((AddHome)context).afterAgain();
					}
				}
			}
			
			public void onProgress(int arg0) {
				
			}
		});
	}

	/**
	 * Sends the fields without any image through inputReimbursementNoFile. On success it finishes
	 * the same way the last image upload does.
	 */
	public static void uploadNoFile(final boolean songShen,final Line<String, Object> params)
	{
		((TextView)mDialog.findViewById(R.id.nulltext)).setText("正在更新票据信息");
		API.inputReimbursementNoFile(context, params, new HttpCallback() {
			
			
			public void onResult(String json) {
				org.zalmevia.android.util.List<Object> result=new org.zalmevia.android.util.List<Object>(json);
				if("OK".equals(result.get(0).toString())){
					mDialog.dismiss();
					if (SaveAppData.getParam(context, "upload", "0").equals("2")) {
						if (songShen) {
							((AddOld)context).afterSongShen();
						}else{
							((AddOld)context).afterAgain();
						}
					}else{
						if (songShen) {
							((AddHome)context).afterSongShen();
						}else{
							((AddHome)context).afterAgain();
						}
					}
				}else{
					// A rejected request ends the upload as a rejected first request does.
					mDialog.dismiss();
					Toast.makeText(context, result.get(1).toString(), Toast.LENGTH_SHORT).show();
					if (SaveAppData.getParam(context, "upload", "0").equals("2")) {
						((AddOld)context).afterAgain();
					}else {
						((AddHome)context).afterAgain();
					}
				}
			}
			
			public void onProgress(int arg0) {
				
			}
		});
	}
	
	/**
	 * The checks run in order and stop at the first failure, so only one toast shows. For example,
	 * an empty amount reports 请输入金额 even when no image is chosen.
	 */
	public static boolean checkDatas(String amount,String accountingsubjectId,String creatAt,String oaItemId,List<String> list){
		if(TextUtils.isEmpty(amount)){
			Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
			return false;
		}else if(list.size()<1){
			Toast.makeText(context, "请选择票据", Toast.LENGTH_SHORT).show();
			return false;
		}else if(checkDate(creatAt)){
			Toast.makeText(context, "请选择正确日期", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(accountingsubjectId)){
			Toast.makeText(context, "请选择项目名称", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(oaItemId)){
			Toast.makeText(context, "请选择票据类别", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/** 日期早于当前时间时返回false，否则（包括无法解析）返回true */
	public static boolean checkDate(String date){
		// Only the day is parsed, so the input becomes midnight of that date. Today's date is
		// therefore earlier than now and passes, while tomorrow's date is not earlier and is
		// refused.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");  
		try {
		  	Date inputDate = sdf.parse(date);
		  	Date date2 = new Date();
			if (inputDate.getTime() < date2.getTime()) {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return true;
	}
}
