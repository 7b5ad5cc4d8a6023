package org.zalmevia.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * Shows lines in an item layout: each key of keyToViewId puts line.get(key) into the view of that
 * id (a text, or a drawable id for an ImageView). A Checkable item shows the line's "checked" flag.
 */
public class DmoListAdapter extends BaseAdapter {

	private Context context;
	private int itemLayoutId;
	private Line<String, Integer> keyToViewId;
	private List<Line<String, Object>> dataSet = new List<Line<String, Object>>();

	public DmoListAdapter(Context context, int itemLayoutId, Line<String, Integer> keyToViewId) {
		this.context = context;
		this.itemLayoutId = itemLayoutId;
		this.keyToViewId = keyToViewId;
	}

	public void refreshDataSet(List<Line<String, Object>> dataSet) {
		this.dataSet = dataSet;
		notifyDataSetChanged();
	}

	/** The lines whose "checked" flag is true, in list order. */
	public List<Line<String, Object>> getCheckedDataSet() {
		List<Line<String, Object>> checked = new List<Line<String, Object>>();
		for (Line<String, Object> line : dataSet) {
			if (Boolean.TRUE.equals(line.get("checked"))) {
				checked.add(line);
			}
		}
		return checked;
	}

	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public Line<String, Object> getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
		}
		Line<String, Object> line = dataSet.get(position);
		for (String key : keyToViewId.keySet()) {
			View v = view.findViewById(keyToViewId.get(key));
			Object value = line.get(key);
			if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value.toString());
			} else if (v instanceof ImageView && value instanceof Integer) {
				((ImageView) v).setImageResource((Integer) value);
			}
		}
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(Boolean.TRUE.equals(line.get("checked")));
		}
		return view;
	}
}
