/*
 * Binds a FormsTitle list to a plain two-level expandable list on the right of a report. Titles
 * are the groups and their FormsContents are the children, and FormsContentItem rows are never
 * shown. It inflates the same title and content layouts as the left adapter, hides the iv_isshow
 * view in each child row, and reports no child as selectable.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.FormsContents;
import com.ixrelin.cwy.finacial.entities.FormsTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表右边小报表Adapter
 * 
 */
public class FormRightAdapter extends BaseExpandableListAdapter {

	List<FormsTitle> items = new ArrayList<FormsTitle>();
	private Context context;

	/**
	 * con must be an Activity, because both view methods cast it. The list is kept by reference,
	 * not copied.
	 */
	public FormRightAdapter(Context con, List<FormsTitle> list) {
		context = con;
		items = list;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).getContents().size();
	}

	@Override
	public FormsTitle getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public FormsContents getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getContents().get(childPosition);
	}

	/**
	 * Ids are always 0 and hasStableIds is false, so the list cannot track groups or children by
	 * id.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new title row is inflated on each call, and convertView is ignored.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.forms_title_item, null);
		TextView tv_forms_title = (TextView) view
				.findViewById(R.id.tv_forms_title);
		tv_forms_title.setText(items.get(groupPosition).getTitleName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.forms_content_item, null);
		// forms_content_item contains an iv_isshow view. Setting it to GONE hides it and also
		// removes the space it would take in this row.
		view.findViewById(R.id.iv_isshow).setVisibility(View.GONE);
		TextView tv_content_name, tv_content_start, tv_content_end;
		tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);
		 tv_content_start = (TextView) view
				.findViewById(R.id.tv_content_start);
		 tv_content_end = (TextView) view.findViewById(R.id.tv_content_end);
		 // Looks up the row the same way getChild does. The sums are concatenated into Strings
		 // before display.
		 FormsContents item = items.get(groupPosition).getContents().get(childPosition);
		 tv_content_name.setText(item.getContentName());
		 tv_content_start.setText(item.getStartContentSum()+"");
		 tv_content_end.setText(item.getEndContentSum()+"");
	     
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
