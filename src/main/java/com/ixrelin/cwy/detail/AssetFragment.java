/*
 * Shows two lists of asset data and three totals for a time value supplied when the fragment is
 * created. Header rows collapse or expand the lists. newInstance saves the time in a static field
 * that getData reads. onCreateView finds the views and wires the headers, then requests data
 * twice, once tagged "formsLeft" and once "formsRight". Each getData call creates a loader whose
 * callback binds the result to the first or second ListView according to its tag, and the three
 * total TextViews are passed to the loader. Opening a collapsed header hides the other list and
 * requests that header's data again.
 */
package com.ixrelin.cwy.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.GetAssetFragmentData;
import com.ixrelin.cwy.finacial.adapter.AssetFragmentAdapter;
import com.ixrelin.cwy.info.AssetDataInfo;

import java.util.ArrayList;

public class AssetFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Because this field is static, the value from the most recent newInstance call is shared by
	 * every instance. Nothing restores it from the arguments bundle.
	 */
	private static String time;
	private TextView tv_forms_ldzcTotal;
	private TextView tv_forms_nldzcTotal;
	private TextView tv_forms_zcTotal;
	private ListView lv_forms_left_zc1;
	private ListView lv_forms_left_zc2;
	private LinearLayout ll_forms_left1;
	private LinearLayout ll_forms_left2;
	private String mParam1;
	private View view;
	private String mark;

	public static AssetFragment newInstance(String param1) {
		AssetFragment fragment = new AssetFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		// getData passes this value to the loader as the period for every request.
		time = param1;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.finacial_forms_left, null);
		initView();
		setListener();
		// The field is overwritten, but getData takes the tag as a final parameter. Each callback
		// therefore keeps its own value: the first call binds lv_forms_left_zc1 and the second
		// binds lv_forms_left_zc2.
		mark = "formsLeft";
		getData(mark);
		mark = "formsRight";
		getData(mark);
		return view;
	}

	/** 获取资产负载表数据 */
	private void getData(final String mark) {
		final GetAssetFragmentData data = new GetAssetFragmentData();
		data.setListener(new GetAssetFragmentData.onGetDataListener() {

			@Override
			public void ongetData(ArrayList<AssetDataInfo> list) {
				// A tag other than these two leaves both lists untouched.
				if (mark.equals("formsLeft")) {
					lv_forms_left_zc1
							.setAdapter(new AssetFragmentAdapter(getActivity(),
									list));
				} else if (mark.equals("formsRight")) {
					lv_forms_left_zc2
							.setAdapter(new AssetFragmentAdapter(getActivity(),
									list));
				}
			}
		});
		// The three total TextViews are handed to the loader, so the totals are filled there and
		// not in the callback above. The request takes the listener set just before it.
		GetAssetFragmentData.getAssetData(getActivity(), time, mark,
				tv_forms_ldzcTotal, tv_forms_nldzcTotal, tv_forms_zcTotal, null);
	}

	private void setListener() {

		ll_forms_left1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanding one list collapses the other, so at most one of the two is shown after
				// a header click. Clicking the open header only collapses it and does not request
				// data.
				if (lv_forms_left_zc1.getVisibility() == View.GONE) {
					lv_forms_left_zc1.setVisibility(View.VISIBLE);
					lv_forms_left_zc2.setVisibility(View.GONE);
					mark = "formsLeft";
					// Data is requested again every time the list is reopened, so its rows reflect
					// the latest response.
					getData(mark);
				} else {
					lv_forms_left_zc1.setVisibility(View.GONE);
				}
			}

		});

		ll_forms_left2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lv_forms_left_zc2.getVisibility() == View.GONE) {
					lv_forms_left_zc2.setVisibility(View.VISIBLE);
					lv_forms_left_zc1.setVisibility(View.GONE);
					// The field is updated only for the record. The request uses the value passed
					// in, and the callback keeps that value.
					mark = "formsRight";
					getData(mark);
				} else {
					lv_forms_left_zc2.setVisibility(View.GONE);
				}
			}

		});
	}

	private void initView() {
		// setListener dereferences both headers right after this method, so these lookups must
		// succeed for the layout in use.
		ll_forms_left1 = (LinearLayout) view.findViewById(R.id.ll_forms_left1);
		ll_forms_left2 = (LinearLayout) view.findViewById(R.id.ll_forms_left2);
		lv_forms_left_zc1 = (ListView) view
				.findViewById(R.id.lv_forms_left_zc1);
		lv_forms_left_zc2 = (ListView) view
				.findViewById(R.id.lv_forms_left_zc2);
		tv_forms_ldzcTotal = (TextView) view
				.findViewById(R.id.tv_forms_ldzcTotal);
		tv_forms_nldzcTotal = (TextView) view
				.findViewById(R.id.tv_forms_nldzcTotal);
		tv_forms_zcTotal = (TextView) view.findViewById(R.id.tv_forms_zcTotal);

	}
}
