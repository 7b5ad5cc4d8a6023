/*
 * Searches for documents. Two tabs choose between two category lists, which the server receives as
 * rootType 1 or 3, and three spinners choose the category, year and month. allName turns each
 * shown label into the value the server expects. API.queryReport returns a JSON array; on "OK",
 * its third element becomes ZiLiaoItem entries in the static lists and ZiliaoResultActivity opens.
 * Any other reply shows element 1, and an "OUT" in element 2 sends the user to Login.
 */
package com.ixrelin.cwy.finacial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.ZiLiaoItem;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;
import java.util.HashMap;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询资料
 */
public class ZiliaoActivity extends MyActivity {
	Spinner sp1, sp2, sp3;
	TextView tvleft, tvright;
	/**
	 * True while the left tab is selected; it picks sp1's labels and sends rootType "1", otherwise
	 * "3".
	 */
	boolean show = true;
	ImageView iv1, iv2, iv3;
	/**
	 * Set to sp1's label on each search; being static, it outlives this instance.
	 */
	static String choiceName;
	TextView tv, search;
	/**
	 * Static result list, cleared and refilled on each OK reply before ZiliaoResultActivity
	 * starts.
	 */
	static ArrayList<ZiLiaoItem> lists = new ArrayList<ZiLiaoItem>();
	HashMap<String, String> allName = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The map is filled before any listener can read it.
		makeAllName();
		setContentView(R.layout.activity_finacial_ziliao);
		sp1 = (Spinner) findViewById(R.id.ziliao_1);
		sp2 = (Spinner) findViewById(R.id.ziliao_2);
		sp3 = (Spinner) findViewById(R.id.ziliao_3);
		tvleft = (TextView) findViewById(R.id.ziliao_left);
		tvright = (TextView) findViewById(R.id.ziliao_right);
		tv = (TextView) findViewById(R.id.ziliao_show);
		search = (TextView) findViewById(R.id.ziliao_search);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp1.performClick();
			}
		});
		iv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp2.performClick();
			}
		});
		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp3.performClick();
			}
		});
		tvleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only acts on a switch, so tapping the tab that is already active changes
				// nothing.
				if (!show) {
					tvleft.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.asset_checked_bg));
					tvleft.setTextColor(getResources().getColor(
							R.color.color_main));
					tvright.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.profits_uncheck_bg));
					tvright.setTextColor(getResources().getColor(
							R.color.color_white));
					show = true;
					showSpL();
				}
			}
		});
		tvright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (show == true) {
					tvright.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.profits_checked_bg));
					tvright.setTextColor(getResources().getColor(
							R.color.color_main));
					tvleft.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.asset_uncheck_bg));
					tvleft.setTextColor(getResources().getColor(
							R.color.color_white));
					show = false;
					showSpR();
				}
			}
		});
		// The screen opens on the left tab, matching show's initial true.
		showSpL();
		ArrayAdapter<String> adap2 = new ArrayAdapter<String>(this,
				R.layout.spinner_text, getResources().getStringArray(
						R.array.years));
		sp2.setAdapter(adap2);
		ArrayAdapter<String> adap3 = new ArrayAdapter<String>(this,
				R.layout.spinner_text, getResources().getStringArray(
						R.array.months));
		sp3.setAdapter(adap3);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceName = (String) sp1.getSelectedItem();
				// A label missing from allName yields null, so that parameter is sent as null.
				String choiceType = allName.get(choiceName);
				String choiceYear = allName.get(sp2.getSelectedItem());
				String choiceMonth = allName.get(sp3.getSelectedItem());
				String rootType = show ? "1" : "3";
				Line<String, Object> params = new Line<String, Object>();
				params.put("userSessionId", SaveAppData.getParam(
						ZiliaoActivity.this, "userSessionId", ""));
				params.put("rootType", rootType);
				params.put("categoryId", choiceType);
				params.put("documentYear", choiceYear);
				// "全部" maps to "", so documentMonth is left out and the query covers every month.
				if (!TextUtils.isEmpty(choiceMonth))
					params.put("documentMonth", choiceMonth);
				// Disabled during the request; the end of onResult turns it back on on every path,
				// an empty reply included.
				search.setClickable(false);
				search.setText("查询中...");
				API.queryReport(ZiliaoActivity.this, params, new HttpCallback() {

					@Override
					@SuppressLint("ShowToast")
					public void onResult(String res) {
						if (!TextUtils.isEmpty(res)) {
							List<Object> json = new List<Object>(res);
							// Element 0 is the status, element 1 the message and element 2 the
							// payload.
							if (json.get(0).equals("OK")) {
								List<Object> jsons = new List<Object>(json.get(2).toString());
								try {
									// Cleared first so old results never mix with new ones; if
									// parsing fails partway, the entries already added stay and no
									// screen opens.
									lists.clear();
									for (int j = 0; j < jsons.size(); j++) {
										JSONObject data = new JSONObject(jsons
												.get(j).toString());
										ZiLiaoItem zl = new ZiLiaoItem(
												data.getString("documentId"),
												data.getString("documentFile"),
												data.getString("documentName"),
												data.getString("documentYear"),
												data.getString("documentMonth"));
										lists.add(zl);
									}
									// The results screen opens only when at least one document was
									// parsed.
									if (lists.size() > 0) {
										Intent i = new Intent(
												ZiliaoActivity.this,
												ZiliaoResultActivity.class);
										startActivity(i);
									} else {
										Toast.makeText(ZiliaoActivity.this,
												"未查询到数据", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(ZiliaoActivity.this,
										json.get(1).toString(),
										Toast.LENGTH_SHORT).show();
								// A third element of "OUT" sends the user to Login and closes this
								// screen.
								if (json.size() > 2) {
									if (json.get(2).toString().equals("OUT")) {
										Intent intent = new Intent(
												ZiliaoActivity.this, Login.class);
										startActivity(intent);
										finish();
									}
								}
							}
						}
						search.setClickable(true);
						search.setText("开始查询");
					}

					@Override
					public void onProgress(int arg0) {
					}
				});
			}
		});
	}

	/**
	 * A new adapter also resets sp1's selection to its first label.
	 */
	public void showSpL() {
		tv.setText("财务报表");
		ArrayAdapter<String> adap = new ArrayAdapter<String>(this,
				R.layout.spinner_text, getResources().getStringArray(
						R.array.ziliao_l));
		sp1.setAdapter(adap);
	}

	public void showSpR() {
		tv.setText("财务资料");
		ArrayAdapter<String> adap = new ArrayAdapter<String>(this,
				R.layout.spinner_text, getResources().getStringArray(
						R.array.ziliao_r));
		sp1.setAdapter(adap);
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * Maps shown labels to server values, e.g. "利润表" to "5", "2016年" to "2016" and "全部" to "".
	 */
	void makeAllName() {
		// 左类型
		allName.put("资产负债表", "4");
		allName.put("利润表", "5");
		allName.put("业务活动表", "124");
		allName.put("现金流量表", "6");
		// 右类型
		allName.put("基本资料", "7");
		allName.put("财务制度", "8");
		allName.put("税务申报", "156");
		allName.put("发票明细", "166");
		allName.put("月工资表", "10");
		allName.put("银行对账", "169");
		allName.put("固产折旧", "170");
		allName.put("相关合同", "9");
		allName.put("其他备查", "171");
		// 年份
		allName.put("2016年", "2016");
		allName.put("2015年", "2015");
		allName.put("2014年", "2014");
		allName.put("2013年", "2013");
		allName.put("2012年", "2012");
		allName.put("2011年", "2011");
		allName.put("2010年", "2010");
		// 月份
		allName.put("全部", "");
		allName.put("1月", "1");
		allName.put("2月", "2");
		allName.put("3月", "3");
		allName.put("4月", "4");
		allName.put("5月", "5");
		allName.put("6月", "6");
		allName.put("7月", "7");
		allName.put("8月", "8");
		allName.put("9月", "9");
		allName.put("10月", "10");
		allName.put("11月", "11");
		allName.put("12月", "12");
	}
}
