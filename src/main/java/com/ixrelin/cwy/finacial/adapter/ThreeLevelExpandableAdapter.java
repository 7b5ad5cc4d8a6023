package com.ixrelin.cwy.finacial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A three-level expandable list. The first level is this adapter's groups; each child of a group
 * is shown as a nested expandable list holding one second-level row, which opens onto its
 * third-level rows. Subclasses give the counts and the views of the second and third levels.
 */
public abstract class ThreeLevelExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;

	public ThreeLevelExpandableAdapter(Context context) {
		this.context = context;
	}

	/** Number of third-level rows under the given second-level row. */
	public abstract int getThreeLevelCount(int firstLevelPosition, int secondLevelPosition);

	public abstract View getSecondLevleView(int firstLevelPosition, int secondLevelPosition,
			boolean isExpanded, View convertView, ViewGroup parent);

	public abstract View getThreeLevleView(int firstLevelPosition, int secondLevelPosition,
			int ThreeLevelPosition, View convertView, ViewGroup parent);

	public abstract Object getGrandChild(int groupPosition, int childPosition,
			int grandChildPosition);

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SecondLevelListView listView = new SecondLevelListView(context);
		listView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setGroupIndicator(null);
		listView.setAdapter(new SecondLevelAdapter(groupPosition, childPosition));
		return listView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The one-group list of a second-level row and its third-level rows.
	 */
	private class SecondLevelAdapter extends BaseExpandableListAdapter {
		private final int first;
		private final int second;

		SecondLevelAdapter(int first, int second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public int getGroupCount() {
			return 1;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getThreeLevelCount(first, second);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getChild(first, second);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getGrandChild(first, second, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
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
			return getSecondLevleView(first, second, isExpanded, convertView, parent);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return getThreeLevleView(first, second, childPosition, convertView, parent);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	/**
	 * A nested expandable list that takes the full height of its rows, so the outer list shows it
	 * whole.
	 */
	private static class SecondLevelListView extends ExpandableListView {

		SecondLevelListView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
