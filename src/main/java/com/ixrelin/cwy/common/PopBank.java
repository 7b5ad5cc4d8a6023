/*
 * Popup list of bank images for choosing an account's bank. The constructor filters the given ids
 * against AllBanks.allBank and shows the matches through ListViewAdapter. A tap sets the caller's
 * ImageView to that bank's logo, records its id and hands time and id to AccountActivity.initBank2
 * before dismissing. A touch released above the list also dismisses it.
 */
package com.ixrelin.cwy.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.AccountActivity;
import com.ixrelin.cwy.finacial.datas.AllBanks;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共银行选择器
 */
public class PopBank extends PopupWindow {
	private View view;
	private ListView lv_list;
	Context activity;
	/**
	 * Static, so it is shared by every PopBank and keeps the id of the most recent pick after the
	 * popup is gone.
	 */
	static String aCode;

	/**
	 * Shows the banks whose ids in bankIds are keys of AllBanks.allBank, in bankIds order. Unknown ids are
	 * skipped and duplicates appear twice. context must be an AccountActivity, since a pick calls
	 * initBank2 on it with time and the bank id.
	 */
	public PopBank(final Context context, final ImageView iv, List<String> bankIds,final String time) {
		super(context);
		// A list position maps to the same index here because the adapter is built over this exact
		// list. Unknown ids are never added, so positions never point at a missing bank.
		final List<AllBanks.Bank> bankz = new ArrayList<AllBanks.Bank>();
		for (int i = 0; i < bankIds.size(); i++) {
				if(AllBanks.allBank.containsKey(bankIds.get(i))){
					bankz.add(AllBanks.allBank.get(bankIds.get(i)));
				}
		}
		activity = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_bank, null);
		lv_list = (ListView) view.findViewById(R.id.lv_pop_bank);
		lv_list.setAdapter(new ListViewAdapter(bankz));
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row shows bankImg, but the caller's icon is set to bankLogo, a
				// separate resource of the same bank.
				iv.setImageResource(bankz.get(position).bankLogo);
				aCode = bankz.get(position).getBankId();
				((AccountActivity)context).initBank2(time, aCode);
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compared against the list's own top, so only releases above the list, in the
				// dimmed area, dismiss. The listener returns true for every touch.
				int height = view.findViewById(R.id.lv_pop_bank).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	// 自定义一个adapter，显示银行图片
	class ListViewAdapter extends BaseAdapter {
		/**
		 * Holds the filtered list by reference, and positions index it directly.
		 */
		List<AllBanks.Bank> items;

		public ListViewAdapter(List<AllBanks.Bank> banks) {
			items = banks;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new pop_bank_item row and sets only its image.
			View view = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pop_bank_item, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.iv_pop_bank_item);
			image.setImageResource(items.get(position).bankImg);
			return view;
		}

	}

}
