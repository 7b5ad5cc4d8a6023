/*
 * Screen for choosing one project, a starting month and a month span before opening
 * TicketJiaojieActivity with them. It reads parallel name and id lists from the intent and shows
 * the names in one picker and the twelve months of the current year in another. Each pick is
 * tracked in proName and time. On confirm it finds the id at the same position as the picked name
 * and passes month, id and span on.
 */
package com.ixrelin.cwy.finacial.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.TicketJiaojieActivity;
import com.ixrelin.cwy.util.login.LoginData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerViewActivity extends Activity {
	PickerView pv_time;
	PickerView pv_pro_name;
	private String year;
	private String time;
	private String proName;
	private String itemId;
	private ArrayList<String> proNameList = new ArrayList<String>();
	private ArrayList<String> itemNameList;
	/**
	 * Indexed the same as itemNameList; the id for a name is taken from the same position.
	 */
	private ArrayList<String> itemIdList;
	private String oaUserId;
	private String userSessionId;
	private EditText et_month_among;
	private Button bt_sure;
	private String month_among;
	private TextView tv_title_name;
	private ImageView iv_back;//返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_search_window);
		userSessionId = LoginData.userSessionId;
		oaUserId = LoginData.oaUserId;
		itemNameList = getIntent().getStringArrayListExtra("itemNameList");
		proNameList = new ArrayList<String>();
		// With an empty list proName stays null, so confirm finds no match and itemId stays unset.
		if (itemNameList.size()>0) {
			// Defaults to the middle name, the same index the picker is set to below; with five
			// names that is index 2.
			proName = itemNameList.get(itemNameList.size()/2);
			for (int i = 0; i < itemNameList.size(); i++) {
				proNameList.add(itemNameList.get(i));
			}
		}
        itemIdList = getIntent().getStringArrayListExtra("itemIdList");
		et_month_among = (EditText) findViewById(R.id.et_month_among);
		bt_sure = (Button)findViewById(R.id.bt_sure);
		tv_title_name = (TextView)findViewById(R.id.tv_title_name);
		tv_title_name.setText("筛选");
		iv_back = (ImageView)findViewById(R.id.iv_back);
		pv_time = (PickerView) findViewById(R.id.pv_time); //获取时间控件
		pv_pro_name = (PickerView) findViewById(R.id.pv_pro_name); //获取项目名称控件 
		
		List<String> months = new ArrayList<String>(); //初始化时间空数组
		pv_pro_name.setData(itemNameList); //为项目名称控件设置数据
		pv_pro_name.setSelected(itemNameList.size()/2);
		pv_pro_name.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				proName = text;
			}
		});
		
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		year = ""+curYear;
		for (int i = 1; i <= 12; i++) {
			// Builds zero-padded year-month text, such as the year followed by -03 for the third
			// month.
			months.add(i<10 ? year+"-0"+i : year+"-"+i);
		}
		 
		pv_time.setData(months);
		// Calendar.MONTH counts from 0, so it indexes the list directly: in the third month it is
		// 2, the entry ending in -03.
		pv_time.setSelected(calendar.get(Calendar.MONTH));
		time = months.get(calendar.get(Calendar.MONTH));
		pv_time.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// time starts as the month shown first and follows each pick.
				time = text;
			}
		});
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_month_among.getText().toString().trim())) {
					Toast.makeText(PickerViewActivity.this, "月份跨度不能为空!", Toast.LENGTH_SHORT).show();
				}else {
					String span = et_month_among.getText().toString().trim();
					// Only a span above 12 is refused; the trimmed text, not the parsed number, is
					// what gets passed on.
					if (Integer.parseInt(span)>12) {
						Toast.makeText(PickerViewActivity.this, "本年的跨度不能大于12", Toast.LENGTH_SHORT).show();
					}else {
						 
						// The first equal name wins, so with duplicate names the id of the first
						// is used.
						for (int i = 0; i < proNameList.size(); i++) {
							if (proNameList.get(i).equals(proName)) {
								itemId = itemIdList.get(i);
								break;
							}
						}
						// This screen is not finished, so going back returns to it.
						Intent intent = new Intent(PickerViewActivity.this, TicketJiaojieActivity.class);
						intent.putExtra("yearAndMonth", time);
						intent.putExtra("itemId", itemId);
						intent.putExtra("span", span);
						startActivity(intent);
					}
				}
			}
		});
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
