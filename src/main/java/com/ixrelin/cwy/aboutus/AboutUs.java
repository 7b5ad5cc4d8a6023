/*
 * Shows the installed version name, then asks the server for the version XML and fills in the
 * newest version when the callback returns. A button opens a bottom popup whose call button opens
 * the dialer on the customer service number. A new popup is made on each tap and kept in popCallUs
 * so that CallClick can dismiss it, so CallClick works only for a popup stored there.
 */
package com.ixrelin.cwy.aboutus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.update.ParseVersionXml;

import java.io.ByteArrayInputStream;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

/**
 * 关于我们：应用名称、当前版本、服务器上的最新版本，以及拨打客服。
 */
public class AboutUs extends MyActivity {

	private TextView tv_version;
	private TextView tv_new_version;
	private Button bt_callus;
	private PopCallUs popCallUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_new_version = (TextView) findViewById(R.id.tv_new_version);
		bt_callus = (Button) findViewById(R.id.bt_callus);

		// getVersionName gives "" when the package lookup fails, so the label then ends right
		// after the colon.
		tv_version.setText("当前版本：" + getVersionName());
		tv_new_version.setText("最新版本：正在获取...");
		// The label shows the pending text until onResult replaces it.
		getNewVersion();

		bt_callus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popCallUs = new PopCallUs(AboutUs.this, new CallClick());
				popCallUs.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/** 本应用的版本名 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 从服务器读取最新版本 */
	private void getNewVersion() {
		API.getVersionXML(this, new Line<String, Object>(), new HttpCallback() {
			@Override
			public void onResult(String result) {
				Line<String, String> version = null;
				try {
					// Any failure here, including a null result, is caught and leaves version
					// null, so the label gets the failure text.
					version = ParseVersionXml.readXML(new ByteArrayInputStream(result.getBytes("UTF-8")));
				} catch (Exception e) {
				}
				// The "name" entry wins, then "version"; if both are missing, the fetch counts as
				// failed.
				if (version != null && version.get("name") != null) {
					tv_new_version.setText("最新版本：" + version.get("name"));
				} else if (version != null && version.get("version") != null) {
					tv_new_version.setText("最新版本：" + version.get("version"));
				} else {
					tv_new_version.setText("最新版本：获取失败");
				}
			}

			@Override
			public void onProgress(int progress) {
			}
		});
	}

	/** PopCallUs的两个按钮 */
	class CallClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the switch, so every button closes it and only
			// btn_callus also dials.
			popCallUs.dismiss();
			switch (v.getId()) {
			case R.id.btn_callus:
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + getString(R.string.customer_service_phone)));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	// 返回
	public void GoBack(View v) {
		finish();
	}
}
