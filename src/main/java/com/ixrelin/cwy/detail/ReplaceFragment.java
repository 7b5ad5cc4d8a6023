/*
 * Lists invoices of status "0" and opens the tapped one in NewInvoiceDetailActivity in "fragment"
 * mode. onCreateView inflates the layout, finds the list, starts the fetch and wires item clicks.
 * The fetched list arrives through a GetInvoiceData listener, which swaps in the new list and a
 * fresh InvoiceItemAdapter, keeping click positions and shown rows in step.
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
import com.ixrelin.cwy.detail.data.GetInvoiceData;
import com.ixrelin.cwy.finacial.adapter.InvoiceItemAdapter;
import com.ixrelin.cwy.info.InvoiceDataInfo;

import java.util.ArrayList;

/**
 * 待数据Fragment
 */
public class ReplaceFragment extends Fragment {
    /**
     * Key under which newInstance stores its argument; onCreateView and getData never read it
     * back, since status is fixed in initView.
     */
    private static final String ARG_PARAM1 = "param1";

    private String status;
    /**
     * 列表
     */
    private ListView lv_invoice;

    private ArrayList<InvoiceDataInfo> arrayList = new ArrayList<>();
    /**
     * Sent as the "mark" extra, which puts the detail screen into its editable mode that reuses
     * the clicked invoice's id.
     */
    private String mark = "fragment";
    private View view;


    public static ReplaceFragment newInstance(String param1) {
        ReplaceFragment fragment = new ReplaceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent and kept in the field so initView can search it.
        view = inflater.inflate(R.layout.fragment_replace, null);
        initView();
        getData();
        setListener();
        return view;
    }
    /**
     * 设置监听器
     */
    private void setListener() {
        lv_invoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),NewInvoiceDetailActivity.class);
                Bundle bundle=new Bundle();
                // position indexes arrayList, which is the same list the adapter shows, so a click
                // maps to the row the user tapped.
                bundle.putSerializable("data",arrayList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("mark",mark);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv_invoice = (ListView) view.findViewById(R.id.lv_invoice);
        // Status sent with the fetch; this list always asks for "0".
        status = "0";
    }

    /**
     * 获取数据
     */
    public void getData() {
        //获取数据
        GetInvoiceData.getInvoiceData(getActivity(), status);
        //设置监听事件
        GetInvoiceData getInvoiceData = new GetInvoiceData();
        // The fetch is started by the static call first, and this listener is then registered on a
        // separate GetInvoiceData instance.
        getInvoiceData.setListener(new GetInvoiceData.onGetDataListener() {
            @Override
            public void ongetData(ArrayList<InvoiceDataInfo> arrayList) {
                // Replacing the field keeps item-click positions aligned with the adapter built on
                // the same list.
                ReplaceFragment.this.arrayList = arrayList;
                lv_invoice.setAdapter(new InvoiceItemAdapter(getActivity(), arrayList));
            }
        });
    }
}
