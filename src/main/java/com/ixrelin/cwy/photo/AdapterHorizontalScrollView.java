package com.ixrelin.cwy.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelin.cwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnails of the chosen pictures for MyHorizontalScrollView. It reads the live list, so a
 * rebuild after a change shows the list as it is then.
 */
public class AdapterHorizontalScrollView {

	private Context context;
	private List<String> paths;

	public AdapterHorizontalScrollView(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.show_photo_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_show_photo_item);
		ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv);
		return convertView;
	}
}
