/*
 * Loads tax reminder data for a date and shows it as titles with child rows in an
 * ExpandableListView, plus a total in a TextView. The request uses a fixed begincode of "2221".
 * Content rows and title rows are both read from the first group of the reply's index 1. Each
 * title collects the content rows whose id matches its aCode, and the title amounts are summed for
 * the total.
 */
package com.ixrelin.cwy.finacial.datas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.finacial.adapter.RemindAdapter;
import com.ixrelin.cwy.finacial.entities.RemindContent;
import com.ixrelin.cwy.finacial.entities.RemindTitle;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.text.DecimalFormat;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRemindData {

	public static void GetRemindDatas(final Context con,
			final View expandList, String time, final View sumView) {

		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", SaveAppData.getParam(con, "oaUserId", ""));
		params.put("begincode", "2221");
		params.put("time", time);

		API.getTaxData(con, params, new HttpCallback() {

			@Override
			public void onResult(String result) {

				// A null reply only prints a line and leaves both views unchanged.
				if (result == null) {

					System.out.println("kongzhi");
				} else {
					List<Object> json = new List<Object>(result);

					// The status must be exactly "Ok"; an "OK" reply goes to the error branch.
					if ("Ok".equals(json.get(0).toString())) {
						List<Object> json1 = new List<Object>(json.get(1)
								.toString());

						if (json1.size() > 0) {
							// Each element here becomes a RemindContent from twoCode, memo and
							// amount; elements that fail to parse are skipped.
							List<Object> json2 = new List<Object>(json1.get(0)
									.toString());
							List<RemindContent> list_c = new List<RemindContent>();
							RemindContent rc;
							for (int i = 0; i < json2.size(); i++) {
								try {
									JSONObject data = new JSONObject(json2.get(
											i).toString());
									rc = new RemindContent(data
											.get("twoCode").toString(), data
											.get("memo").toString(), data.get(
											"amount").toString());
									list_c.add(rc);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Title rows come from the same first group. Each one gathers every
							// content row whose getId() equals its aCode. For example, a title
							// with aCode "A" and two rows with twoCode "A" holds both rows.
							List<Object> json5 = new List<Object>(json1.get(0)
									.toString());
							List<RemindTitle> list = new List<RemindTitle>();
							RemindTitle rt;
							for (int i = 0; i < json5.size(); i++) {
								try {
									JSONObject data = new JSONObject(json5.get(
											i).toString());
									String aCode = data.get("aCode")
											.toString();
									List<RemindContent> list_p = new List<RemindContent>();
									for (int j = 0; j < list_c.size(); j++) {
										if (list_c.get(j).getId().equals(aCode)) {
											list_p.add(list_c.get(j));
										}
									}
									rt = new RemindTitle(data.get("aCode")
											.toString(), data.get("aName")
											.toString(),
											data.get("amount").toString(),
											list_p);
									list.add(rt);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							RemindAdapter remindAdapter = new RemindAdapter(
									con, list);
							((ExpandableListView) expandList)
									.setAdapter(remindAdapter);
							// Each title's getSum() string is parsed as a double, so a non-numeric
							// value throws NumberFormatException and the total is not shown. Sums
							// of "12.5" and "3" give 15.5, which the format shows as "15.50".
							double sum = 0;
							for (int i = 0; i < list.size(); i++) {
								sum = sum
										+ Double.parseDouble(list.get(i)
												.getSum());
							}
							DecimalFormat df = new DecimalFormat("###0.00");
							((TextView) sumView).setText(String.valueOf(df
									.format(sum)));
						}
					} else {
						// Unlike GetFormsData, the screen is finished on every non-"Ok" status,
						// not only when index 2 is "OUT".
						Toast.makeText(con, json.get(1).toString(), Toast.LENGTH_SHORT).show();
						if (json.size() > 2) {
							if (json.get(2).toString().equals("OUT")) {
								final Intent intent = new Intent(con,
										Login.class);
								con.startActivity(intent);
							}
						}
						((Activity) con).finish();
					}
				}
			}

			@Override
			public void onProgress(int arg0) {

			}
		});
	}
}
