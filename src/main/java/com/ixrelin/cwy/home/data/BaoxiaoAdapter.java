/*
 * Feeds a ListView with rows built from a list of EntityHomeData. Each row is a StaffItem inflated
 * from staff_page_item; getView fills its date, name and sum texts and shows or hides its image
 * from the entry's status string. The list passed to the constructor is kept and read on every
 * call, so the rows reflect its contents whenever the list view redraws.
 */
package com.ixrelin.cwy.home.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.R;

import java.util.ArrayList;

public class BaoxiaoAdapter extends BaseAdapter {
	private Context context;// 传递过来的Context
	private ArrayList<EntityHomeData> hd_arr;
	/**
	 * Overwritten with the position at the start of each getView call and only read within that
	 * same call.
	 */
	private int index;

	// 引入构造方法
	public BaoxiaoAdapter(Context context, ArrayList<EntityHomeData> hd_arr) {
		this.context = context;
		this.hd_arr = hd_arr;
	}

	@Override
	public int getCount() {
		return hd_arr.size();
	}

	@Override
	public EntityHomeData getItem(int position) {
		return hd_arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		index = position;
		StaffItem item;
		// A null convertView means there is no row to recycle, so a new StaffItem is inflated. The
		// cast in the else branch holds because this adapter only ever returns StaffItem rows.
		if (convertView == null) {
			item = new StaffItem(context);
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		} else {
			item = (StaffItem) convertView;
		}
		item.tv_item_date.setText(hd_arr.get(index).getDate());
		item.tv_item_name.setText(hd_arr.get(index).getName());
		item.tv_item_sum.setText(hd_arr.get(index).getSum());
		// Status "0" shows the image and "1" hides it while keeping its space. Any other value
		// leaves whatever visibility the recycled row already had.
		switch (hd_arr.get(index).getStatu()) {
		case "0":
			item.iv_isshow.setVisibility(View.VISIBLE);
			break;
		case "1":
			item.iv_isshow.setVisibility(View.INVISIBLE);
			break;
		}
		return item;
	}

	/**
	 * Row view that inflates staff_page_item into itself and keeps the views found by id, so
	 * getView can set them without repeated lookups.
	 */
	class StaffItem extends LinearLayout {

		public TextView tv_item_date;
		public TextView tv_item_name;
		public TextView tv_item_sum;
		public ImageView iv_isshow;

		public StaffItem(Context mcontext) {
			this(mcontext, null);
		}

		public StaffItem(Context mcontext, AttributeSet attrs) {
			this(mcontext, attrs, 0);
		}

		public StaffItem(Context mcontext, AttributeSet attrs, int defStyleAttr) {
			super(mcontext, attrs, defStyleAttr);
			LayoutInflater.from(mcontext).inflate(R.layout.staff_page_item,
					this);
			tv_item_date = (TextView) findViewById(R.id.tv_item_date);
			tv_item_name = (TextView) findViewById(R.id.tv_item_name);
			tv_item_sum = (TextView) findViewById(R.id.tv_item_sum);
			iv_isshow= (ImageView) findViewById(R.id.iv_isshow);
		}
	}
}
