/*
 * Lists ZiLiaoItem documents as rows of name and period; ZiliaoResultActivity uses it with
 * ZiliaoActivity.lists. getView inflates a new row each call without using convertView, and the
 * item id is simply the position.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.ZiLiaoItem;

import java.util.ArrayList;

public class ZiLiaoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ZiLiaoItem> hd_arr;

	public ZiLiaoAdapter(Context context, ArrayList<ZiLiaoItem> hd_arr) {
		this.context = context;
		this.hd_arr = hd_arr;
	}

	@Override
	public int getCount() {
		return hd_arr.size();
	}

	@Override
	public ZiLiaoItem getItem(int position) {
		return hd_arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView name, time;
		// The context must be an Activity, or this cast fails with ClassCastException.
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.ziliao_item, null);
		name = (TextView) view.findViewById(R.id.doc_name);
		time = (TextView) view.findViewById(R.id.doc_time);

		ZiLiaoItem item = hd_arr.get(position);
		name.setText(item.getDocumentName());
		// Year Y and month M render as Y年M月, and no zero padding is added to the month here.
		time.setText(item.getDocumentYear()+"年"+item.getDocumentMonth()+"月");
		return view;
	}

}
