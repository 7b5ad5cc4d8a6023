/*
 * Login screen. On creation it clears the shared photo path list and several saved filter keys,
 * then fills in the username and password saved last time. The login button checks both fields and
 * passes them to LoginData.handleData along with the checkbox state. The trial button opens
 * PopLogin with loginClick as its listener. Picking a role there shows GetPhone until its
 * "getPhone" flag is saved; after that, it logs in as the chosen role.
 */
package com.ixrelin.cwy.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.login.LoginData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

public class Login extends MyActivity{

	private Button bt_login;
	private EditText et_username;
	private EditText et_password;
	private CheckBox cb_savePassword;
	PopLogin popLogin;
	GetPhone getPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Clears leftover state from an earlier session before the form is built.
		PhotoWallActivity.paths.clear();
		SaveAppData.removeKey(this, "startAt");
	    SaveAppData.removeKey(this, "endAt");
	    SaveAppData.removeKey(this, "minAmount");
	    SaveAppData.removeKey(this, "maxAmount");
	    SaveAppData.removeKey(this, "oaItemId");
	    SaveAppData.removeKey(this, "accountingsubjectId");
	    SaveAppData.removeKey(this, "boss");
	    SaveAppData.removeKey(this, "queryUserId");
		init();
	}

	private void init(){
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		cb_savePassword = (CheckBox) findViewById(R.id.cb_savePassword);
		bt_login = (Button) findViewById(R.id.bt_login);
		// bt_try is declared near the end of the class but is assigned here, before its listener
		// is set.
		bt_try = (Button) findViewById(R.id.bt_try);

		lastLogin();

		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhugeSDK.getInstance().track(getApplicationContext(), "点击登录");
				String username = et_username.getText().toString();
				String password = et_password.getText().toString();
				boolean savePassword = cb_savePassword.isChecked();

				// The username is checked before the password, so at most one toast shows per tap.
				if(TextUtils.isEmpty(username)) {
					Toast.makeText(Login.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(password)){
					Toast.makeText(Login.this,"密码不能为空",Toast.LENGTH_SHORT).show();
				} else {
					LoginData.handleData(Login.this, username, password, savePassword);
				}
			}
		});
		bt_try.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZhugeSDK.getInstance().track(getApplicationContext(), "点击试用");
				// Passing isRed lets PopLogin highlight the role that was picked last.
				popLogin = new PopLogin(Login.this, new loginClick(),isRed);
				popLogin.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	/** 填入上次保存的用户名和密码 */
	private void lastLogin(){
		String username = (String) SaveAppData.getParam(this, "username", "");
		String password = (String) SaveAppData.getParam(this, "password", "");
		et_username.setText(username);
		et_password.setText(password);
	}
	
	/**
	 * Maps each role button to an isRed value from 1 to 4 and a role label that serves as the
	 * username. Cancel dismisses the popup and returns. An unknown id leaves the username empty
	 * and carries on.
	 */
	class loginClick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			String username = "";
			switch (v.getId()) {
			case R.id.bt_lv1:
				isRed = 1;
				username = "普通员工";
				break;
			case R.id.bt_lv2:
				isRed = 2;
				username = "部门经理";
				break;
			case R.id.bt_lv3:
				isRed = 3;
				username = "财务人员";
				break;
			case R.id.bt_lv4:
				isRed = 4;
				username = "老板";
				break;
			case R.id.bt_cancel:
				popLogin.dismiss();
				return;
			default:
				username = "";
			}
			// The flag defaults to false, so on a fresh install the first role pick shows GetPhone
			// centred over bt_try instead of logging in.
			boolean isPop = (Boolean) SaveAppData.getParam(Login.this, "getPhone", false);
			if (!isPop) {
				getPhone = new GetPhone(Login.this);
				getPhone.showAtLocation(bt_try, Gravity.CENTER, 0, 0);
			}else {
				ZhugeSDK.getInstance().track(getApplicationContext(), username);
				// Trial logins send the role label with a fixed password and pass false for the
				// save flag.
				String passsword = "123456";
				boolean cbLogin = false;
				LoginData.handleData(Login.this, username, passsword, cbLogin);
			}
		}
	}

	private Button bt_try;
	
	/**
	 * Static, so the last picked role lasts beyond this activity instance and is highlighted in
	 * later popups in the same process.
	 */
	static int isRed = 0;
}
