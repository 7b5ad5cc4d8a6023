/*
 * Shows AssetDataInfo records as rows of title, beginning balance and ending balance. It uses the
 * list and inflater inherited from ListViewAdapter and recycles rows through a ViewHolder stored
 * in each view's tag.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.info.AssetDataInfo;

import java.util.ArrayList;

public class AssetFragmentAdapter extends ListViewAdapter<AssetDataInfo> {

	public AssetFragmentAdapter(Context context, ArrayList<AssetDataInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its views looked up only when no recycled view is offered;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forms_content_child, null);
			holder = new ViewHolder();
			holder.tv_content_cname = (TextView) convertView.findViewById(R.id.tv_content_cname);
			holder.tv_content_cstart = (TextView) convertView.findViewById(R.id.tv_content_cstart);
			holder.tv_content_cend = (TextView) convertView.findViewById(R.id.tv_content_cend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// toString is called on title and both balances, so none of them may be null.
		holder.tv_content_cname.setText(list.get(position).getTitle().toString());
		holder.tv_content_cstart.setText(list.get(position).getBeginningBalance().toString());
		holder.tv_content_cend.setText(list.get(position).getEndingBalance().toString());
		return convertView;
	}

	/**
	 * Caches the three text views of one row so rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView tv_content_cname;
		private TextView tv_content_cstart;
		private TextView tv_content_cend;
	}
}
