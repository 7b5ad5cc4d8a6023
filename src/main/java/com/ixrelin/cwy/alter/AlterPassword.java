/*
 * Lets the user change their password from three text fields. Tapping the confirm button reads all
 * three and shows a toast if any is empty. Otherwise it hands them to checkData, which passes the
 * old and new password to AlterData.alterData only when both new entries match. The old password
 * is not checked here; it is sent along as typed.
 */
package com.ixrelin.cwy.alter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.util.alter.AlterData;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 修改密码
 */
public class AlterPassword extends MyActivity {
	private EditText et_oldpassword, et_newpassword1, et_newpassword2;
	private Button bt_queding;
	private String oldPassword, newPassword1, newPassword2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		// 统计挂件
		ZhugeSDK.getInstance().track(getApplicationContext(), "修改密码");
		init();
	}

	// 返回
	public void goBack(View v) {
		finish();
	}

	private void init() {
		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		et_newpassword1 = (EditText) findViewById(R.id.et_newpassword1);
		et_newpassword2 = (EditText) findViewById(R.id.et_newpassword2);
		bt_queding = (Button) findViewById(R.id.bt_queding);

		bt_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are re-read on every tap, so the three member strings always hold the
				// latest entry.
				oldPassword = et_oldpassword.getText().toString();
				newPassword1 = et_newpassword1.getText().toString();
				newPassword2 = et_newpassword2.getText().toString();
				if (TextUtils.isEmpty(oldPassword)
						|| TextUtils.isEmpty(newPassword1)
						|| TextUtils.isEmpty(newPassword2)) {
					Toast.makeText(AlterPassword.this, "请输入数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					checkData(oldPassword, newPassword1, newPassword2);
				}

			}
		});
	}

	private void checkData(String oldPassword, String newPassword1,
			String newPassword2) {
		// Matching is exact and case-sensitive: "abc" against "abc " fails because of the trailing
		// space.
		if (!newPassword1.equals(newPassword2)) {
			Toast.makeText(AlterPassword.this, "新密码两次输入不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			// 统计挂件
			ZhugeSDK.getInstance()
					.track(getApplicationContext(), "确定修改密码");
			AlterData.alterData(AlterPassword.this, oldPassword, newPassword1);
		}
	}
}
