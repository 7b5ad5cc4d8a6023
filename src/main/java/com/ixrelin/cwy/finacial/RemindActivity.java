/*
 * Shows the tax reminder list for one year-month period, starting with the current month. onCreate
 * fills the year and month labels from the calendar, joins them into a period string and passes it
 * to initContent, which hands the list, period and sum label to GetRemindData. Tapping the date
 * row opens a FinacialDate popup bound to the same two labels.
 */
package com.ixrelin.cwy.finacial;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.FinacialDate;
import com.ixrelin.cwy.finacial.datas.GetRemindData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Calendar;

public class RemindActivity extends MyActivity{
	private LinearLayout remind_date;
	private FinacialDate finacialDate;
	private TextView tv_finacial_year;
	private TextView tv_finacial_month;
	private TextView tv_remind_sum;
	
	private ExpandableListView ex_remind_listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records an analytics event before the layout is set.
		ZhugeSDK.getInstance().track(getApplicationContext(),"纳税提醒");

		setContentView(R.layout.activity_finacial_remind);
		remind_date = (LinearLayout) findViewById(R.id.remind_date);
		tv_remind_sum = (TextView) findViewById(R.id.tv_remind_sum);
		
		tv_finacial_year = (TextView) findViewById(R.id.tv_finacial_year);
		tv_finacial_month = (TextView) findViewById(R.id.tv_finacial_month);
		
		tv_finacial_year= (TextView) findViewById(R.id.tv_finacial_year);
		tv_finacial_month= (TextView) findViewById(R.id.tv_finacial_month);
		
		Calendar c = Calendar.getInstance();
		// 月份补零为两位
		if(c.get(Calendar.MONTH)<9){
			tv_finacial_month.setText("0"+(c.get(Calendar.MONTH)+1));
		}else{
			tv_finacial_month.setText(String.valueOf(c.get(Calendar.MONTH)+1));
		}
		
		tv_finacial_year.setText(String.valueOf(c.get(Calendar.YEAR)));
		ex_remind_listview= (ExpandableListView) findViewById(R.id.ex_remind_listview);
		// Null removes the default expand arrow on every group.
		ex_remind_listview.setGroupIndicator(null);
		
		remind_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new popup is built on each tap.
				finacialDate = new FinacialDate(2,RemindActivity.this, tv_finacial_year, tv_finacial_month);
				
				int[] location = new int[2];
				ex_remind_listview.getLocationOnScreen(location);
				
				// x is wmWidth minus the popup width, so the popup's right edge sits at wmWidth; y
				// is the list's top on screen.
				finacialDate.showAtLocation((View) findViewById(R.id.remind_date),
						Gravity.NO_GRAVITY, wmWidth- finacialDate.getWidth(), location[1]);
			}
		});
		// The period is in YYYY-MM form, read back from the labels so the month is already padded.
		String time=tv_finacial_year.getText().toString()+"-"+tv_finacial_month.getText().toString();
		initContent(time);
	}
	
	/**
	 * Only forwards the period to GetRemindData.
	 */
	public void initContent(String times){
		GetRemindData.GetRemindDatas(this,ex_remind_listview,times,tv_remind_sum);
	}
	
	public void GoBack(View view){
		finish();
	}
}
