/*
 * Shows a list of EntityHomeData as rows of date, name and sum. Each row is a StaffItem that
 * inflates its own layout and keeps its three TextViews as fields. getView builds a new StaffItem
 * only when no view is passed in for reuse. Otherwise it casts the recycled view and rewrites its
 * text.
 */
package com.ixrelin.cwy.home.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {

	/**
	 * Set from position at the start of each getView and read back later in the same call. This is
	 * its only use.
	 */
	private int index;
	private ArrayList<EntityHomeData> hd_arr;
	private Context context;
	
	public MyAdapter(Context context,ArrayList<EntityHomeData> hd_arr){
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
		// The id is the row's position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		index = position;
		StaffItem item;
		if(convertView == null){
		item = new StaffItem(context);
		item.setLayoutParams(new AbsListView.LayoutParams(
	            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}else{
			// The recycled view is assumed to be a StaffItem built here. Any other view type would
			// throw ClassCastException.
			item = ((StaffItem)convertView);
		}
		item.tv_item_date.setText(hd_arr.get(index).getDate());
		item.tv_item_name.setText(hd_arr.get(index).getName());
		item.tv_item_sum.setText(hd_arr.get(index).getSum());
		return item;
	}
	
	class StaffItem extends LinearLayout {
				
		public TextView tv_item_date;
		public TextView tv_item_name;
		public TextView tv_item_sum;
		
		
		/**
		 * The shorter constructors chain down to the three-argument one, which does the inflation.
		 */
		public StaffItem(Context mcontext) {
			this(mcontext, null);
		}

		public StaffItem(Context mcontext, AttributeSet attrs) {
			this(mcontext, attrs, 0);
		}

		public StaffItem(Context mcontext, AttributeSet attrs, int defStyleAttr) {
			super(mcontext, attrs, defStyleAttr);
			// Inflating with this as the root attaches the layout's contents under this
			// LinearLayout, so the findViewById calls below can find the three TextViews.
			LayoutInflater.from(mcontext).inflate(R.layout.staff_page_item, this);
			tv_item_date = (TextView) findViewById(R.id.tv_item_date);
			tv_item_name = (TextView) findViewById(R.id.tv_item_name);
			tv_item_sum = (TextView) findViewById(R.id.tv_item_sum);
			
		}
	}
}
