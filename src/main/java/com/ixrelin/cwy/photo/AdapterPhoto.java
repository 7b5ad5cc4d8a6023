/*
 * Each lookup goes through items(), which picks the source again on every call, so count, item and
 * view always agree and follow changes the caller makes to the given list or to the album. The
 * tick comes from each item's select flag, so a caller that flips the flag and then calls
 * notifyDataSetChanged gets the grid redrawn with the new ticks.
 */
package com.ixrelin.cwy.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrelin.cwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of pictures with a tick on the chosen ones. It shows the list it is given when that is not
 * null, otherwise the album's pictures; with neither it is empty.
 */
public class AdapterPhoto extends BaseAdapter {

	private Context context;
	private EntityPhotoAlbum aibum;
	private ArrayList<EntityPhotoItem> gl_arr;

	public AdapterPhoto(Context context, EntityPhotoAlbum aibum, ArrayList<EntityPhotoItem> gl_arr) {
		this.context = context;
		this.aibum = aibum;
		this.gl_arr = gl_arr;
	}

	/**
	 * The given list wins over the album even when it is empty. With neither source a fresh empty
	 * list is returned each time, so getCount gives 0.
	 */
	private List<EntityPhotoItem> items() {
		if (gl_arr != null) {
			return gl_arr;
		}
		if (aibum != null) {
			return aibum.getBitList();
		}
		return new ArrayList<EntityPhotoItem>();
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; its picture and tick are both set again below, so
		// nothing from the row's earlier picture is left showing.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_wall_item, parent, false);
		}
		EntityPhotoItem item = items().get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo_wall_item);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_photo_wall_check);
		ImageLoader.getInstance().displayImage("file://" + item.getPath(), iv);
		check.setImageResource(item.isSelect() ? R.drawable.photo_wall_checked : R.drawable.photo_wall_unchecked);
		return convertView;
	}
}
