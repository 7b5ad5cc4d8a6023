/*
 * Shows financial records in two switchable sets of swipeable tabs, each tab holding a list, and
 * keeps show_content in sync with which set is visible. initMap inflates every page; each page
 * method also appends its ListView and a code string to a pair of lists, so list index and tab
 * order match, and setupLayout receives the maps and lists. The two header TextViews flip
 * show_content and call initContent, which shows one pager, loads its first list through
 * GetHomeData and stores tab index 0. onRestart refreshes tab badges and reopens the tab whose
 * index was saved under "HomeActivity".
 */
package com.ixrelin.cwy.finacial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.home.HomeFinacialActivity;
import com.ixrelin.cwy.home.data.GetHomeData;
import com.ixrelin.cwy.home.tabview.ViewPagerIndicatorView;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.shaixuan.SelectData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExaminationActivity extends MyActivity {

	private ViewPagerIndicatorView viewpager_shenpi;
	private ViewPagerIndicatorView viewpager_baoxiao;

	ImageView add;

	private TextView tv_shenpi;
	private TextView tv_baoxiao;

	/**
	 * LinkedHashMap keeps insertion order, so the tabs appear in the order initMap puts them.
	 */
	private final Map<String, View> map_shenpi = new LinkedHashMap<String, View>();
	private final Map<String, View> map_baoxiao = new LinkedHashMap<String, View>();

	ListView lv_manager_page1;
	ListView lv_manager_page2;
	ListView lv_manager_page3;

	/**
	 * Parallel to listViewNum_staff: the ListView at index i pairs with the code string at index
	 * i, and both are filled by the staffPage methods.
	 */
	List<ListView> listView_staff = new ArrayList<ListView>();
	List<String> listViewNum_staff = new ArrayList<String>();

	ListView lv_staff_page1;
	ListView lv_staff_page2;
	ListView lv_staff_page3;
	ListView lv_staff_page4;

	List<ListView> listView_manager = new ArrayList<ListView>();
	List<String> listViewNum_manager = new ArrayList<String>();

	/**
	 * True means the shenpi pager is shown and the add button hidden; false means the baoxiao
	 * pager is shown with the add button.
	 */
	private boolean show_content = true;// 是否展示审批的displaydata>true

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		// 存储用户分组信息A,B,C
		SaveAppData.setParam(ExaminationActivity.this, "ABC", "B");
		// Records an analytics event on every creation of this activity.
		ZhugeSDK.getInstance().track(getApplicationContext(), "审批");



		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_finacial_examination);

		add = (ImageView) findViewById(R.id.iv_finacial_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExaminationActivity.this,
						AddHome.class);
				startActivity(intent);
			}
		});

		tv_shenpi = (TextView) findViewById(R.id.tv_shenpi);
		tv_baoxiao = (TextView) findViewById(R.id.tv_baoxiao);
		tv_shenpi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the tab that is already active does nothing, so the list is not
				// reloaded.
				if (!show_content) {
					tv_shenpi.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.asset_checked_bg));
					tv_shenpi.setTextColor(getResources().getColor(
							R.color.color_main));
					tv_baoxiao.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.profits_uncheck_bg));
					tv_baoxiao.setTextColor(getResources().getColor(
							R.color.color_white));
					show_content = true;
					initContent();
				}
			}
		});

		tv_baoxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the other tab: only a real switch restyles both headers and
				// reloads.
				if (show_content) {
					tv_baoxiao.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.profits_checked_bg));
					tv_baoxiao.setTextColor(getResources().getColor(
							R.color.color_main));
					tv_shenpi.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.asset_uncheck_bg));
					tv_shenpi.setTextColor(getResources().getColor(
							R.color.color_white));
					show_content = false;
					initContent();
				}
			}
		});

		// Must run before setupLayout, because it fills the maps and lists passed in and assigns
		// lv_manager_page1 and lv_staff_page1, which initContent uses.
		initMap();

		viewpager_shenpi = (ViewPagerIndicatorView) findViewById(R.id.viewpager_shenpi);
		viewpager_baoxiao = (ViewPagerIndicatorView) findViewById(R.id.viewpager_baoxiao);
		viewpager_shenpi.setupLayout(true, map_shenpi, listView_manager,
				listViewNum_manager);

		viewpager_baoxiao.setupLayout(false, map_baoxiao, listView_staff,
				listViewNum_staff);

		// Runs after both pagers are found, since it toggles their visibility.
		initContent();

		showQuan();

		FileUtils.deleteDir();

	}

	/**
	 * Tab positions 2 and 3 of the baoxiao pager hold staffPage3 and staffPage4, whose codes in
	 * listViewNum_staff are "5" and "2", matching these calls.
	 */
	public void showQuan() {
		GetHomeData.GetHomeCount(this, viewpager_baoxiao, "5", 2);
		GetHomeData.GetHomeCount(this, viewpager_baoxiao, "2", 3);
	}

	public void showQuan2() {
		System.out.println("aaa");
		System.out.println("aaa" + GetHomeData.num);
		// GetHomeData.num is a static field read at call time, so the badge on tab 0 shows
		// whatever value was last assigned there.
		viewpager_shenpi.makeQuan(0, String.valueOf(GetHomeData.num));
	}

	@Override
	protected void onRestart() {
		showQuan();
		showQuan2();
		// Defaults to 0; initContent stores 0 on every mode switch, so a different index comes
		// only from a later write to the same key.
		int num = (Integer) SaveAppData.getParam(ExaminationActivity.this,
				"HomeActivity", 0);
		// The saved index is applied to whichever pager is currently visible.
		if (show_content) {
			viewpager_shenpi.onTabChanged(num);
		} else {
			viewpager_baoxiao.onTabChanged(num);
		}
		super.onRestart();
	}

	public void GoToSelect(View v) {
		Intent intent = new Intent(this, SelectData.class);
		// Passes the current mode so the filter screen knows which set is active.
		intent.putExtra("isShow", show_content);
		startActivity(intent);
	}

	public void GoBack(View v) {

		Intent i = new Intent(ExaminationActivity.this,
				HomeFinacialActivity.class);
		startActivity(i);

		finish();
	}

	/**
	 * Each page method both builds the view and appends to the lists, so map order and list index
	 * stay aligned; for example the third baoxiao entry comes from staffPage3 and its code is "5".
	 */
	private void initMap() {
		map_shenpi.put("待审批", managerPage1());
		map_shenpi.put("已驳回", managerPage2());
		map_shenpi.put("已通过", managerPage3());

		map_baoxiao.put("已提交", staffPage1());
		map_baoxiao.put("已保存", staffPage2());
		map_baoxiao.put("已驳回", staffPage3());
		map_baoxiao.put("已通过", staffPage4());
	}

	private void initContent() {

		if (show_content) {
			// 审批
			add.setVisibility(View.GONE);
			viewpager_shenpi.setVisibility(View.VISIBLE);
			viewpager_baoxiao.setVisibility(View.GONE);
			// 展示数据
			new GetHomeData(true, ExaminationActivity.this, lv_manager_page1,
					"1");
		} else {
			// 报销
			add.setVisibility(View.VISIBLE);
			viewpager_shenpi.setVisibility(View.GONE);
			viewpager_baoxiao.setVisibility(View.VISIBLE);
			new GetHomeData(false, ExaminationActivity.this, lv_staff_page1,
					"1");
		}

		// Resets the saved tab index so a later onRestart opens the first tab.
		SaveAppData
				.setParam(ExaminationActivity.this, "HomeActivity", 0);

	}

	public View managerPage1() {
		// Inflated with a null root; the pager attaches the page when it is shown.
		View page = LayoutInflater.from(this).inflate(
				R.layout.manager_page1, null);
		lv_manager_page1 = (ListView) page
				.findViewById(R.id.lv_manager_page1);
		listView_manager.add(lv_manager_page1);
		// Code string for this tab, stored at the same index as its ListView.
		listViewNum_manager.add("1");
		return page;
	}

	public View managerPage2() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.manager_page2, null);
		lv_manager_page2 = (ListView) page
				.findViewById(R.id.lv_manager_page2);
		listView_manager.add(lv_manager_page2);
		listViewNum_manager.add("3");
		return page;
	}

	public View managerPage3() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.manager_page3, null);
		lv_manager_page3 = (ListView) page
				.findViewById(R.id.lv_manager_page3);
		listView_manager.add(lv_manager_page3);
		listViewNum_manager.add("2");
		return page;
	}

	public View staffPage1() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.staff_page1, null);
		lv_staff_page1 = (ListView) page
				.findViewById(R.id.lv_staff_page1);
		listView_staff.add(lv_staff_page1);
		listViewNum_staff.add("1");
		return page;
	}

	public View staffPage2() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.staff_page2, null);
		lv_staff_page2 = (ListView) page
				.findViewById(R.id.lv_staff_page2);
		listView_staff.add(lv_staff_page2);
		listViewNum_staff.add("0");
		return page;
	}

	public View staffPage3() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.staff_page3, null);
		lv_staff_page3 = (ListView) page
				.findViewById(R.id.lv_staff_page3);
		listView_staff.add(lv_staff_page3);
		listViewNum_staff.add("5");
		return page;
	}

	public View staffPage4() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.staff_page4, null);
		lv_staff_page4 = (ListView) page
				.findViewById(R.id.lv_staff_page4);
		listView_staff.add(lv_staff_page4);
		listViewNum_staff.add("2");
		return page;
	}

}
