/*
 * Sends a password change for the stored user and shows the server's reply. alterData keeps the
 * Context in a static field, hashes both passwords with Util.md5, adds the saved username and
 * session id, and passes the shared static callback to API.alterPassword. That callback later
 * reads the same static context to show toasts and to call finish(), so the Context passed in must
 * be an Activity.
 */
package com.ixrelin.cwy.util.alter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;

public class AlterData {
	static Context context;
	public static void alterData(Context con,String oldPassword,String newPassword){
		context=con;
		 Line<String, Object> params = new Line<String, Object>();
		 params.put("username",SaveAppData.getParam(context, "username", ""));
		 params.put("oldpassword",Util.md5(oldPassword));
		 params.put("newpassword",Util.md5(newPassword));
		 params.put("userSessionId",SaveAppData.getParam(context, "userSessionId", ""));
		 API.alterPassword(context, params, mAlterDataListener);
	}

	private static HttpCallback mAlterDataListener = new HttpCallback() {
		public void onProgress(int bytesSent) {

		}

		public void onResult(String json) {
			List<Object> data = new List<Object>(json);
			if (data.size() > 0) {
				// On success the saved username and password keys are cleared and the calling
				// screen closes.
				if("OK".equals(data.get(0).toString())){
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					
					SaveAppData.removeKey(context, "username");
					SaveAppData.removeKey(context, "password");
					((Activity)context).finish();
				}else{
					// Failure replies carry the message at index 1. A third element equal to "OUT"
					// also opens Login and closes this screen.
					Toast.makeText(context, data.get(1).toString(), Toast.LENGTH_SHORT).show();
					if(data.size()>2){
						if(data.get(2).toString().equals("OUT")){
							Intent intent=new Intent(context,Login.class);
							context.startActivity(intent);
							((Activity)context).finish();
						}
					}
				}
			}
		}
	};
}
