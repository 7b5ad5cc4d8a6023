/*
 * Sends one invoice line to the server after checking that its required fields are filled in.
 * upLoadInvoiceData first stores the context in the static con field, then runs checkDatas, whose
 * toasts need con. It then builds the parameter map and calls API.upLoadInvoiceData, and an "OK"
 * reply closes the calling NewInvoiceDetailActivity.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.detail.NewInvoiceDetailActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class UpLoadInvoiceData {
	private static Context con;
	public static void upLoadInvoiceData(final Context context, String invoiceId, String ticket, String name, String number, String measurement,String unitPrice,
			String total, String other,String mark) {
		final Line<String,Object> params = new Line<String,Object>();
		// invoiceId is sent only when mark is "fragment"; a null mark throws here because equals
		// is called on it.
		if(mark.equals("fragment")){
			params.put("invoiceId", invoiceId);
		}
		// Must be set before checkDatas runs, since its toasts use con.
		con = context;
		if(checkDatas(ticket,name,number,measurement,unitPrice,total)){
			params.put("userSessionId", SaveAppData.getParam(context, "userSessionId", ""));
			params.put("ticketUnit", ticket);
			params.put("nameOfGoods", name);
			params.put("number", number);
			params.put("measurementUnit", measurement);
			params.put("unitPrice", unitPrice);
			params.put("total", total);
			params.put("remarks", other);
			// status is always sent as "0"; remarks are not checked and may be empty.
			params.put("status", "0");
		API.upLoadInvoiceData(context, params, new HttpCallback() {
			@Override
			public void onResult(String result) {
				List<Object> data = new List(result);
				if(data.size()>0){
					Log.i("11111",data.get(0).toString());
					// Only an "OK" first element closes the screen, and the cast requires context
					// to be a NewInvoiceDetailActivity, otherwise a ClassCastException is thrown.
					if("OK".equals(data.get(0).toString())){
						((NewInvoiceDetailActivity)context).finish();
					}
				}
			}
			@Override
			public void onProgress(final int mCurrentProgress) {
				
			}

		});
		}
	}
	/**
	 * Returns true only when all six fields are non-empty, with null counting as empty; otherwise
	 * it toasts a prompt for the first empty field in argument order and returns false, so at most
	 * one toast appears.
	 */
	private static boolean checkDatas(String ticket, String name,
			String number, String measurement, String unitPrice, String total) {
		if(TextUtils.isEmpty(ticket)){
			Toast.makeText(con, "请输入受票单位", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name)){
			Toast.makeText(con, "请输入货服名称", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(number)){
			Toast.makeText(con, "请输入数量", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(measurement)){
			Toast.makeText(con, "请输入计量单位", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(unitPrice)){
			Toast.makeText(con, "请输入单价", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(total)){
			Toast.makeText(con, "请输入总价", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
}
