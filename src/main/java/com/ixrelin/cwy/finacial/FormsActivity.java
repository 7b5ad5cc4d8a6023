/*
 * Shows a balance sheet screen that switches between a paged view of the asset and
 * liability-and-equity sections and a single right-hand list. initMap inflates both pages, binds
 * their total text views, detail lists and section headers, and records them in maps under string
 * keys. initView then hands the pages to the indicator pager and wires the tab and section
 * toggles. onCreate computes the default year and month, and init passes maps and the right-hand
 * list, with that period, to the GetFormsData loaders; showContent tracks the visible mode and
 * where the date popup is placed.
 */
package com.ixrelin.cwy.finacial;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.FinacialDate;
import com.ixrelin.cwy.finacial.datas.GetFormsData;
import com.ixrelin.cwy.home.tabview.ViewPagerIndicatorViewForm;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FormsActivity extends MyActivity {
	private TextView ldzcTotal; // 流动资产合计
	private TextView nldzcTotal; // 非流动资产合计
	private TextView zcTotal; // 资产合计
	private TextView ldfzTotal; // 流动负债合计
	private TextView nldfzTotal; // 非流动负债合计
	private TextView fzTotal; // 负债合计
	private TextView ownerTotal; // 所有者权益合计
	private ListView zc1;// 资产明细列表
	private ListView zc2;// 资产明细列表
	private ListView fz1;// 负债和所有者权益明细列表
	private ListView fz2;// 负债和所有者权益明细列表
	private ListView fz3;// 负债和所有者权益明细列表
	private ListView lv_right;
	private TextView forms_left, forms_right;
	private LinearLayout ll_forms_left1, ll_forms_left2, ll_forms_right1,
			ll_forms_right2, ll_forms_right3;
	private LinearLayout date;
	private TextView tv_finacial_year; // 年度
	private TextView tv_finacial_month; // 月份
	private FinacialDate finacialDate;
	/**
	 * Maps each page title to its inflated page view for the indicator pager.
	 */
	private Map<String, View> map_datas = new HashMap<String, View>();
	private ViewPagerIndicatorViewForm viewpage_left; 
	/**
	 * true while the paged view is shown and false while the right list is shown; the tab handlers
	 * act only when it changes.
	 */
	private boolean showContent = true;
	/**
	 * Holds the total text views and detail lists under keys such as "zcTotal" and "fz1"; Mypage1
	 * and MyPage2 fill it during initMap, and init passes it to GetFormsData.
	 */
	private Map<String, View> maps = new HashMap<String, View>(); 
	String time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_finacial_forms);
		ZhugeSDK.getInstance().track(getApplicationContext(), "财务报表");
		// initMap must run before initView: it inflates the pages, binds ll_forms_left1 and the
		// other section headers that initView attaches listeners to, and fills map_datas for
		// setupLayout.
		initMap();
		initView();
		iniContent();
		// 时间
		date = (LinearLayout) findViewById(R.id.forms_date);
		tv_finacial_year = (TextView) findViewById(R.id.tv_finacial_year);
		tv_finacial_month = (TextView) findViewById(R.id.tv_finacial_month);
		Calendar c = Calendar.getInstance();
		// The previous month is shown: Calendar.MONTH is zero-based, so its raw value is last
		// month's number; in March MONTH is 2 and the text is "02", in November it is 10 and the
		// text is "10".
		if (c.get(Calendar.MONTH) < 10) {
			// A raw MONTH of 0 would give "00", so January shows "12".
			if (c.get(Calendar.MONTH) == 0) {
				tv_finacial_month.setText("12");
			} else {
				tv_finacial_month.setText("0" + c.get(Calendar.MONTH));
			}
		} else {
			tv_finacial_month.setText(String.valueOf(c.get(Calendar.MONTH)));
		}
		// In January the month shown is December of the year before.
		tv_finacial_year.setText(String.valueOf(c.get(Calendar.YEAR) - (c.get(Calendar.MONTH) == 0 ? 1 : 0)));
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup with the year and month views is created on each click; its top is
				// placed at the top of the visible content view and its right edge at x = wmWidth
				// minus the popup width.
				finacialDate = new FinacialDate(1, FormsActivity.this,
						tv_finacial_year, tv_finacial_month);
				if (showContent) {
					int[] location = new int[2];
					viewpage_left.getLocationOnScreen(location);
					finacialDate.showAtLocation(viewpage_left,
							Gravity.NO_GRAVITY, wmWidth
							- finacialDate.getWidth(), location[1]);
				} else {
					int[] location = new int[2];
					lv_right.getLocationOnScreen(location);
					finacialDate.showAtLocation(lv_right, Gravity.NO_GRAVITY,
							wmWidth - finacialDate.getWidth(), location[1]);
				}
			}
		});
		// time is read back from the two text views after they are set, so it is the year, a dash
		// and a two-digit month, for example ending in "-02" in March.
		time = tv_finacial_year.getText().toString() + "-" + tv_finacial_month.getText().toString();
		init(time);
	}
	
	/**
	 * Requests both the balance sheet totals and lists held in maps and the right-hand list for
	 * the given period.
	 */
	public  void init(String time){
		GetFormsData.GetFormData1(this, maps,time);
		GetFormsData.GetFormData2(this, lv_right, time);
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * Shows exactly one of the pager and the right list, based on showContent.
	 */
	private void iniContent() {
		if (showContent) {
			viewpage_left.setVisibility(View.VISIBLE);
			lv_right.setVisibility(View.GONE);
		} else {
			viewpage_left.setVisibility(View.GONE);
			lv_right.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		lv_right = (ListView) findViewById(R.id.lv_right);
		forms_left = (TextView) findViewById(R.id.tv_forms_left);
		forms_right = (TextView) findViewById(R.id.tv_forms_right);
		viewpage_left = (ViewPagerIndicatorViewForm) findViewById(R.id.viewpage_left);
		forms_left.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored when the paged view is already showing, so repeated taps change nothing.
				if (!showContent) {
					forms_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.asset_checked_bg));
					forms_left.setTextColor(getResources().getColor(R.color.color_main));
					forms_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.profits_uncheck_bg));
					forms_right.setTextColor(getResources().getColor(R.color.color_white));
					showContent = true;
					iniContent();
				}
			}
		});
		forms_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard in reverse: acts only when switching away from the paged view.
				if (showContent) {
					forms_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.profits_checked_bg));
					forms_right.setTextColor(getResources().getColor(R.color.color_main));
					forms_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.asset_uncheck_bg));
					forms_left.setTextColor(getResources().getColor(R.color.color_white));
					showContent = false;
					iniContent();
				}
			}
		});
		// Both pages already exist here because initMap ran first.
		viewpage_left.setupLayout(map_datas);
		ll_forms_left1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each section header toggles its detail list between visible and gone; any other
				// state, such as invisible, counts as shown and becomes gone.
				if (zc1.getVisibility() == View.GONE) {
					zc1.setVisibility(View.VISIBLE);

				} else {
					zc1.setVisibility(View.GONE);
				}
			}
		});
		ll_forms_left2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zc2.getVisibility() == View.GONE) {
					zc2.setVisibility(View.VISIBLE);
				} else {
					zc2.setVisibility(View.GONE);
				}
			}
		});
		ll_forms_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fz1.getVisibility() == View.GONE) {
					fz1.setVisibility(View.VISIBLE);
				} else {
					fz1.setVisibility(View.GONE);
				}
			}
		});
		ll_forms_right2.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fz2.getVisibility() == View.GONE) {
					fz2.setVisibility(View.VISIBLE);
				} else {
					fz2.setVisibility(View.GONE);
				}

			}
		});
		ll_forms_right3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fz3.getVisibility() == View.GONE) {
					fz3.setVisibility(View.VISIBLE);
				} else {
					fz3.setVisibility(View.GONE);
				}

			}
		});
	}

	private void initMap() {
		map_datas.put("资产",  Mypage1());
		map_datas.put("负债和所有者权益",  MyPage2());
	}
	
	private View Mypage1() {
		// Inflated with a null parent, so layout params from the root of the XML are not applied.
		View vv = LayoutInflater.from(this).inflate(R.layout.finacial_forms_left, null);
		ll_forms_left1 = (LinearLayout) vv.findViewById(R.id.ll_forms_left1);
		ll_forms_left2 = (LinearLayout) vv.findViewById(R.id.ll_forms_left2);
		ldzcTotal = (TextView) vv.findViewById(R.id.tv_forms_ldzcTotal);
		nldzcTotal = (TextView) vv.findViewById(R.id.tv_forms_nldzcTotal);
		zcTotal = (TextView) vv.findViewById(R.id.tv_forms_zcTotal);
		zc1 = (ListView) vv.findViewById(R.id.lv_forms_left_zc1);
		zc2 = (ListView) vv.findViewById(R.id.lv_forms_left_zc2);
		// These keys are how the asset totals and lists reach GetFormsData.GetFormData1.
		maps.put("ldzcTotal", ldzcTotal);
		maps.put("nldzcTotal", nldzcTotal);
		maps.put("zcTotal", zcTotal);
		maps.put("zc1", zc1);
		maps.put("zc2", zc2);
		return vv;
	}

	/**
	 * Same pattern for the liabilities and owner's equity page, with three detail lists and four
	 * totals.
	 */
	private View MyPage2() {
		View vv = LayoutInflater.from(this).inflate(R.layout.finacial_forms_right, null);
		ll_forms_right1 = (LinearLayout) vv.findViewById(R.id.ll_forms_right1);
		ll_forms_right2 = (LinearLayout) vv.findViewById(R.id.ll_forms_right2);
		ll_forms_right3 = (LinearLayout) vv.findViewById(R.id.ll_forms_right3);
		ldfzTotal = (TextView) vv.findViewById(R.id.tv_forms_ldfzTotal);
		nldfzTotal = (TextView) vv.findViewById(R.id.tv_forms_nldfzTotal);
		fzTotal = (TextView) vv.findViewById(R.id.tv_forms_fzTotal);
		ownerTotal = (TextView) vv.findViewById(R.id.tv_forms_right_ownerTotal);
		fz1 = (ListView) vv.findViewById(R.id.lv_forms_right_fz1);
		fz2 = (ListView) vv.findViewById(R.id.lv_forms_right_fz2);
		fz3 = (ListView) vv.findViewById(R.id.lv_forms_right_fz3);
		maps.put("ldfzTotal", ldfzTotal);
		maps.put("nldfzTotal", nldfzTotal);
		maps.put("fzTotal", fzTotal);
		maps.put("ownerTotal", ownerTotal);
		maps.put("fz1", fz1);
		maps.put("fz2", fz2);
		maps.put("fz3", fz3);
		return vv;
	}
}
