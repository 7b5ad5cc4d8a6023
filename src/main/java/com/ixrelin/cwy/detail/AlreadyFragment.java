/*
 * Shows a list of invoice records fetched with status "1" and opens a detail screen when a row is
 * tapped. onCreateView inflates the layout and then runs initView, getData and setListener in that
 * order. getData starts the request and registers a callback. The callback stores the returned
 * list and binds it to the ListView through an adapter. The tap handler reads rows from that
 * stored list, so the list and the adapter come from the same callback.
 */
package com.ixrelin.cwy.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.GetInvoiceDataNew;
import com.ixrelin.cwy.finacial.adapter.InvoiceItemAdapter;
import com.ixrelin.cwy.info.InvoiceDataInfo;

import java.util.ArrayList;

public class AlreadyFragment extends Fragment{
	private String mParam1;
	private static final String ARG_PARAM1 = "param1";
	private String hello;
	private ListView lv_already_fragment;

	private ArrayList<InvoiceDataInfo> arrayList=new ArrayList<InvoiceDataInfo>();
	private String mark="alreadyFragment";
	private String status;
	
	private View view;
	public static AlreadyFragment newInstance(String param1) {
		AlreadyFragment fragment = new AlreadyFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		// newInstance stores its value under ARG_PARAM1 ("param1"), so this lookup returns
		// whatever the bundle holds under "hello", or null if nothing is there. With no arguments
		// at all, the literal "param1" is used instead.
		hello=bundle!=null?bundle.getString("hello"):"param1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_already, null);
		// initView has to run first because it assigns the ListView and status, and getData and
		// setListener both read them.
		initView();
		getData();
		setListener();
		return view;
	}
	private void setListener() {
		lv_already_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent=new Intent(getActivity(),NewInvoiceDetailActivity.class);
				Bundle bundle=new Bundle();
				// position indexes arrayList, so that list must stay in step with the adapter.
				bundle.putSerializable("data", arrayList.get(position));
				intent.putExtras(bundle);
				// The fixed tag travels with the record, so the detail activity receives both
				// extras from every tap on this list.
				intent.putExtra("mark", mark);
				startActivity(intent);
			}
		});
		
	}
	private void initView() {
		lv_already_fragment = (ListView) view.findViewById(R.id.lv_already_fragment);
		// This is the filter value passed to the loader. It is set here because getData reads it
		// right after initView returns.
		status="1";
	}

	/** 获取开票数据 */
	public void getData() {
		GetInvoiceDataNew.getInvoiceData(getActivity(), status);
		GetInvoiceDataNew data = new GetInvoiceDataNew();
		data.setListener(new GetInvoiceDataNew.onGetDataListener() {

			@Override
			public void ongetData(ArrayList<InvoiceDataInfo> list) {
				// Keeping this reference equal to the adapter's list makes a tapped position index
				// the same record the row shows.
				arrayList=list;
				lv_already_fragment.setAdapter(new InvoiceItemAdapter(
						getActivity(), list));
			}
		});
	}

}
