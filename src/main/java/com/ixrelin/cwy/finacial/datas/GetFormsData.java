/*
 * Loads report data for a date and fills list views and labels passed in by the caller.
 * GetFormData1 sends status "1" and expects a reply with a status at index 0, five row groups at
 * indexes 1 to 5 and a totals object at index 6. Each group goes to a ListView through
 * FormsLeftAdapter. GetFormData2 sends status "2" to a separate endpoint and fills one ListView
 * through FormsRightAdapter. Both turn each row into a FormsContent built from the same six keys.
 */
package com.ixrelin.cwy.finacial.datas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.finacial.adapter.FormsLeftAdapter;
import com.ixrelin.cwy.finacial.adapter.FormsRightAdapter;
import com.ixrelin.cwy.finacial.entities.FormsContent;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFormsData {

	/**
	 * The map must hold ListViews under "zc1", "zc2", "fz1", "fz2" and "fz3" and TextViews under
	 * each totals key used below.
	 */
	public static void GetFormData1(final Context context,
			final Map<String, View> maps, String time) {

		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", SaveAppData.getParam(context, "oaUserId", ""));
		params.put("status", "1");
		params.put("time", time);

		API.getAppReportData(context, params, new HttpCallback() {

			@Override
			public void onResult(String result) {

				List<Object> json = new List<Object>(result);

				// Only an exact "OK" status takes this branch; anything else goes to the message
				// and login handling.
				if ("OK".equals(json.get(0).toString())) {

					if (json.size() > 0) {
						List<Object> json1 = new List<Object>(json.get(1)
								.toString());
						List<FormsContent> list1 = new List<FormsContent>();
						for (int i = 0; i < json1.size(); i++) {
							try {
								JSONObject data = new JSONObject(json1.get(i)
										.toString());
								// Arguments are name, amount, bId, rId, time and amountqc in that
								// order; a row missing any of these keys throws and is dropped.
								FormsContent fc = new FormsContent(data.get(
										"name").toString(), data.get("amount")
										.toString(), data.get("bId")
										.toString(),
										data.get("rId").toString(), data.get(
												"time").toString(),
										data.get("amountqc").toString());
								list1.add(fc);
							} catch (JSONException e) {
							}
						}
						ListView zc1 = (ListView) maps.get("zc1");
						zc1.setAdapter(new FormsLeftAdapter(context, list1));

						// Groups are taken by fixed position, so a reply with fewer than seven
						// elements cannot be read past its last group.
						List<Object> json2 = new List<Object>(json.get(2)
								.toString());
						List<FormsContent> list2 = new List<FormsContent>();
						for (int i = 0; i < json2.size(); i++) {
							try {
								JSONObject data = new JSONObject(json2.get(i)
										.toString());
								FormsContent fc = new FormsContent(data.get(
										"name").toString(), data.get("amount")
										.toString(), data.get("bId")
										.toString(),
										data.get("rId").toString(), data.get(
												"time").toString(),
										data.get("amountqc").toString());
								list2.add(fc);
							} catch (JSONException e) {
								System.out.println("err===" + e);
							}
						}
						ListView zc2 = (ListView) maps.get("zc2");
						zc2.setAdapter(new FormsLeftAdapter(context, list2));

						List<Object> json3 = new List<Object>(json.get(3)
								.toString());
						List<FormsContent> list3 = new List<FormsContent>();
						for (int i = 0; i < json3.size(); i++) {
							try {
								JSONObject data = new JSONObject(json3.get(i)
										.toString());
								FormsContent fc = new FormsContent(data.get(
										"name").toString(), data.get("amount")
										.toString(), data.get("bId")
										.toString(),
										data.get("rId").toString(), data.get(
												"time").toString(),
										data.get("amountqc").toString());
								list3.add(fc);
							} catch (JSONException e) {
								System.out.println("err===" + e);
							}
						}
						ListView fz1 = (ListView) maps.get("fz1");
						fz1.setAdapter(new FormsLeftAdapter(context, list3));

						List<Object> json4 = new List<Object>(json.get(4)
								.toString());
						List<FormsContent> list4 = new List<FormsContent>();
						for (int i = 0; i < json4.size(); i++) {
							try {
								JSONObject data = new JSONObject(json4.get(i)
										.toString());
								FormsContent fc = new FormsContent(data.get(
										"name").toString(), data.get("amount")
										.toString(), data.get("bId")
										.toString(),
										data.get("rId").toString(), data.get(
												"time").toString(),
										data.get("amountqc").toString());
								list4.add(fc);
							} catch (JSONException e) {
								System.out.println("err===" + e);
							}
						}
						ListView fz2 = (ListView) maps.get("fz2");
						fz2.setAdapter(new FormsLeftAdapter(context, list4));

						List<Object> json5 = new List<Object>(json.get(5)
								.toString());
						List<FormsContent> list5 = new List<FormsContent>();
						for (int i = 0; i < json5.size(); i++) {
							try {
								JSONObject data = new JSONObject(json5.get(i)
										.toString());
								FormsContent fc = new FormsContent(data.get(
										"name").toString(), data.get("amount")
										.toString(), data.get("bId")
										.toString(),
										data.get("rId").toString(), data.get(
												"time").toString(),
										data.get("amountqc").toString());
								list5.add(fc);
							} catch (JSONException e) {
								System.out.println("err===" + e);
							}
						}
						ListView fz3 = (ListView) maps.get("fz3");
						fz3.setAdapter(new FormsLeftAdapter(context, list5));
						// The totals are read in sequence from one object, so a missing key stops
						// the rest. For example, if "fzTotal" is absent, ldzcTotal, nldzcTotal,
						// zcTotal, ldfzTotal and nldfzTotal are already set, while fzTotal and
						// ownerTotal keep their old text.
						try {
							JSONObject data = new JSONObject(json.get(6)
									.toString());
							TextView tv = (TextView) maps.get("ldzcTotal");
							tv.setText(data.get("ldzcTotal").toString());
							TextView tv1 = (TextView) maps.get("nldzcTotal");
							tv1.setText(data.get("nldzcTotal").toString());
							TextView tv2 = (TextView) maps.get("zcTotal");
							tv2.setText(data.get("zcTotal").toString());
							TextView tv3 = (TextView) maps.get("ldfzTotal");
							tv3.setText(data.get("ldfzTotal").toString());
							TextView tv4 = (TextView) maps.get("nldfzTotal");
							tv4.setText(data.get("nldfzTotal").toString());
							TextView tv5 = (TextView) maps.get("fzTotal");
							tv5.setText(data.get("fzTotal").toString());
							TextView tv6 = (TextView) maps.get("ownerTotal");
							tv6.setText(data.get("ownerTotal").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					// The message at index 1 is shown, and the screen is finished only when index
					// 2 is "OUT", after the login screen starts.
					Toast.makeText(context, json.get(1).toString(), Toast.LENGTH_SHORT).show();
					if (json.size() > 2) {
						if (json.get(2).toString().equals("OUT")) {
							final Intent intent = new Intent(context,
									Login.class);
							context.startActivity(intent);
							((Activity) context).finish();
						}
					}
				}
			}

			@Override
			public void onProgress(int arg0) {
			}

		});
	}

	/**
	 * listView must be a ListView. A non-OK reply or an empty first group leaves it unchanged and
	 * shows nothing.
	 */
	public static void GetFormData2(final Context con, final View listView,
			String time) {

		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", SaveAppData.getParam(con, "oaUserId", ""));
		params.put("status", "2");
		params.put("time", time);

		API.getAppReportData2(con, params, new HttpCallback() {

			@Override
			public void onResult(String result) {

				List<Object> json = new List<Object>(result);
				if ("OK".equals(json.get(0).toString())) {

					List<Object> json1 = new List<Object>(json.get(1)
							.toString());

					if (json1.size() > 0) {

						List<FormsContent> list = new List<FormsContent>();

						for (int i = 0; i < json1.size(); i++) {

							try {
								JSONObject data = new JSONObject(json1.get(i)
										.toString());

								// Here amountqc is passed second and amount last, the reverse of
								// GetFormData1, so the adapter sees the two amounts in swapped
								// slots.
								FormsContent fc = new FormsContent(data.get(
										"name").toString(), data.get("amountqc")
										.toString(), data.get("bId")
										.toString(),
										data.get("rId").toString(), data.get(
												"time").toString(),
										data.get("amount").toString());
								list.add(fc);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The adapter is replaced on each pass with the rows gathered so far,
							// so after the last pass it holds every parsed row.
							ListView listview = (ListView) listView;
							listview.setAdapter(new FormsRightAdapter(con, list));
						}

					}
				}
			}

			@Override
			public void onProgress(int arg0) {

			}
		});
	}
}
