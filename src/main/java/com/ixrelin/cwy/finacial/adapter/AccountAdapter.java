/*
 * Binds a list of AccountItem records to rows, picking one of two row layouts from each item's
 * state flag. getView inflates a new row on every call without reusing convertView. It fills date
 * and kind as given and reformats the sum to two decimal places.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.AccountItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<AccountItem> hd_arr;
	public AccountAdapter(Context context,ArrayList<AccountItem> hd_arr){
		this.context=context;
		this.hd_arr=hd_arr;
	}
	@Override
	public int getCount() {
		return hd_arr.size();
	}
	@Override
	public AccountItem getItem(int position) {
		return hd_arr.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountItem item=hd_arr.get(position);
		View view;
		TextView account_date;
		TextView account_kind;
		TextView account_sum;
		// A true state uses the out layout and a false state the in layout; each branch must look
		// up ids that exist in its own layout.
		if(item.isState()){
			// The context passed to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			view=((Activity) context).getLayoutInflater().inflate(R.layout.finacial_account_item_out, null);
			account_date=(TextView)view.findViewById(R.id.tv_account_out_date);
			account_kind=(TextView)view.findViewById(R.id.tv_account_out_kind);
			account_sum=(TextView)view.findViewById(R.id.tv_account_out_sum);
		}else{
			view=((Activity) context).getLayoutInflater().inflate(R.layout.finacial_account_item_in, null);
			account_date=(TextView)view.findViewById(R.id.tv_account_in_date);
			account_kind=(TextView)view.findViewById(R.id.tv_account_in_kind);
			account_sum=(TextView)view.findViewById(R.id.tv_account_in_sum);			
		}
		account_date.setText(item.getDaytime());
		account_kind.setText(item.getKinds());
		String sum=item.getSum();
		DecimalFormat df=new DecimalFormat("0.00");
		// The sum string must parse as a double, or NumberFormatException is thrown; "12.5" is
		// shown as "12.50" and "3" as "3.00".
		sum=df.format(Double.parseDouble(sum));
		account_sum.setText(sum);
		return view;
	}
	
}
