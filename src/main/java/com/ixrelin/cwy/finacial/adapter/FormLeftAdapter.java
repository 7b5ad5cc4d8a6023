/*
 * Binds a list of FormsTitle groups to the three-level expandable list on the left of a report.
 * Each title holds FormsContents rows, and each of those holds FormsContentItem rows. The count,
 * lookup and view methods all index the same items list by position, so its shape must stay the
 * same between counting and drawing. Every view method inflates a fresh layout and casts the
 * stored Context to Activity.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.entities.FormsContentItem;
import com.ixrelin.cwy.finacial.entities.FormsContents;
import com.ixrelin.cwy.finacial.entities.FormsTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表左边小报表Adapter
 * 
 */
public class FormLeftAdapter extends ThreeLevelExpandableAdapter {

	/**
	 * The constructor replaces this with the caller's own list, not a copy, so later changes the
	 * caller makes show up here.
	 */
	List<FormsTitle> items = new ArrayList<FormsTitle>();
	private Context context;

	/**
	 * con must be an Activity, because every view method casts it to get a layout inflater. list
	 * must not be null, since getGroupCount calls size on it.
	 */
	public FormLeftAdapter(Context con, List<FormsTitle> list) {
		super(con);
		context = con;
		items = list;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Second-level count. It throws if groupPosition is out of range or if the title's
		// contents list is null.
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
	 * Group and child ids are all 0 and hasStableIds is false, so ids carry no identity across
	 * data changes.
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
		// A new row is inflated on each call and convertView is never read. With a null root, the
		// layout's own root params are not applied against the list.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.forms_title_item, null);
		TextView tv_forms_title = (TextView) view
				.findViewById(R.id.tv_forms_title);
		tv_forms_title.setText(items.get(groupPosition).getTitleName());
		return view;
	}

	

	@Override
	public int getThreeLevelCount(int firstLevelPosition, int secondLevelPosition) {
		// Third-level count for one second-level row. For example, first 0 and second 2 give the
		// size of items.get(0).getContents().get(2).getContents().
		return items.get(firstLevelPosition).getContents().get(secondLevelPosition).getContents().size();
	}

	@Override
	public View getSecondLevleView(int firstLevelPosition, int secondLevelPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.forms_content_item, null);
		TextView tv_content_name, tv_content_start, tv_content_end;
		tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);
		 tv_content_start = (TextView) view
				.findViewById(R.id.tv_content_start);
		 tv_content_end = (TextView) view.findViewById(R.id.tv_content_end);
		 // This is the same lookup as getChild. Concatenating each sum with "" turns it into a
		 // String before it is set as text.
		 FormsContents item = items.get(firstLevelPosition).getContents().get(secondLevelPosition);
		 tv_content_name.setText(item.getContentName());
		 tv_content_start.setText(item.getStartContentSum()+"");
		 tv_content_end.setText(item.getEndContentSum()+"");
	     
		return view;
	}

	@Override
	public View getThreeLevleView(int firstLevelPosition, int secondLevelPosition, int ThreeLevelPosition,
			View convertView, ViewGroup parent) {
		View cview = ((Activity) context).getLayoutInflater().inflate(R.layout.forms_content_child, null);
		TextView tv_content_cname, tv_content_cstart, tv_content_cend;
		tv_content_cname =  (TextView) cview.findViewById(R.id.tv_content_cname);
		tv_content_cstart = (TextView) cview.findViewById(R.id.tv_content_cstart);
		tv_content_cend = (TextView) cview.findViewById(R.id.tv_content_cend);
		// Walks from the title to the content row and then to the item at ThreeLevelPosition. An
		// index out of range at any level throws.
		FormsContentItem citem = items.get(firstLevelPosition).getContents().get(secondLevelPosition).getContents().get(ThreeLevelPosition);
		tv_content_cname.setText(citem.getKindName());
		tv_content_cstart.setText(citem.getStartSum()+"");
		tv_content_cend.setText(citem.getEndSum()+"");
		return cview;
	}

	@Override
	public Object getGrandChild(int groupPosition, int childPosition,
			int grandChildPosition) {
		// Reuses getChild for the first two levels, so it returns the same FormsContentItem that
		// getThreeLevleView renders, typed as Object.
		return getChild(groupPosition,childPosition).getContents().get(grandChildPosition);
	}
}
