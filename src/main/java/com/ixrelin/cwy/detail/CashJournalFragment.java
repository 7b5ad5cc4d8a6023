/*
 * Shows the cash journal for one month, starting with the current month, and offers a popup month
 * picker to change it. onCreateView runs initView, then initDate, then getData. initView finds the
 * views and sets mark to "cashJournal". initDate fills the year and month labels, wires the date
 * row and builds time as the year followed by a two-digit month. getData hands time, mark and the
 * start and end TextViews to the loader and sets a callback that binds the entries to the list.
 * When a month is confirmed, the CashDate popup writes the labels and time, then repeats initView
 * and getData before closing.
 */
package com.ixrelin.cwy.detail;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.GetCashJournalData;
import com.ixrelin.cwy.finacial.adapter.CashJournalAdapter;
import com.ixrelin.cwy.info.CashJournalInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class CashJournalFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private String mParam1;

	private TextView tv_account_day_start;
	private TextView tv_account_day_end;
	private ListView account_day_list;
	private LinearLayout ll_day;
	private String time;
	private String mark;
	
	private TextView day_month;
	private TextView day_year;
	private DatePicker date;

	private TextView finacial_cancle;
	private TextView finacial_ok;
	private CashDate finacialDate;
	private View dateView;
	private View view;

	public static CashJournalFragment newInstance(String param1) {
		CashJournalFragment fragment = new CashJournalFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.finacial_account_day, null);
		initView();
		initDate();
		getData();
		return view;
	}
	public void initDate() {
		Calendar c = Calendar.getInstance();
		// MONTH is zero-based, so values under 9 mean months 1 to 9 and get a leading zero. MONTH
		// 0 shows "01", and MONTH 11 shows "12".
		if (c.get(Calendar.MONTH) < 9) {
			day_month.setText("0" + (c.get(Calendar.MONTH) + 1));
		} else {
			day_month.setText(String.valueOf((c.get(Calendar.MONTH) + 1)));
		}
		day_year.setText(String.valueOf(c.get(Calendar.YEAR)));
		ll_day.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is created on each click. It builds its own view and picker fields,
				// so the fragment's dateView, date and button fields are not assigned by it.
				finacialDate = new CashDate(3, day_year, day_month);
				int[] location = new int[2];
				// The popup's top edge is aligned with the list's screen y, at x 0. A list
				// starting at y 250 puts the popup at 250.
				account_day_list.getLocationOnScreen(location);
				finacialDate.showAtLocation(account_day_list, Gravity.NO_GRAVITY, 0, location[1]);
			}
		});
		// getData depends on this value, so it must be built before the first request. A month
		// label of "07" is appended to the year digits, giving six characters for a four-digit
		// year.
		time=day_year.getText().toString()+day_month.getText().toString();
		
	}
	private void getData() {
		// mark is the "cashJournal" value set in initView, and the start and end TextViews are
		// given to the loader to fill.
		GetCashJournalData.getCashJournalData(getActivity(), time, mark, tv_account_day_start, tv_account_day_end);
		GetCashJournalData data=new GetCashJournalData();
		data.setListener(new GetCashJournalData.onGetDataListener() {
			
			@Override
			public void ongetData(ArrayList<CashJournalInfo> list) {
				Log.i("list", "listener");
				account_day_list.setAdapter(new CashJournalAdapter(getActivity(), list));
			}
		});
	}

	private void initView() {
		tv_account_day_start = (TextView) view
				.findViewById(R.id.tv_account_day_start);
		tv_account_day_end = (TextView) view
				.findViewById(R.id.tv_account_day_end);
		account_day_list = (ListView) view.findViewById(R.id.account_day_list);
		
		ll_day = (LinearLayout) view.findViewById(R.id.ll_account_day);
		day_month = (TextView) view.findViewById(R.id.tv_account_day_month);
		day_year = (TextView) view.findViewById(R.id.tv_account_day_year);
		// The mark has to be assigned here because getData runs right after initView and initDate,
		// and the popup's OK handler calls initView again just before getData.
		mark="cashJournal";
	}

	/**
	 * A popup with a year-and-month picker. Its field initializers inflate the layout and find the
	 * picker and buttons before the constructor body runs, so date is non-null when the day field
	 * is looked up.
	 */
	class CashDate extends PopupWindow{
		/**
		 * These fields share names with the fragment's fields, so inside the popup the names refer
		 * to the popup's own views.
		 */
		private View dateView = LayoutInflater.from(getActivity()).inflate(R.layout.finacial_date, null);
		private TextView finacial_cancle = (TextView) dateView.findViewById(R.id.finacial_cancle);
		private TextView finacial_ok = (TextView) dateView.findViewById(R.id.finacial_ok);
		private DatePicker date = (DatePicker) dateView.findViewById(R.id.datepicker_finacial);
		

		public CashDate(final int type, final TextView tv_year, final TextView tv_month) {
			
			// Hides the picker's day spinner (the platform's id "day") when present, wherever the
			// locale places it among the three.
			View day = date.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if(day!=null){
				day.setVisibility(View.GONE);
			}
			finacial_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			finacial_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int y=date.getYear();
					// getMonth counts from zero, so one is added before padding. A picker month of
					// 8 yields "09", and 11 yields "12".
					int m=date.getMonth()+1;
					String month;
					if(m<10){
						month="0"+m;
					}else{
						month=String.valueOf(m);
					}
					String ys = String.valueOf(y);
					
					// Writing the labels first keeps the screen in step with the time value built
					// just below from the same strings.
					day_year.setText(ys);
					day_month.setText(month);
					time=ys+month;
					// Calling initView again resets mark to "cashJournal" and finds the views
					// again, so the request that follows uses the new time with the right mark.
					initView();
					getData();
					Log.i("time", time);
					switch (type) {
					case 1:

						break;
					
					case 2:

						break;	
						
					case 3:

						break;	
					}
					dismiss();
				}
			});
			setContentView(dateView);  
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   
			//设置可以获得点击事件  
			setFocusable(true);  
			// ColorDrawable takes ARGB. This is black at alpha 0xb0, a translucent backdrop behind
			// the picker.
			ColorDrawable dw = new ColorDrawable(0xb0000000);  
			setBackgroundDrawable(dw);  
			dateView.setOnTouchListener(new View.OnTouchListener() {  
			     
			    @Override  
			    public boolean onTouch(View v, MotionEvent event) { 
			    	// The top of ll_finacial_date is in dateView's coordinates, so a release above
			    	// it falls in the backdrop and closes the popup. Releases on the picker block
			    	// do not.
			    	int height = dateView.findViewById(R.id.ll_finacial_date).getTop();  
			        int y=(int) event.getY();  
			        if(event.getAction()==MotionEvent.ACTION_UP){  
			            if(y<height){  
			            	dismiss();  
			            }  
			        }                
			        // Every touch on the root is consumed, whether or not it dismisses the popup.
			        return true;  
			    }  
			});  
		
		}
	}
}
