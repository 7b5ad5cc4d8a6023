/*
 * Feeds an expandable list in which each FormsContents is a group showing its name and start and
 * end sums. Each element of a group's getContents() is a child, cast to FormsContentItem, showing
 * its kind name and start and end sums. Group and child views are inflated anew on every call
 * rather than reusing convertView. Ids are all 0, and children cannot be selected.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.FormsContentItem;
import com.ixrelin.cwy.finacial.entities.FormsContents;

import java.util.ArrayList;
import java.util.List;

public class FormEListAdapter extends BaseExpandableListAdapter {
	/**
	 * The initial empty list is replaced by the constructor argument; passing null makes
	 * getGroupCount throw.
	 */
	List<FormsContents> items = new ArrayList<FormsContents>();
	private Context context;

	public FormEListAdapter(Context con, List<FormsContents> list) {
		context = con;
		items = list;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of its contents, so an empty contents list gives a
		// group with no children.
		return items.get(groupPosition).getContents().size();
	}

	@Override
	public FormsContents getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public FormsContentItem getChild(int groupPosition, int childPosition) {
		// Every element of a group's contents must be a FormsContentItem, or this cast throws
		// ClassCastException.
		return (FormsContentItem) items.get(groupPosition).getContents().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All group and child ids are 0; since hasStableIds returns false, the list does not rely
		// on them to track items.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The context must be an Activity for this cast; a fresh view is built each time.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.forms_content_item, null);
		TextView tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);
		TextView tv_content_start = (TextView) view.findViewById(R.id.tv_content_start);
		TextView tv_content_end = (TextView) view.findViewById(R.id.tv_content_end);

		FormsContents item = items.get(groupPosition);
		tv_content_name.setText(item.getContentName());
		// Appending "" turns the sum into a String, so setText treats it as text, whatever the
		// sum's type.
		tv_content_start.setText(item.getStartContentSum() + "");
		tv_content_end.setText(item.getEndContentSum() + "");

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

		View cview = ((Activity) context).getLayoutInflater().inflate(R.layout.forms_content_child, null);
		TextView tv_content_cname = (TextView) cview.findViewById(R.id.tv_content_cname);
		TextView tv_content_cstart = (TextView) cview.findViewById(R.id.tv_content_cstart);
		TextView tv_content_cend = (TextView) cview.findViewById(R.id.tv_content_cend);

		// Uses the same cast as getChild, so the same element-type rule applies here.
		FormsContentItem citem = (FormsContentItem) items.get(groupPosition).getContents().get(childPosition);
		tv_content_cname.setText(citem.getKindName());
		tv_content_cstart.setText(citem.getStartSum() + "");
		tv_content_cend.setText(citem.getEndSum() + "");

		return cview;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes child rows non-selectable for every group and position.
		return false;
	}
}
