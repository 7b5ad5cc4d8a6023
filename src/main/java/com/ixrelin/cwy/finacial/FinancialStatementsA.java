/*
 * Shows a financial statements screen with two modes: a ViewPager holding an asset fragment and a
 * liabilities fragment, and a ListView of profit rows. onCreate binds the views, wires the tab
 * listeners, derives the current year-month string into time, and then builds the pager fragments
 * for that time. init repeats the bind, listener and adapter steps for a newly chosen time and
 * also reloads the profit data. The mark field records which mode is visible and decides where the
 * date popup is anchored, while number keeps the last selected pager page so a rebuild returns to
 * it.
 */
package com.ixrelin.cwy.finacial;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.FinancialStatementsDate;
import com.ixrelin.cwy.common.StatusBarCompat;
import com.ixrelin.cwy.detail.AssetFragment;
import com.ixrelin.cwy.detail.LiabilitiesFragment;
import com.ixrelin.cwy.finacial.adapter.InvoiceFragmentAdapter;
import com.ixrelin.cwy.finacial.adapter.ProfitAdapter;
import com.ixrelin.cwy.finacial.datas.GetProfitData;
import com.ixrelin.cwy.info.ProfitInfo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * description:财务报表
 */
public class FinancialStatementsA extends FragmentActivity {
	private LinearLayout ll_financial_bar,// 上面栏目框
				ll_financial_asset, // 资产负债
				ll_financial_profit,  // 资产负债表容器
				ll_financial_all_view, // 资产负债和利润表
				forms_date;  // 时间选择器
	private ImageView iv_financial_right, 
					  iv_financial_left;
	private TextView tv_financial_statements_asset, // “资产负债表”按钮
					 tv_financial_statements_profit, // “利润表”按钮
					 tv_financial_asset, // 下面划线的“资产”
					 tv_financial_profit, // 下面划线的“负债”
					 tv_financial_month,  // 月份
					 tv_financial_year; // 年份
	private ViewPager financialPager; // 资产负债表滑动框
	private ArrayList<Fragment> listFragment; // 资产或负债的fragment列表
	private ListView lv_financial_profit; // 利润表
	/**
	 * mark is set only to "asset" or "profit" by the two tab handlers; with any other value the
	 * date popup is created but never shown.
	 */
	private String mark = "asset", // 是资产还是利润的标志
		   month, time, newTime;  // 月份,时间,新时间
	private int wmWidth; // 屏幕的宽
	private FinancialStatementsDate finacialDate;  // 选择日期的弹出框
	/**
	 * number holds the pager position saved by onPageSelected; it starts at 0, so the first build
	 * shows the asset page, and initAdapter reads it to restore the page and the arrow icons after
	 * a date change.
	 */
	private int number; // 跳转的资产或负债标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 判断手机版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ZhugeSDK.getInstance().track(getApplicationContext(), "财务报表");
		setContentView(R.layout.activity_financial_statements);
		StatusBarCompat.compat(FinancialStatementsA.this,getResources().getColor(R.color.color_main));
		// Order matters: initView creates listFragment and binds the views that setListener and
		// initDate use, and initDate fills time before initAdapter reads it.
		initView();
		setListener();
		initDate();
		initAdapter(time, newTime); 
	}

	/**
	 * 初始化时间，分别表示“月”、“年”的初始化时间
	 */
	private void initDate() {
		//获取屏幕宽度
        WindowManager wm = this.getWindowManager();  
        // Kept for the date popup, which is placed with its right edge at the screen's right edge:
        // x = wmWidth minus the popup width.
        wmWidth = wm.getDefaultDisplay().getWidth();
		Calendar c = Calendar.getInstance();
		// 如果当前月份小于10，那么就要在它的前面加“0”
		if (c.get(Calendar.MONTH) < 9) {
			int i=c.get(Calendar.MONTH) +1;
			month =  "0"+i ;
			tv_financial_month.setText(month);
		}
		// 如果大于10，不用加
		else {
			tv_financial_month.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
			month = String.valueOf(c.get(Calendar.MONTH) + 1);
		}
		tv_financial_year.setText(String.valueOf(c.get(Calendar.YEAR)));
		// time is the year text, a dash and the padded month, so for March it ends in "-03"; the
		// same string is passed to both fragments and to the profit query.
		time = tv_financial_year.getText().toString() + "-"+month;
		Log.i("time", time);
		forms_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // A new popup is built on each click and is given the year and month views.
			   finacialDate = new FinancialStatementsDate(1, FinancialStatementsA.this, 
					tv_financial_year,tv_financial_month);
			   // The popup's top lines up with whichever content is visible: the profit list in
			   // profit mode, the pager container in asset mode.
			   if (mark.equals("profit")) {
					int[] location = new int[2];
	                lv_financial_profit.getLocationOnScreen(location);
					finacialDate.showAtLocation(lv_financial_profit, Gravity.NO_GRAVITY,
						wmWidth-finacialDate.getWidth(), location[1]);
			   }else if (mark.equals("asset")) {
					int[] location = new int[2];
	                ll_financial_profit.getLocationOnScreen(location);
					finacialDate.showAtLocation(ll_financial_profit, Gravity.NO_GRAVITY,
						wmWidth-finacialDate.getWidth(), location[1]);
			}
			}
		});
	}
	
	/**
	 * 按所选时间重新进行各种初始化
	 * @param str 所选择的时间
	 * @param str2 新时间
	 */
	public void init (String str,String str2 ){
		// time is updated first, so a later tap on the profit tab queries the new period.
		time = str;
		/**
		 * 初始化
		 */
		initView(); 
		setListener();
		initAdapter(str, str2);
		// Profit rows are reloaded here whichever tab is showing.
		getProfitData(str);
	}
	
	/**
	 * 初始化资产或负债fragment的adapter
	 * @param str 所选择的时间
	 * @param str2 新时间
	 */
	private void initAdapter(String str, String str2) {
		// Both fragments get the same time string; index 0 is assets and index 1 is liabilities,
		// matching the label listeners and onPageSelected.
		AssetFragment assetfragment = AssetFragment.newInstance(str);
		LiabilitiesFragment lilfragment = LiabilitiesFragment.newInstance(str);
		listFragment.add(assetfragment);
		listFragment.add(lilfragment);
		financialPager.setAdapter(new InvoiceFragmentAdapter(
				getSupportFragmentManager(), listFragment));
		// 如果number等于1，那么就跳转到负债
		if (number == 1) {
			financialPager.setCurrentItem(1);
		}
		// 如果等于0，那么就跳转到资产
		else if (number == 0) {
			financialPager.setCurrentItem(0);
		}
		financialPager.setOnPageChangeListener(new FinancialPageChangeListener());
		// The arrows are set here as well, because the page listener is attached only after
		// setCurrentItem and so does not run for this first selection.
		if (number == 1) {
			iv_financial_left.setVisibility(View.INVISIBLE);
			iv_financial_right.setVisibility(View.VISIBLE);
		}else if (number == 0) {
			iv_financial_left.setVisibility(View.VISIBLE);
			iv_financial_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Tapping the underlined asset or liabilities label moves the pager; onPageSelected then
		// updates the colors and arrows.
		tv_financial_asset.setOnClickListener( new MyOnClickListener(0));
		tv_financial_profit.setOnClickListener(new MyOnClickListener(1));
		// 资产或负债点击事件
		tv_financial_statements_asset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The asset tab only swaps visibility and styles; its data is already in the
				// pager. The date popup then anchors to the pager again.
				mark="asset";
				ll_financial_profit.setVisibility(View.VISIBLE);
				lv_financial_profit.setVisibility(View.GONE);
				tv_financial_statements_asset.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.asset_checked_bg));
				tv_financial_statements_asset.setTextColor(getResources().getColor(R.color.color_main));
				tv_financial_statements_profit.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.profits_uncheck_bg));
				tv_financial_statements_profit.setTextColor(getResources().getColor(R.color.color_white));
			}
		});
		// 利润表点击事件
		tv_financial_statements_profit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the pager container, shows the list, and sets mark so the date popup
				// anchors to the list.
				ll_financial_profit.setVisibility(View.GONE);
				lv_financial_profit.setVisibility(View.VISIBLE);
				tv_financial_statements_profit.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.profits_checked_bg));
				tv_financial_statements_profit.setTextColor(getResources().getColor(R.color.color_main));
				tv_financial_statements_asset.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.asset_uncheck_bg));
				tv_financial_statements_asset.setTextColor(getResources().getColor(R.color.color_white));
				mark="profit";
				// Profit rows are fetched each time this tab is pressed, using the current time.
				getProfitData(time);
			}
		});
		
	}

	/**
	 * 此方法是利润表的数据获取方法
	 * @param t 所选择的时间
	 */
	private void getProfitData(String t) {
		// The static call is given the activity and period t; the listener set on a new instance
		// fills the profit list with a ProfitAdapter built from the list it receives.
		Log.i("profitTime", t);
		GetProfitData.getProfitData(FinancialStatementsA.this, t);
		GetProfitData data = new GetProfitData();
		data.setListener(new GetProfitData.onGetDataListener() {
			
			@Override
			public void ongetData(ArrayList<ProfitInfo> list) {
				lv_financial_profit.setAdapter(new ProfitAdapter(FinancialStatementsA.this, list));
			}
		});
	}

	/**
	 * 初始化各种控件，以及各种属性
	 */
	private void initView() {
		// Runs again on each init call; besides binding the views, it resets the asset label color
		// and the fragment list.
		lv_financial_profit = (ListView) findViewById(R.id.lv_financial_profit);
		financialPager = (ViewPager) findViewById(R.id.viewpager_financial);
		tv_financial_statements_asset = (TextView) findViewById(R.id.tv_financial_statements_asset);
		tv_financial_statements_profit = (TextView) findViewById(R.id.tv_financial_statements_profit);
		tv_financial_asset = (TextView) findViewById(R.id.tv_financial_asset);
		tv_financial_profit = (TextView) findViewById(R.id.tv_financial_profit);
		ll_financial_asset = (LinearLayout) findViewById(R.id.ll_financial_asset);
		ll_financial_bar = (LinearLayout) findViewById(R.id.ll_financial_bar);
		ll_financial_profit = (LinearLayout) findViewById(R.id.ll_financial_profit);
		ll_financial_all_view = (LinearLayout) findViewById(R.id.ll_financial_all_view);
		forms_date = (LinearLayout) findViewById(R.id.forms_date);
		tv_financial_month = (TextView) findViewById(R.id.tv_finacial_month);
		tv_financial_year = (TextView) findViewById(R.id.tv_finacial_year);
		iv_financial_left = (ImageView) findViewById(R.id.iv_financial_left);
		iv_financial_right = (ImageView) findViewById(R.id.iv_financial_right);
		tv_financial_asset.setTextColor(getResources().getColor(R.color.color_main));
		listFragment = new ArrayList<Fragment>();
		newTime="oldTime";
	}
	
	/**
	 * 点击返回
	 * @param view
	 */
	public void  GoBack(View view)	{ 
	finish();	 
	}

	/**
	 * 点击事件
	 *
	 */
public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page to show when clicked: 0 for assets, 1 for liabilities.
		 */
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			financialPager.setCurrentItem(index); // 设置当前显示的页面
		}
	}
	
	/**
	 * 滑动监听事件，主要是判断资产和负债等显示
	 *
	 */
	class FinancialPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Saving the position lets initAdapter restore this page after a date change.
			number = position;
		// Only positions 0 and 1 exist; position 0 shows the left arrow and 1 the right, and the
		// selected label takes the main color while the other turns black.
		switch (position) {
			// 如果是资产，那么就显示左边的图标
			case 0:
			{
				iv_financial_left.setVisibility(View.VISIBLE);
				iv_financial_right.setVisibility(View.INVISIBLE);
				tv_financial_asset.setTextColor(getResources().getColor(R.color.color_main));
				tv_financial_profit.setTextColor(getResources().getColor(R.color.color_black));
			}
				break;
			// 如果是负债，就显示右边的图标
			case 1:
			{
				iv_financial_left.setVisibility(View.INVISIBLE);
				iv_financial_right.setVisibility(View.VISIBLE);
				tv_financial_profit.setTextColor(getResources().getColor(R.color.color_main));
				tv_financial_asset.setTextColor(getResources().getColor(R.color.color_black));
			}
				break;
			}
		}
	}
}
