/*
 * Shows the liabilities side of a financial report as three collapsible lists plus four total
 * fields, for the period string given to newInstance. onCreateView inflates the layout, looks up
 * every view in initView, wires the header taps in setListener, then calls getData once for each
 * list key. getData starts a GetAssetFragmentData load whose callback fills the ListView that
 * matches the key, while the loader writes the totals straight into the four TextViews it is
 * handed. Tapping a header either reloads and shows its list or hides it.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LiabilitiesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiabilitiesFragment extends Fragment {
    /**
     * Bundle key for the period string. Only newInstance writes it and nothing in this class reads
     * it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    /**
     * Static, so every instance shares it, and each newInstance call overwrites it. getData reads
     * this field, not the arguments Bundle.
     */
    private static String time;
    private View view;

    private LinearLayout ll_forms_right1,ll_forms_right2,ll_forms_right3;
    private ListView lv_forms_right_fz1,lv_forms_right_fz2,lv_forms_right_fz3;
    private TextView tv_forms_ldfzTotal,tv_forms_fzTotal,tv_forms_nldfzTotal,tv_forms_ownerTotal;

    /**
     * Key of the list most recently requested. getData routes its reply with its own parameter, so
     * this field does not decide which list is filled.
     */
    private String mark;

    /**
     * Stores param1 both in the arguments Bundle and in the static time field.
     */
    public static LiabilitiesFragment newInstance(String param1) {
        LiabilitiesFragment fragment = new LiabilitiesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        time = param1;
        fragment.setArguments(args);
        return fragment;
    }
    public LiabilitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.finacial_forms_right, null);
        // initView must run before setListener and getData, because both use the view fields it
        // assigns.
        initView();
        setListener();

        // 获取负债明细数据
        mark = "forms_right_fz1";
        // Each call starts its own load, so all three lists are filled once when the view is
        // created, whether or not they are currently shown.
        getData(mark);
        mark = "forms_right_fz2";
        getData(mark);
        mark = "forms_right_fz3";
        getData(mark);
        return view;
    }

    /**
     * All three headers use the same toggle. A hidden list is made visible and reloaded, and a
     * visible list is hidden without a reload.
     */
    private void setListener() {
        ll_forms_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lv_forms_right_fz1.getVisibility() == View.GONE){
                    lv_forms_right_fz1.setVisibility(View.VISIBLE);
                    mark = "forms_right_fz1";
                    getData(mark);
                }else{
                    lv_forms_right_fz1.setVisibility(View.GONE);
                }
            }
        });

        ll_forms_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lv_forms_right_fz2.getVisibility() == View.GONE){
                    lv_forms_right_fz2.setVisibility(View.VISIBLE);
                    // 获取负债明细数据
                    mark = "forms_right_fz2";
                    getData(mark);
                }else{
                    lv_forms_right_fz2.setVisibility(View.GONE);

                }
            }
        });

        ll_forms_right3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lv_forms_right_fz3.getVisibility() == View.GONE){
                    lv_forms_right_fz3.setVisibility(View.VISIBLE);
                    // 获取负债明细数据
                    mark = "forms_right_fz3";
                    getData(mark);
                }else{
                    lv_forms_right_fz3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The anonymous listener reads the parameter mark, which hides the field of the same name. For
     * example, calling with fz1 and then fz2 still sends the fz1 reply to lv_forms_right_fz1. A
     * key other than the three known ones sets no adapter.
     */
    private void getData(String mark) {
        // The totals are passed as current, non-current, the grand total, then equity, which is not
        // the order the fields are declared in.
        GetAssetFragmentData data = new GetAssetFragmentData();
        data.setListener(new GetAssetFragmentData.onGetDataListener() {
            @Override
            public void ongetData(ArrayList<AssetDataInfo> list) {
                if(mark.equals("forms_right_fz1")){
                    // A fresh adapter on each reply replaces whatever that list showed before.
                    lv_forms_right_fz1.setAdapter(new AssetFragmentAdapter(getActivity(), list));
                }else if(mark.equals("forms_right_fz2")){
                    lv_forms_right_fz2.setAdapter(new AssetFragmentAdapter(getActivity(), list));
                }else if(mark.equals("forms_right_fz3")){
                    lv_forms_right_fz3.setAdapter(new AssetFragmentAdapter(getActivity(), list));
                }
            }
        });
        // Every call passes all four total views, so each of the three loads can rewrite the
        // totals.
        GetAssetFragmentData.getAssetData(getActivity(),time, mark,tv_forms_ldfzTotal,tv_forms_nldfzTotal,tv_forms_fzTotal,tv_forms_ownerTotal);


    }

    /**
     * Reads from the view inflated in onCreateView, so it must run after that inflate.
     */
    private void initView() {
        ll_forms_right1 = (LinearLayout) view.findViewById(R.id.ll_forms_right1);
        ll_forms_right2 = (LinearLayout) view.findViewById(R.id.ll_forms_right2);
        ll_forms_right3 = (LinearLayout) view.findViewById(R.id.ll_forms_right3);
        lv_forms_right_fz1 = (ListView) view.findViewById(R.id.lv_forms_right_fz1);
        lv_forms_right_fz2 = (ListView) view.findViewById(R.id.lv_forms_right_fz2);
        lv_forms_right_fz3 = (ListView) view.findViewById(R.id.lv_forms_right_fz3);
        // 流动负债合计,负债和所有者权益总计,非流动负债合计,所有者权益合计字段
        tv_forms_ldfzTotal = (TextView) view.findViewById(R.id.tv_forms_ldfzTotal);
        tv_forms_fzTotal = (TextView) view.findViewById(R.id.tv_forms_fzTotal);
        tv_forms_nldfzTotal = (TextView) view.findViewById(R.id.tv_forms_nldfzTotal);
        // The owner-total view uses the resource id tv_forms_right_ownerTotal, which differs in
        // pattern from the other three ids.
        tv_forms_ownerTotal = (TextView) view.findViewById(R.id.tv_forms_right_ownerTotal);

    }
}
