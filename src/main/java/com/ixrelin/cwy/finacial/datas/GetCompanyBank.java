/*
 * Requests the user's company bank list and opens AccountActivity with the bank codes taken from
 * it. The reply carries a status at index 0, a message at index 1 and, on success, a list of
 * objects at index 2 whose aCode values are collected in order.
 */
package com.ixrelin.cwy.finacial.datas;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.finacial.AccountActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.io.Serializable;
import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCompanyBank {
	
	public static void CompanyBanks(final Context context){
		
		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", SaveAppData.getParam(context, "oaUserId", ""));
		
		API.getCompanyBank(context, params, new HttpCallback() {
			
			@Override
			public void onProgress(int arg0) {
				
			}
			
			@Override
			public void onResult(String res) {
				List<Object> json = new List<Object>(res);
				
				// Checking size first keeps an empty reply from failing on index 0.
				if(json.size() > 0 && "OK".equals(json.get(0).toString())){
					
					// The codes are read from index 2, on an "OK" reply only.
					List<Object> jsons = new List<Object>(json.get(2).toString());
					
					// An empty bank list only shows a toast and does not open AccountActivity.
					if(jsons.size() == 0){
						
						Toast.makeText(context,"无银行数据", Toast.LENGTH_SHORT).show();
					}else{
						
						// Codes keep the reply's order; an element that fails to parse or lacks
						// aCode is skipped, so the list can be shorter than the reply.
						java.util.List<String> aCodes = new ArrayList<String>();
						for (int i = 0; i < jsons.size(); i++) {
							try {
								JSONObject json2 = new JSONObject(jsons.get(i).toString());
								String aCode = json2.get("aCode").toString();
								aCodes.add(aCode);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						Intent intent = new Intent(context, AccountActivity.class);
						// ArrayList is Serializable, so the cast selects the Serializable overload
						// of putExtra and the receiver reads the list back under "banks".
						intent.putExtra("banks",(Serializable)aCodes);
						context.startActivity(intent);
					}
				}else if(json.size() > 1){
					// Any other reply shows its message and opens no screen.
					Toast.makeText(context, json.get(1).toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
}
