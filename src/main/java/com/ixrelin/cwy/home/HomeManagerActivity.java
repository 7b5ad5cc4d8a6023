/*
 * Shows the manager home screen, which has two tabbed pagers: an approval pager with three pages
 * and a reimbursement pager with four pages. The top buttons switch between them through
 * show_content. initMap inflates each page and fills parallel lists of ListViews and status codes,
 * and onCreate then passes those lists to each ViewPagerIndicatorView through setupLayout.
 * initContent shows the selected pager, asks GetHomeData to load the first page of both, and
 * resets the saved tab index. onRestart refreshes the badge counts and reopens the saved tab on
 * whichever pager is visible. A sliding side menu and the Back-key handling work in the same way
 * as on the financial home screen.
 */
package com.ixrelin.cwy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.alter.AlterPassword;
import com.ixrelin.cwy.common.LogoutDialog;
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

public class HomeManagerActivity extends MyActivity {
	private SlidingMenu mMenu;
	private LinearLayout ll_guanyu;
	private LinearLayout ll_xiugaimima;
	private LinearLayout ll_shouye;
	private LinearLayout ll_tuichu;
	ImageView add;
	LinearLayout home_slidding;

	/**
	 * The lv_* fields are set by the page factories called from initMap. Until then they are null.
	 */
	ListView lv_manager_page1;
	ListView lv_manager_page2;
	ListView lv_manager_page3;
	ListView lv_staff_page1;
	ListView lv_staff_page2;
	ListView lv_staff_page3;
	ListView lv_staff_page4;
	private ViewPagerIndicatorView viewPagerIndicatorView_Shenpi;
	private ViewPagerIndicatorView viewPagerIndicatorView_baoxiao;

	private final Map<String, View> map_shenpi = new LinkedHashMap<String, View>();
	private final Map<String, View> map_baoxiao = new LinkedHashMap<String, View>();
	/**
	 * listView_staff and listViewNum_staff are parallel lists: entry i of each belongs to tab i of
	 * the reimbursement pager. The manager pair below works the same way for the approval pager.
	 * The order is set by the order of puts in initMap.
	 */
	List<ListView> listView_staff = new ArrayList<ListView>();
	List<String> listViewNum_staff = new ArrayList<String>();
	List<ListView> listView_manager = new ArrayList<ListView>();
	List<String> listViewNum_manager = new ArrayList<String>();

	private TextView tv_shenpi;

	private TextView tv_baoxiao;

	/**
	 * true selects the approval pager and false selects the reimbursement pager. It also decides
	 * which pager onRestart restores and what GoToSelect passes on.
	 */
	private boolean show_content = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_manager);
		SaveAppData.setParam(this, "ABC", "A");
		initMenu();

		tv_shenpi = (TextView) findViewById(R.id.tv_shenpi);
		tv_baoxiao = (TextView) findViewById(R.id.tv_baoxiao);
		tv_shenpi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard makes a click on the tab that is already selected do nothing, so the
				// content is not reloaded.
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
		tv_baoxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (show_content) {
					tv_baoxiao.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.profits_checked_bg));
					tv_baoxiao.setTextColor(getResources().getColor(
							R.color.color_main));
					tv_shenpi.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.asset_uncheck_bg));
					tv_shenpi.setTextColor(getResources().getColor(
							R.color.color_white));
					show_content = false;
					initContent();
				}

			}
		});

		// initMap has to run before setupLayout and initContent. It fills the lists handed to
		// setupLayout and sets lv_manager_page1 and lv_staff_page1, which initContent passes to
		// GetHomeData.
		initMap();
		viewPagerIndicatorView_Shenpi = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_shenpi);
		viewPagerIndicatorView_baoxiao = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_baoxiao);

		// 要初始化viewpager_indicator_shenpi
		viewPagerIndicatorView_Shenpi.setupLayout(true, map_shenpi,
				listView_manager, listViewNum_manager);

		viewPagerIndicatorView_baoxiao.setupLayout(false, map_baoxiao,
				listView_staff, listViewNum_staff);

		// initContent refers to add, so initMenu must already have looked it up.
		initContent();
		showQuan();

		FileUtils.deleteDir();
	}

	/**
	 * 打开或关闭菜单
	 * 
	 * @param view
	 *            打开或关闭菜单view
	 */

	public void toggleMenu(View view) {
		mMenu.toggle();
		if (home_slidding.getVisibility() == View.VISIBLE) {
			home_slidding.setVisibility(View.GONE);
		} else {
			home_slidding.setVisibility(View.VISIBLE);
		}
	}

	// 显示角标
	public void showQuan() {

		// The code and index pairs match the reimbursement pager's own table: index 2 holds code
		// "5" (staffPage3) and index 3 holds code "2" (staffPage4). Both calls target
		// viewPagerIndicatorView_baoxiao.
		GetHomeData.GetHomeCount(HomeManagerActivity.this,
				viewPagerIndicatorView_baoxiao, "5", 2);
		GetHomeData.GetHomeCount(HomeManagerActivity.this,
				viewPagerIndicatorView_baoxiao, "2", 3);

	}

	public void showQuan2() {

		// Sets the badge on tab 0 of the approval pager from the static GetHomeData.num, converted
		// with String.valueOf.
		viewPagerIndicatorView_Shenpi.makeQuan(0,
				String.valueOf(GetHomeData.num));
	}

	@Override
	protected void onRestart() {
		showQuan();
		showQuan2();
		// Reads the tab index stored under "HomeActivity", with 0 as the default. The Integer cast
		// relies on the stored value being an int, like the 0 that initContent writes.
		int index = (Integer) SaveAppData.getParam(HomeManagerActivity.this,
				"HomeActivity", 0);
		if (show_content) {
			viewPagerIndicatorView_Shenpi.onTabChanged(index);
		} else {
			viewPagerIndicatorView_baoxiao.onTabChanged(index);
		}

		super.onRestart();
	}

	public void GoToSelect(View view) {
		Intent intent = new Intent(HomeManagerActivity.this, SelectData.class);
		// Passes the current tab selection to SelectData under the key "isShow".
		intent.putExtra("isShow", show_content);
		startActivity(intent);
	}

	/**
	 * 初始化左边的选项菜单
	 */
	private void initMenu() {
		// home_slidding is looked up here, before any listener that calls toggleMenu can fire.
		home_slidding = (LinearLayout) findViewById(R.id.home_slidding);
		mMenu = (SlidingMenu) findViewById(R.id.id_menu); // 滑出的菜单项

		ll_shouye = (LinearLayout) findViewById(R.id.ll_shouye);
		ll_tuichu = (LinearLayout) findViewById(R.id.ll_tuichu);
		ll_xiugaimima = (LinearLayout) findViewById(R.id.ll_xiugaimima);
		ll_guanyu = (LinearLayout) findViewById(R.id.ll_guanyu);

		add = (ImageView) findViewById(R.id.add);

		// The add button opens AddHome. initContent shows it only while the reimbursement pager is
		// selected.
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeManagerActivity.this,
						AddHome.class);
				startActivity(intent);
			}
		});

		ll_shouye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(v);
			}
		});

		ll_tuichu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZhugeSDK.getInstance().track(getApplicationContext(), "退出");
				LogoutDialog.LogoutDialog(HomeManagerActivity.this);
			}
		});

		ll_xiugaimima.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeManagerActivity.this,
						AlterPassword.class);
				startActivity(intent);
			}
		});

		ll_guanyu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeManagerActivity.this,
						AboutUs.class);
				startActivity(intent);
			}
		});

	}

	private void initMap() {

		// LinkedHashMap keeps insertion order, so each pager shows its tabs in the order they are
		// put here. Each factory also appends to the matching lists, which keeps map order and
		// list order aligned.
		map_shenpi.put("待审批", managerPage1());
		map_shenpi.put("已驳回", managerPage2());
		map_shenpi.put("已通过", managerPage3());
		map_baoxiao.put("已提交", staffPage1());
		map_baoxiao.put("已保存", staffPage2());
		map_baoxiao.put("已驳回", staffPage3());
		map_baoxiao.put("已通过", staffPage4());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the first Back press is handled: it closes an open menu and consumes the event.
		// Otherwise default handling applies, as on the financial home screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (home_slidding.getVisibility() == View.VISIBLE) {
				toggleMenu(mMenu);
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void initContent() {

		// 根据是经理还是员工 出现不同的数据区。
		if (show_content) {
			add.setVisibility(View.GONE);
			viewPagerIndicatorView_Shenpi.setVisibility(View.VISIBLE);
			viewPagerIndicatorView_baoxiao.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.VISIBLE);
			viewPagerIndicatorView_Shenpi.setVisibility(View.GONE);
			viewPagerIndicatorView_baoxiao.setVisibility(View.VISIBLE);
		}

		// Both pagers get their first page loaded with code "1", whichever pager is visible. The
		// boolean tells GetHomeData whether the list is the manager one (true) or the staff one
		// (false).
		new GetHomeData(true, HomeManagerActivity.this, lv_manager_page1, "1");
		new GetHomeData(false, HomeManagerActivity.this, lv_staff_page1, "1");
		// 重置保存的标签页位置
		SaveAppData.setParam(HomeManagerActivity.this, "HomeActivity", 0);

	}

	public View managerPage1() {
		// Inflating with a null parent detaches the page from any container. The
		// ViewPagerIndicatorView places it later.
		View vv = LayoutInflater.from(this).inflate(R.layout.manager_page1,
				null);

		lv_manager_page1 = (ListView) vv.findViewById(R.id.lv_manager_page1);
		listView_manager.add(lv_manager_page1);
		listViewNum_manager.add("1");
		return vv;

	}

	public View managerPage2() {
		View vv = LayoutInflater.from(this).inflate(R.layout.manager_page2,
				null);

		lv_manager_page2 = (ListView) vv.findViewById(R.id.lv_manager_page2);
		listView_manager.add(lv_manager_page2);
		// Manager tab codes by position are "1", "3", "2", so the code for tab 1 is "3" and the
		// code for tab 2 is "2".
		listViewNum_manager.add("3");
		return vv;

	}

	public View managerPage3() {
		View vv = LayoutInflater.from(this).inflate(R.layout.manager_page3,
				null);

		lv_manager_page3 = (ListView) vv.findViewById(R.id.lv_manager_page3);
		listView_manager.add(lv_manager_page3);
		listViewNum_manager.add("2");
		return vv;

	}

	public View staffPage1() {
		View vv = LayoutInflater.from(this).inflate(R.layout.staff_page1, null);

		lv_staff_page1 = (ListView) vv.findViewById(R.id.lv_staff_page1);
		listView_staff.add(lv_staff_page1);
		listViewNum_staff.add("1");
		return vv;

	}

	public View staffPage2() {
		View vv = LayoutInflater.from(this).inflate(R.layout.staff_page2, null);

		lv_staff_page2 = (ListView) vv.findViewById(R.id.lv_staff_page2);
		listView_staff.add(lv_staff_page2);
		// Staff tab codes by position are "1", "0", "5", "2". showQuan relies on positions 2 and 3
		// holding "5" and "2".
		listViewNum_staff.add("0");
		return vv;

	}

	public View staffPage3() {
		View vv = LayoutInflater.from(this).inflate(R.layout.staff_page3, null);

		lv_staff_page3 = (ListView) vv.findViewById(R.id.lv_staff_page3);
		listView_staff.add(lv_staff_page3);
		listViewNum_staff.add("5");
		return vv;
	}

	public View staffPage4() {
		View vv = LayoutInflater.from(this).inflate(R.layout.staff_page4, null);

		lv_staff_page4 = (ListView) vv.findViewById(R.id.lv_staff_page4);
		listView_staff.add(lv_staff_page4);
		listViewNum_staff.add("2");
		return vv;
	}

}
