/*
 * Shows the bank journal for one month, starting with the current month, and offers a popup month
 * picker to change it. onCreateView runs initView, then initDate, then getData. initView finds the
 * views and sets mark to "bankJournal". initDate fills the year and month labels, wires the date
 * row and builds time as the year followed by a two-digit month. getData passes time, mark and the
 * start and end TextViews to the loader and sets a callback that binds the returned entries to the
 * list. When a month is confirmed, the BankDate popup writes the new labels and time, then repeats
 * initView and getData, so both fields are set again before each request.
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
import com.ixrelin.cwy.detail.data.GetBankJournalData;
import com.ixrelin.cwy.finacial.adapter.BankJournalAdapter;
import com.ixrelin.cwy.info.CashJournalInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class BankJournalFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private String mParam1;
	private String time;
	private TextView tv_account_bank_year;
	private TextView tv_account_bank_month;
	private TextView tv_account_bank_start;
	private TextView tv_account_bank_end;
	private ListView account_bank_list;
	private LinearLayout ll_day;
	private String mark;

	private TextView day_month;
	private TextView day_year;
	private DatePicker date;
	private TextView finacial_cancle;
	private TextView finacial_ok;
	private BankDate finacialDate;
	private View dateView;
	private View view;

	public static BankJournalFragment newInstance(String param1) {
		BankJournalFragment fragment = new BankJournalFragment();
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
		view = inflater.inflate(R.layout.finacial_account_bank, null);
		initView();
		initDate();
		getData();
		return view;
	}

	public void initDate() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so values below 9 are months 1 to 9 and get a leading
		// zero. MONTH 2 shows "03", and MONTH 10 shows "11".
		if (c.get(Calendar.MONTH) < 9) {
			day_month.setText("0" + (c.get(Calendar.MONTH) + 1));
		} else {
			day_month.setText(String.valueOf((c.get(Calendar.MONTH) + 1)));
		}
		day_year.setText(String.valueOf(c.get(Calendar.YEAR)));
		ll_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every click. Its constructor reassigns the fragment's
				// dateView, date and button fields.
				finacialDate = new BankDate(3, day_year, day_month);
				int[] location = new int[2];
				// The popup is placed at x 0 with its top at the list's screen y. If the list
				// starts at y 300, the popup's top is at 300.
				account_bank_list.getLocationOnScreen(location);
				finacialDate.showAtLocation(account_bank_list, Gravity.NO_GRAVITY, 0, location[1]);
			}
		});
		// The padding means months 1 to 9 contribute two characters, for example "03" appended to
		// the year digits. The loader always gets six characters for a four-digit year.
		time = day_year.getText().toString() + day_month.getText().toString();
		Log.i("bankTime", time);

	}

	private void getData() {
		GetBankJournalData.getBankJournalData(getActivity(), time, mark,
				tv_account_bank_start, tv_account_bank_end);
		GetBankJournalData data = new GetBankJournalData();
		data.setListener(new GetBankJournalData.onGetDataListener() {

			@Override
			public void ongetData(ArrayList<CashJournalInfo> list) {
				account_bank_list.setAdapter(new BankJournalAdapter(
						getActivity(), list));
			}
		});
	}

	private void initView() {
		tv_account_bank_month = (TextView) view
				.findViewById(R.id.tv_account_bank_month);
		tv_account_bank_year = (TextView) view
				.findViewById(R.id.tv_account_bank_year);
		tv_account_bank_start = (TextView) view
				.findViewById(R.id.tv_account_bank_start);
		tv_account_bank_end = (TextView) view
				.findViewById(R.id.tv_account_bank_end);
		account_bank_list = (ListView) view
				.findViewById(R.id.account_bank_list);

		ll_day = (LinearLayout) view.findViewById(R.id.ll_account_bank);
		// These are the same two views as tv_account_bank_month and tv_account_bank_year. The OK
		// handler writes through one pair of names, and initDate reads through the other.
		day_month = (TextView) view.findViewById(R.id.tv_account_bank_month);
		day_year = (TextView) view.findViewById(R.id.tv_account_bank_year);
		mark = "bankJournal";

	}

	/**
	 * A focusable popup holding a DatePicker with its day field hidden, so only a year and month
	 * can be picked. Confirming a month reloads the journal, and cancelling or tapping above the
	 * picker closes it.
	 */
	class BankDate extends PopupWindow {

		public BankDate(final int type, final TextView tv_year,
				final TextView tv_month) {
			dateView = LayoutInflater.from(getActivity()).inflate(
					R.layout.bank_journal_date, null);
			finacial_cancle = (TextView) dateView
					.findViewById(R.id.bank_cancle);
			finacial_ok = (TextView) dateView.findViewById(R.id.bank_ok);
			date = (DatePicker) dateView.findViewById(R.id.datepicker_bank);

			// Hides the picker's day spinner (the platform's id "day") only if it exists, wherever
			// the locale places it among the three.
			View day = date.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (day != null) {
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
					int y = date.getYear();
					// getMonth is zero-based, so one is added and then padded to two digits. A
					// picker month of 2 becomes "03", and 10 becomes "11".
					int m = date.getMonth() + 1;
					String month;
					if (m < 10) {
						month = "0" + m;
					} else {
						month = String.valueOf(m);
					}
					String ys = String.valueOf(y);
					tv_account_bank_year.setText(ys);
					tv_account_bank_month.setText(month);
					time = ys + month;
					// initView finds the views again and resets mark to "bankJournal", so getData
					// sees both the new time and the mark.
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
			// 设置可以获得点击事件
			setFocusable(true);
			// The argument is an ARGB color, black with alpha 0xb0, which gives the popup a
			// translucent dark backdrop.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			setBackgroundDrawable(dw);
			dateView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// getTop is measured within dateView, so a release whose y is above the
					// ll_bank_date block lands in the backdrop area and closes the popup.
					int height = dateView.findViewById(R.id.ll_bank_date)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					// Returning true consumes every touch on the root view, including ones that do
					// not dismiss.
					return true;
				}
			});

		}
	}
}
