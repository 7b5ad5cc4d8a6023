/*
 * Requests invoices of a given status for the stored session, user and company, turns each object
 * in the reply's element 2 into an InvoiceDataInfo and hands the list to a listener. The listener
 * is a static field set through the instance method setListener, so one listener serves every
 * request and must be set before any reply arrives. Fields missing from an invoice become empty
 * strings.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;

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

public class GetInvoiceData {
	/**
	 * Shared by all instances and requests, and the last setListener call wins. If it is still
	 * null when an OK reply is parsed, ongetData throws NullPointerException.
	 */
	static onGetDataListener listener;
	public static void getInvoiceData(final Context context,String status){    
		Line<String, Object> params = new Line<String,Object>();
		// Each request fills a list of its own, so a new one neither empties a shown list nor mixes
		// into it.
		final ArrayList<InvoiceDataInfo> listData = new ArrayList<InvoiceDataInfo>();
		params.put("status", status);
		params.put("userSessionId", SaveAppData.getParam(context,"userSessionId",""));
		params.put("oaUserId", SaveAppData.getParam(context,"oaUserId",""));
		params.put("companyId", SaveAppData.getParam(context,"companyId",""));
		API.getInvoiceData(context, params, new HttpCallback() {
			
			@Override
			public void onResult(String result) {
				List<Object> data = new List<Object>(result);
				// An empty reply, or one whose first element is not "OK", is dropped without
				// calling the listener.
				if(data.size()>0){
					if("OK".equals(data.get(0).toString())){
						try {
							// The invoice array is read from element 2, and element 1 is not used
							// here.
							JSONArray jsonArray = new JSONArray(data.get(2).toString());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = new   JSONObject(jsonArray.get(i).toString());
								if (jsonArray.length() > 0) {
				                    // optString returns "" for absent keys, so a partial invoice
				                    // still yields an entry.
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
							// Called even for an empty array, which then delivers an empty list.
							listener.ongetData(listData);
						} catch (JSONException e) {
							// On a parse error the listener is not called at all, not even with
							// the invoices parsed so far.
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
	 * An instance method that writes the static field, so it affects every request.
	 */
	public void setListener(onGetDataListener listener) {
		GetInvoiceData.listener = listener;
	}
}
