/*
 * Requests profit rows for a date and hands them to one static listener as a list of ProfitInfo.
 * The request sends the saved userSessionId, and the reply has a status at index 0 and a JSON
 * array of rows at index 2.
 */
package com.ixrelin.cwy.finacial.datas;

import android.content.Context;
import android.util.Log;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.info.ProfitInfo;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfitData {

	/**
	 * Static, so one listener serves every request and every instance.
	 */
	static onGetDataListener listener;

	public static void getProfitData(final Context context, String date) {
		// Each request fills its own list, so two replies never mix their rows.
		final ArrayList<ProfitInfo> listData = new ArrayList<ProfitInfo>();
		Line<String, Object> params = new Line<String, Object>();
		params.put("userSessionId",
				SaveAppData.getParam(context, "userSessionId", ""));
		params.put("date", date);

		API.getProfitData(context, params, new HttpCallback() {

			@Override
			public void onResult(String s) {
				List<Object> data = new List<Object>(s);
				Log.i("profit", data.toString());

				// Any other status, or an empty reply, produces no callback at all.
				if (data.size() > 0 && data.get(0).equals("OK")) {

					try {
						JSONArray jsonArray = new JSONArray(data.get(2)
								.toString());
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = new JSONObject(
										jsonArray.get(i).toString());
								// optString returns an empty string for a missing key, so a row
								// with absent fields is still added rather than dropped.
								listData.add(new ProfitInfo(jsonObject
										.optString("lineNumber"), jsonObject
										.optString("companyId"), jsonObject
										.optString("monthAmount"), jsonObject
										.optString("time"), jsonObject
										.optString("psId"), jsonObject
										.optString("yearAmount"), jsonObject
										.optString("title")));
							}
						}
						// Called with an empty list when the array is empty. A listener must
						// already be set through setListener before the reply arrives.
						listener.ongetData(listData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onProgress(int arg0) {

			}
		});

	}

	public static void getInvoiceData() {

	}

	public interface onGetDataListener {
		public void ongetData(ArrayList<ProfitInfo> listData);
	}

	/**
	 * An instance method that writes the static field, so the last listener set replaces the
	 * previous one for all later replies.
	 */
	public void setListener(onGetDataListener listener) {
		GetProfitData.listener = listener;
	}
}
