/*
 * Renders CashJournalInfo entries as journal rows using a single row layout, marking each row from
 * its status code. Status "1" shows 收 with the amountget value, and status "2" shows 支 with the
 * amountout value. Date and item are always shown, and rows are recycled through a BankHolder kept
 * in the view's tag.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.info.CashJournalInfo;

import java.util.ArrayList;

public class BankJournalAdapter extends ListViewAdapter<CashJournalInfo>{

	public BankJournalAdapter(Context context, ArrayList<CashJournalInfo> list) {
		super(context, list);
	}
	
	/**
	 * Holds only the status of the row currently being bound; it is overwritten on every getView
	 * call.
	 */
	private String status;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("bankhAdapter", "bankAdapter");
		BankHolder holder = null;
		if(convertView == null){
			// Every row uses the out layout, whatever the status.
			convertView = inflater.inflate(R.layout.finacial_account_item_out,
					null);
			holder = new BankHolder();
			holder.tv_account_out_date = (TextView) convertView
					.findViewById(R.id.tv_account_out_date);
			holder.tv_account_out_kind = (TextView) convertView
					.findViewById(R.id.tv_account_out_kind);
			holder.tv_account_out_sum = (TextView) convertView
					.findViewById(R.id.tv_account_out_sum);
			holder.tv_account_out_mark = (TextView) convertView
					.findViewById(R.id.tv_account_out_mark);
			convertView.setTag(holder);
		} else {
			holder = (BankHolder) convertView.getTag();
		}
		status = list.get(position).getStatus().toString();
		// Any status other than "1" or "2" sets neither mark nor sum, so a recycled row keeps the
		// text it showed before.
		if(status.equals("1")){
			holder.tv_account_out_mark.setText("收");
			holder.tv_account_out_sum.setText(list.get(position).getAmountget().toString());
		}else if(status.equals("2")){
			holder.tv_account_out_mark.setText("支");
			holder.tv_account_out_sum.setText(list.get(position).getAmountout().toString());
		}
		
		// toString is called on date and item, so both must be non-null.
		holder.tv_account_out_date.setText(list.get(position).getDate().toString());
		holder.tv_account_out_kind.setText(list.get(position).getItem().toString());
		return convertView;
	}
	
	/**
	 * Caches the four text views of one row, including the mark view that shows the status marker.
	 */
	class BankHolder {
		private TextView tv_account_out_date;
		private TextView tv_account_out_kind;
		private TextView tv_account_out_sum;
		private TextView tv_account_out_mark;

	}

}
