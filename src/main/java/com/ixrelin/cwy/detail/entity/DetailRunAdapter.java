/*
 * Grid adapter that draws a list of DetailRun approval steps as a chain of images. The id of the
 * GridView passed in picks one of three drawing rules (gv_staff1, gv_staff2, gv_staff3); any other
 * id returns the row as inflated. In each row iv1 and iv3 take line drawables and iv2 the node
 * image, and iv3 is hidden on the last row in every rule.
 */
package com.ixrelin.cwy.detail.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cwy.R;

import org.zalmevia.android.util.List;

/**
 * 功能:运行详情适配器
 */
public class DetailRunAdapter extends BaseAdapter {

	private List<DetailRun> run;
	private Context context;
	/**
	 * Only its id is read, to choose the drawing rule in getView.
	 */
	private GridView gv;

	public DetailRunAdapter(Context context, List<DetailRun> run, GridView gv) {
		this.context = context;
		this.run = run;
		this.gv = gv;
	}

	@Override
	public int getCount() {
		return run.size();
	}

	@Override
	public Object getItem(int position) {
		return run.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call rather than reusing convertView, so nothing set for
		// an earlier row carries over.
		View v = LayoutInflater.from(context).inflate(R.layout.staff_scroll_item, null);
		ImageView iv1 = (ImageView) v.findViewById(R.id.iv_staff_scroll_iv1);
		ImageView iv2 = (ImageView) v.findViewById(R.id.iv_staff_scroll_iv2);
		ImageView iv3 = (ImageView) v.findViewById(R.id.iv_staff_scroll_iv3);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_staff_scroll_tv1);
		TextView tv_date = (TextView) v.findViewById(R.id.tv_staff_scroll_tv2);
		DetailRun dr = run.get(position);
		if (gv.getId() == (R.id.gv_staff1)) {// 生效流程显示
			// An empty approver name draws the step in grey, with the role name and a blank date;
			// the same branch appears under all three grids.
			if (TextUtils.isEmpty(dr.getApproveByUserName())) {
				iv1.setVisibility(View.VISIBLE);
				iv1.setImageResource(R.drawable.grey_line);
				iv2.setImageResource(R.drawable.grey);
				if (position + 1 == run.size()) {

					iv3.setVisibility(View.INVISIBLE);
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.grey_line);
				}
				tv_name.setText(dr.getApproveByUserRoleName());
				tv_date.setText("");
			} else {
				// Only position 0 hides iv1 when the step has an approver.
				if (position == 0) {
					iv1.setVisibility(View.INVISIBLE);
				} else {
					iv1.setVisibility(View.VISIBLE);
					iv1.setImageResource(R.drawable.blue_lines);
				}
				// In this branch the current name is non-empty and position is within the list, so
				// the first test holds and the node gets pass_small.
				if (run.size() > position && !TextUtils.isEmpty(run.get(position).getApproveByUserName())) {
					iv2.setImageResource(R.drawable.pass_small);
				} else if (run.size() <= position) {
					iv2.setImageResource(R.drawable.pass_big);
				} else if (TextUtils.isEmpty(run.get(position).getApproveByUserName())) {
					iv2.setImageResource(R.drawable.pass_big);
				}

				// The last row hides iv3; the same test is used in every branch.
				if (position + 1 == run.size()) {

					iv3.setVisibility(View.INVISIBLE);
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.blue_lines);
				}
				tv_name.setText(dr.getApproveByUserName());
				tv_date.setText(dr.getModifyAt());
			}
		} else if (gv.getId() == (R.id.gv_staff2)) {// 送审人显示
			if (TextUtils.isEmpty(dr.getApproveByUserName())) {
				iv1.setVisibility(View.VISIBLE);
				iv1.setImageResource(R.drawable.grey_line);
				iv2.setImageResource(R.drawable.grey);
				if (position + 1 == run.size()) {
					iv3.setVisibility(View.INVISIBLE);
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.grey_line);
				}
				tv_name.setText(dr.getApproveByUserRoleName());
				tv_date.setText("");
			} else {
				if (position == 0) {
					iv1.setVisibility(View.INVISIBLE);
				} else {
					iv1.setVisibility(View.VISIBLE);
					iv1.setImageResource(R.drawable.blue_lines);
				}
				// The || stops before run.get(position + 1) on the last row, so that read stays in
				// range; with names [A, B, empty], row 0 gets pass_small and row 1 gets shibai
				// because the next name is empty.
				if (run.size() == position + 1
						|| TextUtils.isEmpty(run.get(position + 1).getApproveByUserName())) {
					iv2.setImageResource(R.drawable.shibai);
				} else {
					iv2.setImageResource(R.drawable.pass_small);
				}

				// iv3 turns grey when the next step has no approver and blue otherwise; on row 1
				// of [A, B, empty] it is grey_line.
				if (position + 1 == run.size()) {

					iv3.setVisibility(View.INVISIBLE);
				} else if (TextUtils.isEmpty(run.get(position + 1)
						.getApproveByUserName())) {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.grey_line);
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.blue_lines);
				}
				tv_name.setText(dr.getApproveByUserName());
				tv_date.setText(dr.getModifyAt());
			}
		} else if (gv.getId() == (R.id.gv_staff3)) {// 领导显示
			if (TextUtils.isEmpty(dr.getApproveByUserName())) {
				iv1.setVisibility(View.VISIBLE);
				iv1.setImageResource(R.drawable.grey_line);
				iv2.setImageResource(R.drawable.grey);
				if (position + 1 == run.size()) {
					iv3.setVisibility(View.INVISIBLE);
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.grey_line);
				}
				tv_name.setText(dr.getApproveByUserRoleName());
				tv_date.setText("");
			} else {
				if (position == 0) {
					iv1.setVisibility(View.INVISIBLE);
				} else {
					iv1.setVisibility(View.VISIBLE);
					iv1.setImageResource(R.drawable.blue_lines);
				}
				// Under gv_staff3 only the last row gets pass_big: with three filled steps, row 2
				// is pass_big and rows 0 and 1 get pass_small.
				if (run.size() == position + 1) {
					iv2.setImageResource(R.drawable.pass_big);
				} else {
					iv2.setImageResource(R.drawable.pass_small);
				}

				if (position + 1 == run.size()) {

					iv3.setVisibility(View.INVISIBLE);
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setImageResource(R.drawable.blue_lines);
				}
				tv_name.setText(dr.getApproveByUserName());
				tv_date.setText(dr.getModifyAt());
			}
		}
		return v;
	}

}
