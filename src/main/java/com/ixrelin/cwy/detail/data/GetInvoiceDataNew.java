/*
 * Requests invoices of a given status with the stored session, user and company ids, builds an
 * InvoiceDataInfo from each object in element 2 of the reply, and delivers the list to a single
 * static listener. setListener is an instance method writing that static field, so the listener
 * must be in place before a reply comes back and serves every request. Absent invoice fields
 * become empty strings.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.util.Log;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.info.InvoiceDataInfo;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInvoiceDataNew {
	/**
	 * One listener for all requests, replaced by each setListener call. A null listener makes an
	 * OK reply throw NullPointerException in the callback.
	 */
	static onGetDataListener listener;
	public static void getInvoiceData(final Context context, String status){    
		Line<String, Object> params = new Line<String,Object>();
		// Each request fills a list of its own, so a new one neither empties a shown list nor mixes
		// into it.
		final ArrayList<InvoiceDataInfo> listData = new ArrayList<InvoiceDataInfo>();
		// Writes a fixed log line on every call.
		Log.i("qqqqqqqqq", "dddddddddddddddddddddddd");


		params.put("status", status);

		params.put("userSessionId", SaveAppData.getParam(context,"userSessionId",""));
		params.put("oaUserId", SaveAppData.getParam(context,"oaUserId",""));
		params.put("companyId", SaveAppData.getParam(context,"companyId",""));
		API.getInvoiceData(context, params, new HttpCallback() {
			
			@Override
			public void onResult(String result) {
				List<Object> data = new List<Object>(result);
				// Empty or non-OK replies are dropped and the listener is never told.
				if(data.size()>0){
					if("OK".equals(data.get(0).toString())){
						try {
							// Invoices come from element 2 of the reply, and element 1 is skipped.
							JSONArray jsonArray = new JSONArray(data.get(2).toString());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = new   JSONObject(jsonArray.get(i).toString());
								if (jsonArray.length() > 0) {
				                    // Because optString yields "" for missing keys, every object
				                    // in the array produces an entry.
				                    listData.add(new InvoiceDataInfo(
				                    		jsonObject.optString("invoiceId"),
				                    		jsonObject.optString("applyOaUserId"),
				                    		jsonObject.optString("applyAt"),
				                    		jsonObject.optString("ticketUnit"), 
				                    		jsonObject.optString("nameOfGoods"), 
				                    		jsonObject.optString("number"), 
				                    		jsonObject.optString("measurementUnit"),
				                            jsonObject.optString("unitPrice"), 
				                            jsonObject.optString("total"), 
				                            jsonObject.optString("remarks"), 
				                            jsonObject.optString("status"), 
				                            jsonObject.optString("handleUser"), 
				                            jsonObject.optString("handleUserPhone"), 
				                            jsonObject.optString("handleUserId"), 
				                            jsonObject.optString("handleDate"),
				                            jsonObject.optString("modifyByOaUserId"), 
				                            jsonObject.optString("modifyAt"), 
				                            jsonObject.optString("companyId")
				                            
				                    		));
				                }
								
							}
							// An empty invoice array still calls the listener, with an empty list.
							listener.ongetData(listData);
						} catch (JSONException e) {
							// A parse error skips the listener entirely, so no partial list is
							// delivered.
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void onProgress(int progress) {
				
			}
		});
	}
	public interface onGetDataListener {
		void ongetData(ArrayList<InvoiceDataInfo> datas);
	}
	public static void getInvoiceData(){
		
	}
	/**
	 * Sets the shared static field, so the call affects all requests, not just this instance.
	 */
	public void setListener(onGetDataListener listener) {
		GetInvoiceDataNew.listener = listener;
	}
}
