/*
 * Feeds a two-level expandable list of tax reminders. The groups are the RemindTitle objects of
 * the list given to the constructor, and a group's children are that title's contents. Each row
 * view is inflated anew and filled with the name or memo and the amount string as stored.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.RemindContent;
import com.ixrelin.cwy.finacial.entities.RemindTitle;

import java.util.List;

/**
 * 纳税提醒的两级列表: each group is a tax title with its amount, its children the details under it.
 */
public class RemindAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The list is held, not copied, so changes to it show only after the list view refreshes.
	 */
	private List<RemindTitle> items;

	public RemindAdapter(Context context, List<RemindTitle> list) {
		this.context = context;
		items = list;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A title whose contents are null makes this throw, so every title needs a list, even an
		// empty one.
		return items.get(groupPosition).getContents().size();
	}

	@Override
	public RemindTitle getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public RemindContent getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getContents().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflated with a null parent, so the root's layout attributes are not applied against the
		// list.
		View view = LayoutInflater.from(context).inflate(R.layout.remind_title_item, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_remind_title_name);
		TextView tv_sum = (TextView) view.findViewById(R.id.tv_remind_title_sum);
		tv_name.setText(getGroup(groupPosition).getName());
		tv_sum.setText(getGroup(groupPosition).getSum());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.remind_content_item, null);
		TextView tv_memo = (TextView) view.findViewById(R.id.tv_remind_content_memo);
		TextView tv_sum = (TextView) view.findViewById(R.id.tv_remind_content_sum);
		tv_memo.setText(getChild(groupPosition, childPosition).getMemo());
		tv_sum.setText(getChild(groupPosition, childPosition).getSum());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows cannot be selected, so tapping one does nothing in the list.
		return false;
	}
}
