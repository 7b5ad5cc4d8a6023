/*
 * Runs the login request and, on success, stores the returned session and identity fields,
 * registers the device for push, and opens the home screen that matches the user's department and
 * role. handleData keeps the Context and a blocking progress dialog in static fields, and the
 * callback, sendDevice and enHome all reuse them, so those must run after handleData on the same
 * Activity. Values go both into public static fields and into SaveAppData, and sendDevice and
 * enHome read them back from SaveAppData.
 */
package com.ixrelin.cwy.util.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeBossActivity;
import com.ixrelin.cwy.home.HomeFinacialActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.umeng.message.UmengRegistrar;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;
import org.json.JSONObject;

public class LoginData {
	/**
	 * The callback, sendDevice and enHome share these, and each handleData call overwrites them.
	 */
	static Context context;
	static AlertDialog mDialog=null;
	/**
	 * These hold copies from the last successful login reply. A failed reply leaves them
	 * unchanged.
	 */
	public static String userSessionId; 
	public static String oaUserId;
	public static String companyId;
	public static String currentCompanyName;
	/**
	 * 登陆处理
	 * @param con
	 * @param username
	 * @param password
	 * @param savePassword
	 */
	public static void handleData(Context con,final String username,final String password,final boolean savePassword){
		context=con;
		 Line<String, Object> params = new Line<String, Object>();
		 params.put("username", username);
		 params.put("password", Util.md5(password));
		 // The dialog is not cancelable, so the back key cannot close it while the request runs.
		 // Each branch of the callback dismisses it.
		 mDialog = new AlertDialog.Builder(context).create();
		 mDialog.setCancelable(false);
		 mDialog.show();
		 mDialog.setContentView(R.layout.nulldialogbackgrount);
		 TextView nulltext=(TextView)mDialog.findViewById(R.id.nulltext);
		 nulltext.setText("正在登录...");
		 // The stored home-screen code is cleared here. If enHome then finds no matching home
		 // page, no code from an earlier login remains.
		 SaveAppData.removeKey(context, "loginActivity");
		 API.login(context, params, new HttpCallback() {
			public void onProgress(int bytesSent) {

			}

			public void onResult(String json) {
				List<Object> data = new List<Object>(json);
				if (data.size() > 0) {
					// When the first element is "OK", the second element is the user JSON object.
					// Otherwise the second element is the error text.
					if("OK".equals(data.get(0).toString())){
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(data.get(1).toString());
							userSessionId = jsonobject.getString("userSessionId");//保存用户session
							Log.i("Tu", "userSessionId::----------received");
							oaUserId = jsonobject.getString("oaUserId");//当前用户ID
							Log.i("Tu", "oaUserId::----------"+oaUserId);
							String oaUserRoleId = jsonobject.getString("oaUserRoleId");//角色Id
							String oaUserDepId = jsonobject.getString("oaUserDepId");//部门Id
							String oaUserName = jsonobject.getString("oaUserName");//当前用户名称
							companyId = jsonobject.getString("companyId");//当前用户企业Id
							Log.i("Tu", "companyId::----------"+companyId);
							String currentOaUserRoleType = jsonobject.getString("currentOaUserRoleType");//角色种类Id
							String currentOaUserDepType = jsonobject.getString("currentOaUserDepType");//部门种类Id
							currentCompanyName=jsonobject.getString("currentCompanyName");//当前公司名称
							SaveAppData.setParam(context, "currentOaUserDepType", currentOaUserDepType);
							SaveAppData.setParam(context, "oaUserName", oaUserName);
							SaveAppData.setParam(context, "userSessionId", userSessionId);
							SaveAppData.setParam(context, "oaUserId", oaUserId);
							SaveAppData.setParam(context, "oaUserRoleId", oaUserRoleId);
							SaveAppData.setParam(context, "oaUserDepId", oaUserDepId);
							SaveAppData.setParam(context, "companyId", companyId);
							SaveAppData.setParam(context, "currentOaUserRoleType", currentOaUserRoleType);
							
						} catch (Exception e) {
						}
						// These calls come after the setParam calls because both methods read
						// their inputs back from SaveAppData.
						sendDevice();//调用发送用户信息的方法
						enHome(username,password,savePassword);
						mDialog.dismiss();
					}else{
						mDialog.dismiss();
						Toast toast = Toast.makeText(context, data.get(1).toString(), Toast.LENGTH_SHORT);
						toast.show();//登陆失败data.get(1).toString()
					}
				} else {
					mDialog.dismiss();
					Toast.makeText(context, "服务器连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		 });
	}
	/**
	 * 发送用户信息，判断推送设备
	 */
	 private static void sendDevice() {
	        // Posts the push registration id with the stored user and company ids. The reply is
	        // ignored.
	        String deviceId = UmengRegistrar.getRegistrationId(context);
			 Line<String, Object> params = new Line<String, Object>();
			 params.put("userId", SaveAppData.getParam(context, "oaUserId", ""));
			 params.put("companyId", SaveAppData.getParam(context, "companyId", ""));//当前所在公司Id
			 params.put("deviceId", deviceId);//设备唯一标识id
			 params.put("deviceType", "A");//设备类型   Android的为字母A
			 API.getUserDevice(context, params, new HttpCallback() {
					public void onProgress(int bytesSent) {

					}

						public void onResult(String json) {
							
						}
						});
		}
	
	/**
	 * 进入主页前的数据处理
	 * @param username
	 * @param password
	 * @param savePassword
	 */
	public static void enHome(String username,String password,boolean savePassword){
		//如果保存密码才保存
		if(savePassword){
			SaveAppData.setParam(context, "username", username);
			SaveAppData.setParam(context, "password", password);
		}
		// The home page is chosen by department type, then by role type. For example, department
		// "3" with role "2" opens HomeManagerActivity and stores 2. Department "1", any unlisted
		// value, or an empty stored value leaves mIntent null, so no screen change happens.
		Intent mIntent=null;
		//获取首页进入参数。1 为员工首页 ;2 为经理首页 ；3 为财务首页 ；4 为老板首页
		//获取当前登入人的部门类别以及身份等级
		String currentOaUserDepType=(String) SaveAppData.getParam(context, "currentOaUserDepType","");
		String currentOaUserRoleType=(String) SaveAppData.getParam(context, "currentOaUserRoleType","");
		switch (currentOaUserDepType) {
		//.currentOaUserDepType当前登陆用户部门类别1：市场部2：财务部3：人事专员
		case "1"://市场部
			break;
		case "2"://财务部      
			mIntent=new Intent(context,HomeFinacialActivity.class); 
			SaveAppData.setParam(context, "loginActivity", 3);
			break;
		case "3"://人事专员  
			switch (currentOaUserRoleType) {			  //当前登陆用户职位的类别1：员工2：经理3：老板
			case "1"://员工类型       
				mIntent=new Intent(context,HomeActivity.class);
				SaveAppData.setParam(context, "loginActivity", 1);
				break;
			case "2"://经理类型     
				mIntent=new Intent(context,HomeManagerActivity.class);
				SaveAppData.setParam(context, "loginActivity", 2);
				break;
			case "3"://老板类型       
				mIntent=new Intent(context,HomeBossActivity.class);
				SaveAppData.setParam(context, "loginActivity", 4);
				break;
			}
			break;
		}
		//有对应的首页时才跳转
		if(mIntent!=null){
			// The caller also dismisses the dialog afterwards, and a second dismiss has no effect.
			// finish() needs context to be an Activity.
			mDialog.dismiss();
			context.startActivity(mIntent);
			((Activity)context).finish();			
		}
	}
}
