/*
 * Loan application form where the user enters an amount in units of ten thousand yuan, picks a
 * term from PopAngleMonth and writes a purpose. The TextWatcher keeps the amount free of a leading
 * zero and at most 50, and monthClick stores the term label in month and the month count in dayss.
 * AngleTry validates these fields, builds the request from them plus saved session values, and
 * sends it with API.addLoan. On an "OK" reply it opens a home screen chosen by the saved "angle"
 * value.
 */
package com.ixrelin.cwy.finacial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.home.HomeBossActivity;
import com.ixrelin.cwy.home.HomeFinacialActivity;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * 天使贷申请界面;
 *
 */
public class AngleTryAcivity extends MyActivity {

	/**
	 * 贷款额度的编辑框和贷款原因的编辑框;
	 **/
	EditText et, why;
	/**
	 * 选择贷款时间的Text;
	 **/
	TextView month;
	/**
	 * 贷款期限(转化为月)的弹出框;
	 **/
	PopAngleMonth popMonth;

	String loanamount,loandeadline,loanpurpose;
	/**
	 * Term in months chosen in monthClick; it stays 0 until a choice is made and for "其他".
	 */
	int dayss = 0;
	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Drops a leading zero by keeping only the second character, e.g. "05" becomes "5";
			// setText re-enters this watcher with the shorter text.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				et.setText(s.subSequence(1, 2));
				et.setSelection(1);
			}
			if (!TextUtils.isEmpty(et.getText())) {
				// Clamps anything above 50 to "50" and moves the cursor to its end, index 2; e.g.
				// typing "75" leaves "50".
				if (Integer.parseInt(et.getText().toString()) > 50) {
					et.setText("50");
					et.setSelection(2);
					Toast.makeText(AngleTryAcivity.this, "贷款金额不能超过50万元",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Centres the text while there is input and goes back to vertical centring once the
			// field is empty.
			if (!TextUtils.isEmpty(et.getText().toString())) {
				et.setGravity(Gravity.CENTER);
			} else {
				et.setGravity(Gravity.CENTER_VERTICAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_angletry);
		month = (TextView) findViewById(R.id.angle_month);
		month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popMonth = new PopAngleMonth(AngleTryAcivity.this,new monthClick());
				popMonth.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		why = (EditText) findViewById(R.id.angle_why);

		et = (EditText) findViewById(R.id.angle_money);
		et.addTextChangedListener(tw);
	}

	// 返回上一个界面;
	public void GoBack(View v) {
		finish();
	}

	// 提交贷款申请;
	public void AngleTry(View v) {
		// An empty amount also passes this test without being parsed; checkDatas then rejects it
		// with its own message.
		if (et.getText().toString().length() <= 0
				|| Double.parseDouble(et.getText().toString()) > 0) {
			loanamount = et.getText().toString();
			loandeadline = month.getText().toString();
			loanpurpose = why.getText().toString();
			if (checkDatas(loanamount, loandeadline)) {
				ZhugeSDK.getInstance().track(getApplicationContext(),"天使贷申请提交");
				Line<String, Object> params = new Line<String, Object>();
				// Appending "0000" turns the entered amount into yuan, e.g. "12" is sent as
				// "120000".
				params.put("loanamount", loanamount+"0000");
				// dayss*3 followed by "0" equals dayss times 30, e.g. 6 months gives "18" + "0" =
				// "180"; for "其他", dayss is 0 and "00" is sent.
				params.put("loandeadline", dayss*3+"0");
				params.put("loanpurpose", loanpurpose);
				params.put("loanman", SaveAppData.getParam(this, "oaUserId", ""));
				params.put("loanclass", "A");
				params.put("userSessionId", SaveAppData.getParam(this, "userSessionId", ""));
				API.addLoan(this, params, new HttpCallback() {

					@Override
					public void onResult(String res) {
						// The reply is parsed as a list: element 0 is "OK" on success, otherwise
						// element 1 is shown as the message, and an empty list is reported as a
						// failed connection.
						List<Object> json = new List<Object>(res);
						if(json.size()>0){
							if (json.get(0).equals("OK")) {
								Toast.makeText(AngleTryAcivity.this,
										"申请贷款信息已提交", Toast.LENGTH_SHORT).show();
								String angle = (String) SaveAppData.getParam(AngleTryAcivity.this,"angle","");
								Intent i = new Intent();
								System.out.println(angle);
								// A saved "angle" of "1" opens HomeFinacialActivity and "2" opens
								// HomeBossActivity; this screen finishes afterwards.
								switch (angle) {
								case "1":
									i = new Intent(
											AngleTryAcivity.this,
											HomeFinacialActivity.class);
									break;
								case "2":
									i = new Intent(AngleTryAcivity.this,
											HomeBossActivity.class);
									break;
								default:
									break;
								}
								startActivity(i);
								finish();
							} else {
								Toast.makeText(AngleTryAcivity.this,
										json.get(1).toString(),
										Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(AngleTryAcivity.this,"连接服务器失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onProgress(int progress) {
					}
				});

			}
		} else {
			Toast.makeText(this, "贷款额度不符合要求", Toast.LENGTH_SHORT).show();
		}
	}

	// 判断贷款额度和贷款期限是否为空;
	private boolean checkDatas(String money, String month) {
		// The amount is checked before the term, so only the first missing field is reported.
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(this, "贷款额度不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(month)) {
			Toast.makeText(this, "贷款期限不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	class monthClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// bt_0 closes without choosing and only resets the gravity if nothing was picked yet;
			// each other button writes its label, centres it and sets dayss, and the popup is
			// dismissed after any click.
			switch (v.getId()) {
			case R.id.bt_0:
				if (TextUtils.isEmpty(month.getText().toString())) {
					month.setGravity(Gravity.CENTER_VERTICAL);
				}
				break;
			case R.id.bt_1:
				month.setText("1个");
				month.setGravity(Gravity.CENTER);
				dayss = 1;
				break;
			case R.id.bt_3:
				month.setText("3个");
				month.setGravity(Gravity.CENTER);
				dayss = 3;
				break;
			case R.id.bt_6:
				month.setText("6个");
				month.setGravity(Gravity.CENTER);
				dayss = 6;
				break;
			case R.id.bt_9:
				month.setText("9个");
				month.setGravity(Gravity.CENTER);
				dayss = 9;
				break;
			case R.id.bt_12:
				month.setText("12个");
				month.setGravity(Gravity.CENTER);
				dayss = 12;
				break;
			case R.id.bt_qt:
				month.setText("其他");
				month.setGravity(Gravity.CENTER);
				dayss = 0;
				break;
			}
			popMonth.dismiss();
		}

	}
}
