/*
 * Loads the choice lists for the reimbursement screens: item names, accounting subjects and review
 * users. Each loader posts the stored session and user ids and reads the reply list, with the
 * status at index 0, the message at 1 and a JSON array at 2. It builds entities, fills the given
 * Spinner with their names in the same order, and hands the list to the screen chosen by level. A
 * spinner position therefore equals a list index, so the screen can map a selection back to its
 * id.
 */
package com.ixrelin.cwy.util.add;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.finacial.UploadActivity;
import com.ixrelin.cwy.shaixuan.SelectData;
import com.ixrelin.cwy.shaixuan.SelectName;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;
import java.util.List;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetBaseData {
	
	/**获取添加报销的基础信息项目名称
	 */
	public static void GetBaseDataItem(final int level,final Context con,final View v){
		final List<AccountItemEntity> listItem=new ArrayList<AccountItemEntity>();
		final Line<String,Object> params=new Line<String,Object>();
		params.put("userSessionId", SaveAppData.getParam(con, "userSessionId", ""));
		params.put("oaUserId", SaveAppData.getParam(con, "oaUserId", ""));
		API.getItemByOaUserId(con, params, new HttpCallback() {
			@Override
			public void onResult(String json) {
				org.zalmevia.android.util.List<Object> list=new org.zalmevia.android.util.List<Object>(json);
				int lenth=list.size();
				try {
					// A non-OK reply shows the server message from index 1, as the other loaders do.
					// The JSON list is read from index 2 of the response.
					if (lenth>0 && !"OK".equals(list.get(0).toString())) {
						Toast.makeText(con, list.get(1).toString(), Toast.LENGTH_SHORT).show();
					} else if (lenth>0) {
						JSONArray item = new JSONArray(list.get(2).toString());
						if (item.length()==0) {
							// A placeholder with id "0" keeps the spinner from being empty; no 全部
							// entry is added in this case, even at level 2.
							listItem.add(new AccountItemEntity("0", "无"));
						}else {
							if (level==2) {
								// At level 2 a leading 全部 entry with an empty id shifts the server
								// entries to position 1 onward.
								listItem.add(new AccountItemEntity("", "全部"));
							}
							for (int i = 0; i < item.length(); i++) {
								JSONObject obj = new JSONObject(item.get(i).toString());
								listItem.add(new AccountItemEntity(obj.getString("Id"), obj.getString("itemName")));
							}
						}
						ArrayList<String> spXiangmu = new ArrayList<String>();
						for (int i = 0; i < listItem.size(); i++) {
							spXiangmu.add(i, listItem.get(i).getItemName());
						}
						ArrayAdapter<String> xiangmuAdapter = new ArrayAdapter<String>(con, R.layout.spinner_text,spXiangmu);
						xiangmuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						((Spinner) v).setAdapter(xiangmuAdapter);
						switch (level) {
						case 1:
							((AddHome) con).initDataItem(listItem);
							break;
						case 2:
							((SelectData) con).initDataItem(listItem);
							break;
						case 5:
							((AddOld) con).initDataItem(listItem);
							break;
						case 3:
							((UploadActivity) con).initDataItem(listItem);
							break;
						default:
							break;
						}
						
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onProgress(int arg0) {
			}
		});
	}
	/**获取添加报销的基础信息项目编号
	 */
	public static void GetBaseDataSubject(final int level,final Context con,final View v){
		final List<AccountSubjectEntity> listSubject=new ArrayList<AccountSubjectEntity>();
		final Line<String,Object> params=new Line<String,Object>();
		params.put("userSessionId", SaveAppData.getParam(con, "userSessionId", ""));
		params.put("oaUserId", SaveAppData.getParam(con, "oaUserId", ""));
		API.getAccountSubjectByOaUserId(con, params, new HttpCallback() {
			@Override
			public void onResult(String json) {
				org.zalmevia.android.util.List<Object> list =new org.zalmevia.android.util.List<Object>(json);
				int lenth=list.size();
				if (lenth>0) {
					if("OK".equals(list.get(0).toString())){
						try {
							JSONArray item = new JSONArray(list.get(2).toString());
							if (item.length()==0) {
								listSubject.add(new AccountSubjectEntity("0", "无"));
							}else {
								if (level==2) {
									listSubject.add(new AccountSubjectEntity("", "全部"));
								}
								for (int i = 0; i < item.length(); i++) {
									JSONObject obj = new JSONObject(item.get(i).toString());
									listSubject.add(new AccountSubjectEntity(obj.getString("aId"),obj.getString("aName")));
								}
							}
							ArrayList<String> spLeibie = new ArrayList<String>();
							for (int i = 0; i < listSubject.size(); i++) {
								spLeibie.add(i, listSubject.get(i).getaName());
							}
							ArrayAdapter<String> leibieAdapter = new ArrayAdapter<String>(con, R.layout.spinner_text,spLeibie);
							leibieAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							((Spinner) v).setAdapter(leibieAdapter);
							switch (level) {
							case 1:
								((AddHome) con).initDataSubject(listSubject);
								break;
							case 2:
								((SelectData) con).initDataSubject(listSubject);
								break;
							case 5:
								((AddOld) con).initDataSubject(listSubject);
							default:
								break;
							}
						} catch (Exception e) {
						}
					}else{
						Toast toast = Toast.makeText(con,list.get(1).toString(), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
			@Override
			public void onProgress(int arg0) {
			}
		});
	}
	/**获取添加报销的基础信息送审名称
	 */
	public static void GetBaseDataName(final int level,final Context con,final View v){
		final List<SelectName> listName=new ArrayList<SelectName>();
		final Line<String,Object> params=new Line<String,Object>();
		params.put("userSessionId", SaveAppData.getParam(con, "userSessionId", ""));
		params.put("oaUserId", SaveAppData.getParam(con, "oaUserId", ""));
		// The stored HomeActivity state picks the status sent: 0 sends 1, 1 sends 3 and 2 sends 2.
		// Any other value sends no status.
		int homeState=((int) SaveAppData.getParam(con, "HomeActivity", 0));
		switch (homeState) {
		case 0: {
			params.put("reimbursementStatus", 1);
			break;
		}
		case 1: {
			params.put("reimbursementStatus", 3);
			break;
		}
		case 2: {
			params.put("reimbursementStatus", 2);
			break;
		}
		}
		API.getReimbursementUser(con, params, new HttpCallback() {
			@Override
			public void onResult(String json) {
				org.zalmevia.android.util.List<Object> list = new org.zalmevia.android.util.List<Object>(json);
				int lenth = list.size();
				if (lenth > 0) {
					if ("OK".equals(list.get(0).toString())) {
						try {
							JSONArray item = new JSONArray(list.get(2).toString());
							if (item.length() == 0) {
								listName.add(new SelectName("0", "无"));
							} else {
								if (level == 2) {
									listName.add(new SelectName("", "全部"));
								}
								for (int i = 0; i < item.length(); i++) {
									JSONObject obj = new JSONObject(item.get(i).toString());
									// queryUserId becomes the entry id and oaUserName its label.
									listName.add(new SelectName(obj.getString("queryUserId"), obj.getString("oaUserName")));
								}
							}
							ArrayList<String> spLeibie = new ArrayList<String>();
							for (int i = 0; i < listName.size(); i++) {
								spLeibie.add(i, listName.get(i).getName());
							}
							ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(con,R.layout.spinner_text, spLeibie);
							nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							((Spinner) v).setAdapter(nameAdapter);
							switch (level) {
							case 2:
								((SelectData) con).initDataName(listName);
								break;
							default:
								break;
							}
						} catch (Exception e) {
						}
					} else {
						Toast toast = Toast.makeText(con,list.get(1).toString(), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
			@Override
			public void onProgress(int arg0) {
				
			}
		});
	}
}
