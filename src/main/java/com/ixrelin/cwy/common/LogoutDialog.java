/*
 * Static helpers that end the user's session. LogoutDialog asks for confirmation and, on approval,
 * runs LogOut. LogOut and LogOutNoExit both send the stored userSessionId to API.logout, and from
 * the reply callback they open Login and finish the current screen. The context passed in must be
 * an Activity, because the callbacks cast it to one to finish it.
 */
package com.ixrelin.cwy.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * 公共退出登录及Dialog对话框
 */
public class LogoutDialog {
	/**
	 * Shared by all three methods and overwritten on each call. The callbacks read it when they
	 * run, so they use the context from the most recent call.
	 */
	static Context context;

	// 提示框
	public static void LogoutDialog(Context con) {
		context = con;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 退出登录
				LogOut(context);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 退出登录
	public static void LogOut(Context con) {
		context = con;
		final Line<String, Object> params = new Line<String, Object>();
		String userSessionId = (String) SaveAppData.getParam(context,
				"userSessionId", "");
		// With no stored session id, no request is sent and nothing else happens.
		if (userSessionId.length() > 0) {
			params.put("userSessionId", userSessionId);
			API.logout(context, params, new HttpCallback() {
				public void onProgress(int rate) {
					// 进度可以在这里体现
				}

				public void onResult(String result) {
					// 返回网络结果
					List<Object> json = new List<Object>(result);
					// 有返回内容则跳转到登录页
					if (json.size() > 0) {
						// Any non-empty reply counts as success here, and the saved login data is
						// left in place.
						Intent intent = new Intent(context, Login.class);
						context.startActivity(intent);
						((Activity) context).finish();
					}
				}
			});
		}
	}

	
	// 退出登录,不完全退出
	public static void LogOutNoExit(Context con) {
		context = con;
		final Line<String, Object> params = new Line<String, Object>();
		String userSessionId = (String) SaveAppData.getParam(context,
				"userSessionId", "");
		if (userSessionId.length() > 0) {
			params.put("userSessionId", userSessionId);
			API.logout(context, params, new HttpCallback() {
				public void onProgress(int rate) {
					// 进度可以在这里体现
				}

				public void onResult(String result) {
					// 返回网络结果
					List<Object> json = new List<Object>(result);
					// 返回OK则清除登录信息并跳转到登录页
					if (json.size() > 0) {
					String resultString = json.get(0).toString();
					// Unlike LogOut, this acts only when the first reply item reads exactly "OK".
					// It then removes the session id, user name and password before going to
					// Login.
					if("OK".equals(resultString)){
						SaveAppData.removeKey(context, "userSessionId");
						SaveAppData.removeKey(context, "username");
						SaveAppData.removeKey(context, "password");
						Intent intent = new Intent(context, Login.class);
						context.startActivity(intent);
						((Activity) context).finish();
					}
					}
				}
			});
		}
	}

}
