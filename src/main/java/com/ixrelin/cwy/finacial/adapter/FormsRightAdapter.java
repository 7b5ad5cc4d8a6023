/*
 * Lists FormsContent records as rows of name, opening amount (amountqc) and amount, the same way
 * as FormsLeftAdapter but with the forms_right_child layout. A new row is inflated on every call.
 * The marker value 空 in either amount is shown as "0".
 */
package com.ixrelin.cwy.finacial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.FormsContent;

import java.util.List;

public class FormsRightAdapter extends BaseAdapter {
	Context context;
	List<FormsContent> list;

	public FormsRightAdapter(Context context, List<FormsContent> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FormsContent getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity for this cast; the layout must contain the three
		// tv_content ids looked up below.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.forms_right_child, null);
		
		TextView title_name = (TextView) view.findViewById(R.id.tv_content_cname);
		TextView title_start = (TextView) view.findViewById(R.id.tv_content_cstart);
		TextView title_end = (TextView) view.findViewById(R.id.tv_content_cend);
		
		// The amount must be non-null since equals is called on it; 空 becomes "0", and any other
		// text is shown as is.
		if(list.get(position).getAmount().equals("空")){
			title_end.setText("0");
		}else{
			title_end.setText(list.get(position).getAmount());
		}
		
		// Same substitution for the opening amount, so an empty-marked start shows "0".
		if(list.get(position).getAmountqc().equals("空")){
			title_start.setText("0");
		}else{
			title_start.setText(list.get(position).getAmountqc());
		}
		
		title_name.setText(list.get(position).getName());
		return view;
	}
}
