/*
 * Shows a single set of swipeable approval tabs, without the mode switch of ExaminationActivity.
 * On creation it stores "C" under "ABC" and "1" under "boss", then builds the pages, sets up the
 * pager and loads the first list. As in ExaminationActivity, initMap must run before setupLayout
 * and initContent, because it fills the map, the parallel ListView and code lists, and
 * lv_manager_page1.
 */
package com.ixrelin.cwy.finacial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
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

public class ExaminationActivity2 extends MyActivity {

	private ViewPagerIndicatorView viewpager_shenpi;

	private final Map<String, View> map_shenpi = new LinkedHashMap<String, View>();

	ListView lv_manager_page1;
	ListView lv_manager_page2;
	ListView lv_manager_page3;

	List<ListView> listView_manager = new ArrayList<ListView>();
	List<String> listViewNum_manager = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 存储用户分组信息A,B,C
		SaveAppData.setParam(ExaminationActivity2.this, "ABC", "C");
		ZhugeSDK.getInstance().track(getApplicationContext(), "审批");



		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_finacial_examination2);

		// Stored on every creation of this screen.
		SaveAppData.setParam(ExaminationActivity2.this, "boss", "1");

		initMap();

		viewpager_shenpi = (ViewPagerIndicatorView) findViewById(R.id.viewpager_shenpi);
		viewpager_shenpi.setupLayout(true, map_shenpi, listView_manager,
				listViewNum_manager);

		initContent();

		FileUtils.deleteDir();

	}

	@Override
	protected void onRestart() {
		// Only the badge on tab 0 is refreshed, from the static GetHomeData.num, before the saved
		// tab index is restored.
		showQuan2();
		int num = (Integer) SaveAppData.getParam(ExaminationActivity2.this,
				"HomeActivity", 0);
		viewpager_shenpi.onTabChanged(num);
		super.onRestart();
	}

	public void GoToSelect(View v) {
		Intent intent = new Intent(this, SelectData.class);
		// Always true because this screen has only the shenpi pager.
		intent.putExtra("isShow", true);
		startActivity(intent);
	}

	public void GoBack(View v) {
		// Returns to whatever activity is beneath this one in the back stack.
		finish();
	}

	public void showQuan2() {
		viewpager_shenpi.makeQuan(0, String.valueOf(GetHomeData.num));
	}

	private void initMap() {
		map_shenpi.put("待审批", managerPage1());
		map_shenpi.put("已驳回", managerPage2());
		map_shenpi.put("已通过", managerPage3());
	}

	private void initContent() {
		// 审批
		new GetHomeData(true, ExaminationActivity2.this, lv_manager_page1, "1");
		SaveAppData
				.setParam(ExaminationActivity2.this, "HomeActivity", 0);

	}

	public View managerPage1() {
		View page = LayoutInflater.from(this).inflate(
				R.layout.manager_page1, null);
		lv_manager_page1 = (ListView) page
				.findViewById(R.id.lv_manager_page1);
		listView_manager.add(lv_manager_page1);
		// Code string for this tab, kept at the same index as its ListView in listView_manager.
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

}
