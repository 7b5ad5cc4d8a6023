/*
 * Filter screen that collects a date range, an amount range, a subject, an item and optionally a
 * user, saves them as app parameters and opens the next screen. That screen is chosen from the
 * department and role types stored earlier. onCreate reads the "isShow" extra before init, because
 * init hides the user row and initDatas loads the user spinner only when that flag is set. The
 * public initData methods replace the lists that readyDatas indexes by each spinner's selected
 * position, so each list must line up with its spinner's entries.
 */
package com.ixrelin.cwy.shaixuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.PopDate;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity2;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.util.add.AccountItemEntity;
import com.ixrelin.cwy.util.add.AccountSubjectEntity;
import com.ixrelin.cwy.util.add.GetBaseData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class SelectData extends MyActivity {
	TextView tv_date1;
	TextView tv_date2;
	Button bt_chongzhi;
	PopDate popWindow;
	Button bt_sure;
	/**
	 * Replaced by initDataItem; readyDatas reads the id at the item spinner's selected position.
	 */
	public List<AccountItemEntity> listItem=new ArrayList<AccountItemEntity>();
	public List<AccountSubjectEntity> listSubject=new ArrayList<AccountSubjectEntity>();
	public List<SelectName> listName=new ArrayList<SelectName>();
	
	EditText et_num1;
	EditText et_num2;
	Spinner sp_leibie;
	Spinner sp_xiangmu;
	Spinner sp_name;
	ImageView iv_leibie;
	ImageView iv_xiangmu;
	ImageView iv_name;
	LinearLayout ll_name;
	TextView tv_xiangmu;
	TextView tv_leibie;
	TextView tv_name;
	/**
	 * Decides whether the user spinner is loaded, shown and saved.
	 */
	private boolean isShowName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZhugeSDK.getInstance().track(getApplicationContext(), "筛选");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaixuan);
		// Both getExtras() and the "isShow" value must be present: a missing extras bundle throws,
		// and a missing value makes the unboxing cast throw a NullPointerException.
		isShowName=(Boolean) getIntent().getExtras().get("isShow");
		init();
		initDatas();
	}
	private void initDatas() {
		// Runs after init because it passes spinners that init looked up.
		GetBaseData.GetBaseDataSubject(2, this, sp_leibie);
		GetBaseData.GetBaseDataItem(2, this, sp_xiangmu);
		if(isShowName){
			GetBaseData.GetBaseDataName(2, this, sp_name);
		}
	}
	/**
	 * Stores the item list; with exactly one entry there is nothing to choose, so the spinner is
	 * replaced by a plain label and its arrow is hidden and made unclickable.
	 */
	public void initDataItem(List<AccountItemEntity> listItem){
		this.listItem=listItem;
		if(this.listItem.size()==1){
			sp_xiangmu.setVisibility(View.GONE);
			tv_xiangmu.setVisibility(View.VISIBLE);
			tv_xiangmu.setText(this.listItem.get(0).getItemName());
			iv_xiangmu.setVisibility(View.INVISIBLE);
			iv_xiangmu.setClickable(false);
		}
	}
	/**
	 * Same single-entry handling as initDataItem, for the subject list and its label.
	 */
	public void initDataSubject(List<AccountSubjectEntity> listSubject){
		this.listSubject=listSubject;
		if(this.listSubject.size()==1){
			sp_leibie.setVisibility(View.GONE);
			tv_leibie.setVisibility(View.VISIBLE);
			tv_leibie.setText(this.listSubject.get(0).getaName());
			iv_leibie.setVisibility(View.INVISIBLE);
			iv_leibie.setClickable(false);
		}
	}
	/**
	 * Same single-entry handling, for the user list shown only when isShowName is set.
	 */
	public void initDataName(List<SelectName> listName){
		this.listName=listName;
		if(this.listName.size()==1){
			sp_name.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(this.listName.get(0).getName());
			iv_name.setVisibility(View.INVISIBLE);
			iv_name.setClickable(false);
		}
	}
	
	
	// 初始化
	private void init() {
		ll_name=(LinearLayout) findViewById(R.id.ll_name);
		tv_date1 = (TextView) findViewById(R.id.tv_date1);
		tv_date2 = (TextView) findViewById(R.id.tv_date2);
		sp_leibie = (Spinner) findViewById(R.id.sp_leibie);
		sp_xiangmu = (Spinner) findViewById(R.id.sp_xiangmu);
		sp_name = (Spinner) findViewById(R.id.sp_name);
		
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
		et_num1 = (EditText) findViewById(R.id.et_num1);
		et_num2 = (EditText) findViewById(R.id.et_num2);
		iv_leibie = (ImageView) findViewById(R.id.iv_shaixuan_leibie);
		iv_xiangmu = (ImageView) findViewById(R.id.iv_shaixuan_xiangmu);
		iv_name = (ImageView) findViewById(R.id.iv_shaixuan_name);
		et_num1.addTextChangedListener(tw1);
		et_num2.addTextChangedListener(tw2);
		tv_xiangmu = (TextView) findViewById(R.id.tv_xiangmu);
		tv_leibie = (TextView) findViewById(R.id.tv_leibie);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Only the row is hidden; sp_name is still looked up and is still reset by the reset
		// button.
		if(!isShowName){
			ll_name.setVisibility(View.GONE);
		}
		
		// Each tap builds a new PopDate bound to this label and shows it at the bottom centre;
		// popWindow keeps only the latest one.
		tv_date1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow = new PopDate(SelectData.this, tv_date1);
				popWindow.showAtLocation((View) findViewById(R.id.tv_date1),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		tv_date2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow = new PopDate(SelectData.this, tv_date2);
				popWindow.showAtLocation((View) findViewById(R.id.tv_date2),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// Clears both dates and amounts and moves every spinner back to its first entry, including
		// the user spinner when its row is hidden.
		bt_chongzhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_date1.setText("");
				tv_date2.setText("");
				et_num1.setText("");
				et_num2.setText("");
				sp_leibie.setSelection(0, true);
				sp_xiangmu.setSelection(0, true);
				sp_name.setSelection(0, true);
				Toast.makeText(SelectData.this, "筛选条件已重置", Toast.LENGTH_SHORT)
						.show();
			}
		});

		bt_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Both values default to an empty string, which matches no case below.
				String currentOaUserDepType = (String) SaveAppData.getParam(
						SelectData.this, "currentOaUserDepType", "");
				String currentOaUserRoleType = (String) SaveAppData.getParam(
						SelectData.this, "currentOaUserRoleType", "");
				// Department "2" always opens ExaminationActivity; department "3" picks by role
				// "1", "2" or "3". Any other pair, for example department "3" with role "4",
				// leaves intent null, so the tap saves nothing and the screen stays open.
				switch (currentOaUserDepType) {
				case "2":
					intent = new Intent(SelectData.this,
							ExaminationActivity.class);
					break;
				case "3":
					switch (currentOaUserRoleType) {
					case "1":
						intent = new Intent(
								SelectData.this,
								HomeActivity.class);
						break;
					case "2":
						intent = new Intent(SelectData.this,
								HomeManagerActivity.class);
						break;
					case "3":
						intent = new Intent(SelectData.this,
								ExaminationActivity2.class);
						break;
					}
					break;
				}
				if (intent != null) {
					// Filters are saved before the target starts; finish removes this screen from
					// the back stack.
					readyDatas();
					startActivity(intent);
					finish();
				}
			}
		});
		iv_leibie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow icon opens its spinner's dropdown as if the spinner itself were
				// tapped.
				sp_leibie.performClick();	
			}
		});
		iv_xiangmu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp_xiangmu.performClick();	
			}
		});
		
		iv_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp_name.performClick();
				
			}
		});
	}
	/**
	 * Dates and amounts are saved as raw text, so an empty string means unset. Each id comes from
	 * the list entry at its spinner's selected position, so a list shorter than the spinner's
	 * entries, or no selection (position -1), makes get throw.
	 */
	private void readyDatas() {
		SaveAppData.setParam(this, "startAt", tv_date1.getText().toString());
		SaveAppData.setParam(this, "endAt", tv_date2.getText().toString());
		SaveAppData.setParam(this, "minAmount", et_num1.getText().toString());
		SaveAppData.setParam(this, "maxAmount", et_num2
				.getText().toString());
		SaveAppData
				.setParam(
						this,
						"oaItemId",
						listItem
								.get(sp_xiangmu.getSelectedItemPosition())
								.getId());
		SaveAppData.setParam(this, "accountingsubjectId",
				listSubject.get(sp_leibie.getSelectedItemPosition()).getaId());
		// queryUserId is written only when the user row is shown; otherwise this call leaves it
		// untouched.
		if(isShowName){
			SaveAppData
					.setParam(
							this,
							"queryUserId",
							listName.get(sp_name.getSelectedItemPosition()).getId());
		}
	}
	/**
	 * Limits the minimum amount to two decimals, turns a lone "." into "0." and stops a leading
	 * zero from being followed by a digit. Each setText call fires this watcher again with the
	 * corrected text.
	 */
	TextWatcher tw1 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().contains(".")) {
				// Digits after the point are length − 1 − index of ".". For "12.345" that is 6 − 1
				// − 2 = 3, which is more than 2, so the text is cut to index + 3 = 5 characters,
				// "12.34", and the cursor goes to the end.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					et_num1.setText(s);
					et_num1.setSelection(s.length());
				}
			}
			// substring(0) returns the whole trimmed text, so this fires only when the text is
			// exactly "."; it becomes "0." with the cursor after the point.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				et_num1.setText(s);
				et_num1.setSelection(2);
			}
			// For "05" the second character is not ".", so the field is cut back to "0" with the
			// cursor after it; "0.5" passes unchanged.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et_num1.setText(s.subSequence(0, 1));
					et_num1.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Applies the same rules as tw1 to the maximum amount field.
	 */
	TextWatcher tw2 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					et_num2.setText(s);
					et_num2.setSelection(s.length());
				}
			}
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				et_num2.setText(s);
				et_num2.setSelection(2);
			}

			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et_num2.setText(s.subSequence(0, 1));
					et_num2.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Has the public (View) signature that a layout onClick attribute needs; it closes the screen
	 * without saving any filters.
	 */
	public void SelectGoBack(View v) {
		finish();
	}
}
