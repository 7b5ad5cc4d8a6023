/*
 * Shows InvoiceDataInfo records as rows of ticket unit, total and application time. Rows are
 * recycled through a ViewHolder kept in the view tag. The time is cut to its first ten characters
 * when it is at least that long.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.info.InvoiceDataInfo;

import java.util.ArrayList;

public class InvoiceItemAdapter extends ListViewAdapter<InvoiceDataInfo>{

	public InvoiceItemAdapter(Context context, ArrayList<InvoiceDataInfo> list) {
		super(context, list);
	}

	/**
	 * Scratch holder for the shortened time of the row being bound; each call overwrites it.
	 */
	private String data;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invoice_item, null);
			holder = new ViewHolder();
			holder.tv_invoice_unit = (TextView) convertView.findViewById(R.id.tv_invoice_unit);
			holder.tv_invoice_number = (TextView) convertView.findViewById(R.id.tv_invoice_number);
			holder.tv_invoice_time = (TextView) convertView.findViewById(R.id.tv_invoice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Show only the date part when the value is long enough to contain one
		if(list.get(position).getApplyAt().toString().length() >= 10){
			// A 19-character value keeps only characters 0 to 9, while a 9-character value goes to
			// the else branch and is shown whole.
			data = list.get(position).getApplyAt().toString().substring(0, 10);
			holder.tv_invoice_time.setText(data);
		}else{
			holder.tv_invoice_time.setText(list.get(position).getApplyAt().toString());
		}
		
		// toString is called on ticket unit and total, so both must be non-null.
		holder.tv_invoice_unit.setText(list.get(position).getTicketUnit().toString());
		holder.tv_invoice_number.setText(list.get(position).getTotal().toString());
		return convertView;
	}

	/**
	 * Caches the three text views of an invoice row.
	 */
	class ViewHolder {
		private TextView tv_invoice_unit;;
		private TextView tv_invoice_number;
		private TextView tv_invoice_time;
	}
}
