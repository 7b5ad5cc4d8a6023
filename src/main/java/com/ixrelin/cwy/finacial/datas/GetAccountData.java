/*
 * Fetches day bill lists from API.listDayBillBy and shows them in caller-supplied views looked up
 * by string keys in a map. Both methods send the same parameters apart from begincode, then parse
 * the reply the same way. Index 0 is a status, index 1 a list whose last element is a summary
 * object and whose other elements are bill rows. Each row becomes an AccountItem in a ListView
 * adapter, and the summary's amountQc and amountQm fill the start and end TextViews.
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
import com.ixrelin.cwy.finacial.adapter.AccountAdapter;
import com.ixrelin.cwy.finacial.entities.AccountItem;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountData {

	/**
	 * The map must hold a ListView under "day" and TextViews under "start" and "end"; otherwise
	 * the casts or setText calls fail.
	 */
	public static void getDayData(final Context context, String time,
			final Map<String, View> mapsday) {

		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", SaveAppData.getParam(context, "oaUserId", ""));
		params.put("time", time);
		// begincode is fixed here, while getBankData takes it from its caller.
		params.put("begincode", "100101");
		params.put("leixing", "2");

		API.listDayBillBy(context, params, new HttpCallback() {
			@Override
			public void onResult(String res) {

				List<Object> jsons = new List<Object>(res);

				// The status check is case-sensitive; any other value is handled as an error reply
				// with its message at index 1.
				if ("OK".equals(jsons.get(0).toString())) {
					List<Object> json = new List<Object>(jsons.get(1)
							.toString());
					int size = json.size();
					if (size > 0) {
						AccountItem item;
						ArrayList<AccountItem> lists = new ArrayList<AccountItem>();
						// The loop stops one short because the last element is the summary, not a
						// row. With four elements, elements 0 to 2 become rows and element 3
						// supplies amountQc and amountQm.
						for (int i = 0; i < size - 1; i++) {
							try {
								JSONObject data = new JSONObject(json.get(i)
										.toString());
								// A status of "J" builds the item with false and the amountJ
								// field; every other status builds it with true and amountD.
								if (data.get("status").toString().equals("J")) {
									item = new AccountItem(false, data.get(
											"time").toString(), data
											.get("memo").toString(), data.get(
											"amountJ").toString());
								} else {
									item = new AccountItem(true, data.get(
											"time").toString(), data
											.get("memo").toString(), data.get(
											"amountD").toString());
								}
								lists.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						ListView day = (ListView) mapsday.get("day");
						day.setAdapter(new AccountAdapter(context, lists));
						// This runs even when the only element is the summary, so the list is
						// empty but the amounts are still set.
						try {
							JSONObject data = new JSONObject(json.get(
									json.size() - 1).toString());

							TextView start = (TextView) mapsday.get("start");
							TextView end = (TextView) mapsday.get("end");
							start.setText(data.getString("amountQc").toString());
							end.setText(data.getString("amountQm").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					// The context is cast to Activity and finished on every non-OK status, even
					// after the login screen is started.
					Toast.makeText(context, jsons.get(1).toString(), Toast.LENGTH_SHORT).show();
					// A third element equal to "OUT" opens the login screen before the current
					// screen is finished.
					if (jsons.size() > 2) {
						if (jsons.get(2).toString().equals("OUT")) {
							final Intent intent = new Intent(context,
									Login.class);
							context.startActivity(intent);
						}
					}
					((Activity) context).finish();
				}

			}

			@Override
			public void onProgress(int value) {
			}
		});
	}

	/**
	 * Same request and parsing as getDayData, but begincode comes from bank and the ListView is
	 * looked up under "bank". A non-OK reply is ignored here: no toast, no login and no finish.
	 */
	public static void getBankData(final Context context, String time,
			final Map<String, View> mapsbank, String bank) {

		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", SaveAppData.getParam(context, "oaUserId", ""));
		params.put("time", time);
		params.put("begincode", bank);
		params.put("leixing", "2");

		API.listDayBillBy(context, params, new HttpCallback() {
			@Override
			public void onResult(String res) {
				List<Object> jsons = new List<Object>(res);

				if ("OK".equals(jsons.get(0).toString())) {
					List<Object> json = new List<Object>(jsons.get(1)
							.toString());
					int size = json.size();
					if (size > 0) {
						AccountItem item;
						ArrayList<AccountItem> lists = new ArrayList<AccountItem>();
						for (int i = 0; i < size - 1; i++) {
							try {
								JSONObject data = new JSONObject(json.get(i)
										.toString());
								if (data.get("status").toString().equals("J")) {
									item = new AccountItem(false, data.get(
											"time").toString(), data
											.get("memo").toString(), data.get(
											"amountJ").toString());
								} else {
									item = new AccountItem(true, data.get(
											"time").toString(), data
											.get("memo").toString(), data.get(
											"amountD").toString());
								}
								lists.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						ListView bank = (ListView) mapsbank.get("bank");
						bank.setAdapter(new AccountAdapter(context, lists));
						try {
							JSONObject data = new JSONObject(json.get(
									json.size() - 1).toString());
							TextView start = (TextView) mapsbank.get("start");
							TextView end = (TextView) mapsbank.get("end");
							start.setText(data.getString("amountQc").toString());
							end.setText(data.getString("amountQm").toString());
						} catch (JSONException e) {
							e.printStackTrace();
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
