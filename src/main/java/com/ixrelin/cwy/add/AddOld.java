/*
 * Reopens an existing record, named by the oaReimbursementId intent extra, in an editable form and
 * submits it again. onCreate binds the views and loads the spinner lists, then shows a dialog that
 * cannot be cancelled while GetOldData fetches the record. updateNumber and readyOlddata update
 * that dialog and fill the form. Photo paths live in the static PhotoWallActivity.paths list,
 * which the count badge, the camera button and every submit read. The static oldActivities list
 * tracks open instances so that GoBack can finish all of them together.
 */
package com.ixrelin.cwy.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.PopDate;
import com.ixrelin.cwy.detail.data.GetOldData;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity2;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.photo.ShowBigPhoto;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.add.AccountItemEntity;
import com.ixrelin.cwy.util.add.AccountSubjectEntity;
import com.ixrelin.cwy.util.add.AddUtil;
import com.ixrelin.cwy.util.add.GetBaseData;
import com.ixrelin.cwy.util.add.PopPhoto;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AddOld extends MyActivity {
	EditText et_add_data, et_add_beizhu;

	PopPhoto popPhoto;
	PopDate popWindow;
	Spinner sp_add_leibie, sp_add_xiangmu;
	ImageView iv_xiangji, iv_add_leibie, iv_add_xiangmu, iv_again;
	TextView tv_add_date, tv_img_count,tv_add_xiangmu,tv_add_leibie  ;
	Button bt_daisong,bt_songshen;
	/**
	 * Static, so updateNumber and readyOlddata reach the dialog that onCreate created; they are
	 * only assigned when an id was found.
	 */
	static TextView dialogText;
	static AlertDialog mDialog = null;
	private ImageView quan;
	/**
	 * Each instance adds itself in onCreate and removes itself in onDestroy.
	 */
	public static List<Activity> oldActivities = new ArrayList<Activity>();
	/**
	 * Photo count from the last refresh. The camera button uses it to choose between the preview
	 * screen and the photo popup.
	 */
	int chooseNum = 0;
	public List<AccountItemEntity> listItem = new ArrayList<AccountItemEntity>();
	public List<AccountSubjectEntity> listSubject = new ArrayList<AccountSubjectEntity>();
	private static final int TAKE_PICTURE = 1;
	/**
	 * Set by photo() and read back in onActivityResult, because the camera writes to this file and
	 * the returned intent is not used.
	 */
	private Uri mOutPutFileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		oldActivities.add(this);
		SaveAppData.setParam(this, "upload", "2");
		init();
		// getExtras() returns null when the intent carries no extras, so get() throws here. The
		// catch leaves oaReimbursementId null and the else branch closes the screen.
		try {
			oaReimbursementId = (String) getIntent().getExtras().get(
					"oaReimbursementId");
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (oaReimbursementId != null) {
			ZhugeSDK.getInstance().track(this.getApplicationContext(),
					"已保存查看");
			mDialog = new AlertDialog.Builder(this).create();
			mDialog.setCancelable(false);
			// The custom layout is set after show(), once the dialog's window exists.
			mDialog.show();
			mDialog.setContentView(R.layout.nulldialogbackgrount);
			dialogText = (TextView) mDialog.findViewById(R.id.nulltext);
			dialogText.setText("正在获取服务器票据...");
			GetOldData.GetOld(this, oaReimbursementId);
		} else {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		oldActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * Posts to the UI thread, so it may be called from a background thread; it relies on
	 * dialogText set in onCreate.
	 */
	public void updateNumber(final int number) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialogText.setText("正在获取第" + number + "张票据");
			}
		});
	}

	/**
	 * Expects String values under the keys read below. The spinner lists must already be loaded,
	 * or no entry gets selected. It ends by dismissing the dialog opened in onCreate.
	 */
	public void readyOlddata(final Map<String, Object> map) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				chooseNum = PhotoWallActivity.paths.size();
				if (chooseNum > 0) {
					quan.setVisibility(View.VISIBLE);
					tv_img_count.setText("" + chooseNum);
				} else {
					tv_img_count.setText("");
					quan.setVisibility(View.INVISIBLE);
				}
				String xiangmu = (String) map.get("xiangmu");
				String leibie = (String) map.get("leibie");
				String remark = (String) map.get("remark");
				String amount = (String) map.get("amount");
				String date = (String) map.get("date");
				tv_add_date.setText(date);
				et_add_data.setText(amount);
				et_add_beizhu.setText(remark);
				// Matches by display name. If several entries match, the last one wins; with no
				// match the current selection stays.
				for (int i = 0; i < listSubject.size(); i++) {
					if (listSubject.get(i).getaName().equals(leibie)) {
						sp_add_leibie.setSelection(i, true);
					}
				}
				for (int i = 0; i < listItem.size(); i++) {
					if (listItem.get(i).getItemName().equals(xiangmu)) {
						sp_add_xiangmu.setSelection(i, true);
					}
				}

				mDialog.dismiss();
			}
		});

	}

	private void initDatas() {
		GetBaseData.GetBaseDataSubject(5, this, sp_add_leibie);
		GetBaseData.GetBaseDataItem(5, this, sp_add_xiangmu);
	}

	/**
	 * 初始化
	 */
	public void initDataItem(List<AccountItemEntity> dataList) {
		// The list reference is kept, not copied. With exactly one entry the spinner is hidden and
		// its name is shown as plain text, and the arrow icon stops responding.
		listItem = dataList;
		if(listItem.size() == 1){
			sp_add_xiangmu.setVisibility(View.GONE);
			tv_add_xiangmu.setVisibility(View.VISIBLE);
			tv_add_xiangmu.setText(listItem.get(0).getItemName());
			iv_add_xiangmu.setVisibility(View.INVISIBLE);
			iv_add_xiangmu.setClickable(false);
		}
		
		
	}

	/**
	 * 初始化
	 */
	public void initDataSubject(List<AccountSubjectEntity> dataList) {
		listSubject = dataList;
		if(listSubject.size() == 1){
			sp_add_leibie.setVisibility(View.GONE);
			tv_add_leibie.setVisibility(View.VISIBLE);
			tv_add_leibie.setText(listSubject.get(0).getaName());
			iv_add_leibie.setVisibility(View.INVISIBLE);
			iv_add_leibie.setClickable(false);
		}
	}

	/**
	 * Must run before readyOlddata, which writes into the views bound here.
	 */
	private void init() {
		bt_daisong = (Button) findViewById(R.id.bt_daisong);
		bt_songshen = (Button) findViewById(R.id.bt_songshen);
		
		iv_again = (ImageView) findViewById(R.id.iv_again);
		iv_xiangji = (ImageView) findViewById(R.id.iv_xiangji);
		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		quan = (ImageView) findViewById(R.id.iv_add_quan);
		et_add_data = (EditText) findViewById(R.id.et_add_data);
		tv_add_date = (TextView) findViewById(R.id.tv_add_date);
		// Runs after tv_add_date is bound, because NowDate writes into it.
		NowDate();
		et_add_data.addTextChangedListener(tw);
		sp_add_leibie = (Spinner) findViewById(R.id.sp_add_leibie);
		sp_add_xiangmu = (Spinner) findViewById(R.id.sp_add_xiangmu);
		et_add_beizhu = (EditText) findViewById(R.id.et_add_beizhu);
		iv_add_leibie = (ImageView) findViewById(R.id.iv_add_leibie);
		iv_add_xiangmu = (ImageView) findViewById(R.id.iv_add_xiangmu);
		tv_add_xiangmu = (TextView) findViewById(R.id.tv_add_xiangmu);
		tv_add_leibie = (TextView) findViewById(R.id.tv_add_leibie);
		tv_add_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow = new PopDate(AddOld.this, tv_add_date);
				popWindow.showAtLocation(
						(View) AddOld.this.findViewById(R.id.shaixuan_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		// The button is made unclickable before sending so a second tap cannot submit twice.
		// Stores 1 under "HomeActivity" and sends "0".
		bt_daisong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				readyDatas();
				SaveAppData.setParam(AddOld.this, "HomeActivity", 1);
				bt_daisong.setClickable(false);
				AddUtil.AddData(AddOld.this, amount, accountingsubjectId,
						oaItemId, createAt, reimbursementRemark,
						PhotoWallActivity.paths, "0", true,bt_daisong);
			}
		});
		
		// Same flow as bt_daisong, but stores 0 under "HomeActivity" and sends "1".
		bt_songshen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				readyDatas();
				SaveAppData.setParam(AddOld.this, "HomeActivity", 0);
				bt_songshen.setClickable(false);
				AddUtil.AddData(AddOld.this, amount, accountingsubjectId,
						oaItemId, createAt, reimbursementRemark,
						PhotoWallActivity.paths, "1", true,bt_songshen);
			}
		});
		// Starts hidden and unclickable, so its listener only fires if other code shows it again.
		// It sends "1" with false instead of true.
		iv_again.setVisibility(View.INVISIBLE);
		iv_again.setClickable(false);
		iv_again.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				readyDatas();
				iv_again.setClickable(false);
				AddUtil.AddData(AddOld.this, amount, accountingsubjectId,
						oaItemId, createAt, reimbursementRemark,
						PhotoWallActivity.paths, "1", false,iv_again);
			}
		});
		iv_xiangji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With photos chosen it opens the preview; otherwise it offers taking or picking a
				// photo.
				if (chooseNum > 0) {
					Intent i = new Intent(AddOld.this, ShowBigPhoto.class);
					startActivity(i);
				} else {
					popPhoto = new PopPhoto(AddOld.this, new PopClick());
					popPhoto.showAtLocation(
							(View) AddOld.this.findViewById(R.id.iv_xiangji),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});
		initDatas();
		iv_add_leibie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_add_leibie.performClick();
			}
		});
		iv_add_xiangmu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_add_xiangmu.performClick();
			}
		});

	}

	/**
	 * 金额小数点后2位
	 */
	TextWatcher tw = new TextWatcher() {

		// Keeps at most two decimals. For "12.345" the dot is at 2 and 6-1-2=3>2, so the text is
		// cut to "12.34". Each setText re-enters this watcher with text that passes these checks.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					et_add_data.setText(s);
					et_add_data.setSelection(s.length());
				}
			}

			// A lone "." becomes "0." with the cursor after the dot.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				et_add_data.setText(s);
				et_add_data.setSelection(2);
			}

			// A leading zero must be followed by a dot. For "05" the text is reset to "0" and the
			// cursor is placed after it.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et_add_data.setText(s.subSequence(0, 1));
					et_add_data.setSelection(1);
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
	 * Form snapshot taken in onStop and written back in onRestart.
	 */
	String addcount, adddate, addremark;
	int addleibie, addxiangmu;

	@Override
	protected void onStop() {
		// Saves the form so onRestart can put it back after another screen, such as the date,
		// photo or preview screen, covered this one.
		addcount = et_add_data.getText().toString();
		adddate = tv_add_date.getText().toString();
		addremark = et_add_beizhu.getText().toString();
		addleibie = sp_add_leibie.getSelectedItemPosition();
		addxiangmu = sp_add_xiangmu.getSelectedItemPosition();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		et_add_data.setText(addcount);
		tv_add_date.setText(adddate);
		et_add_beizhu.setText(addremark);
		
			sp_add_leibie.setSelection(addleibie, true);
	
		
			sp_add_xiangmu.setSelection(addxiangmu, true);
	
		
		// Recounted because the static list may have changed while this screen was stopped.
		chooseNum = PhotoWallActivity.paths.size();
		if (chooseNum > 0) {
			quan.setVisibility(View.VISIBLE);
			tv_img_count.setText("" + chooseNum);
		} else {
			tv_img_count.setText("");
			quan.setVisibility(View.INVISIBLE);
		}
		super.onRestart();
	}

	/**
	 * 获取系统时间
	 */
	private void NowDate() {
		// Builds yyyy-MM-dd by hand. Calendar.MONTH is zero-based, so values below 9 are months 1
		// to 9 and get a leading zero: March 5 gives MONTH 2, which becomes "03", and "-05" for
		// the day.
		String nowdate;
		Calendar c = Calendar.getInstance();
		nowdate = c.get(Calendar.YEAR) + "-";
		if (c.get(Calendar.MONTH) < 9) {
			nowdate = nowdate + "0" + (c.get(Calendar.MONTH) + 1);
		} else {
			nowdate = nowdate + (c.get(Calendar.MONTH) + 1);
		}
		if (c.get(Calendar.DAY_OF_MONTH) < 10) {
			nowdate = nowdate + "-0" + c.get(Calendar.DAY_OF_MONTH);
		} else {
			nowdate = nowdate + "-" + c.get(Calendar.DAY_OF_MONTH);
		}
		tv_add_date.setText(nowdate);
	}

	public void afterSongShen() {
		// Removes the photo files before leaving. Both stored types default to "", which matches
		// no case and only closes the screen.
		FileUtils.deleteDir();
		Intent intent = null;
		String currentOaUserDepType = (String) SaveAppData.getParam(this,
				"currentOaUserDepType", "");
		String currentOaUserRoleType = (String) SaveAppData.getParam(this,
				"currentOaUserRoleType", "");
		// Picks the next screen from the stored department type. For type "3", role types "1" to
		// "3" map to the home, manager and second examination screens, which return early. Any
		// other type opens nothing.
		switch (currentOaUserDepType) {
		case "1":
			break;
		case "2":
			intent = new Intent(this, ExaminationActivity.class);
			break;
		case "3":
			switch (currentOaUserRoleType) {
			case "1":
				intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
				return;

			case "2":
				intent = new Intent(this, HomeManagerActivity.class);
				startActivity(intent);
				finish();
				return;

			case "3":
				intent = new Intent(this, ExaminationActivity2.class);
				startActivity(intent);
				finish();
				return;

			case "4":
				break;
			}
			break;
		}
		// 没有对应页面时只关闭本页
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 重置表单，准备再次添加
	 */
	public void afterAgain() {
		// Clears the form for another entry. Clearing paths together with chooseNum keeps the
		// camera button and the badge consistent.
		tv_img_count.setText("");
		quan.setVisibility(View.INVISIBLE);
		NowDate();
		et_add_data.setText("");
		et_add_beizhu.setText("");
		sp_add_leibie.setSelection(0, true);
		sp_add_xiangmu.setSelection(0, true);
		PhotoWallActivity.paths.clear();
		chooseNum = 0;
		FileUtils.deleteDir();
	}

	/**
	 * Handles the photo popup's buttons by view id; every listed branch dismisses the popup.
	 */
	class PopClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				photo();
				popPhoto.dismiss();
				break;
			// 自定义控件-选择图片
			case R.id.btn_pick_photo:
				Intent i = new Intent(AddOld.this, PhotoWallActivity.class);
				startActivity(i);
				popPhoto.dismiss();
				break;
			// 自定义控件-取消
			case R.id.btn_cancel:
				popPhoto.dismiss();
				break;

			default:
				break;
			}
		}
	}

	public void GoBack(View view) {
		PhotoWallActivity.paths.clear();
		// Finishes every tracked instance, this one included. The list is cleared right away, so
		// the later remove in each onDestroy finds nothing.
		for (int i = 0; i < AddOld.oldActivities.size(); i++) {
			if (AddOld.oldActivities.get(i) != null) {
				AddOld.oldActivities.get(i).finish();
			}
		}
		FileUtils.deleteDir();
		AddOld.oldActivities.clear();
	}

	/**
	 * Filled by readyDatas just before each AddData call. oaReimbursementId is set only from the
	 * intent.
	 */
	String amount, oaItemId, accountingsubjectId, createAt,
			reimbursementRemark, oaReimbursementId = null;

	/**
	 * Reads the current form into the fields above. Each submit listener calls it before AddData
	 * so the values sent match the screen.
	 */
	private void readyDatas() {
		amount = et_add_data.getText().toString();
		// Both lists are indexed by the spinner position. The index is still used when a spinner is
		// hidden because its list holds a single entry. A list that has not loaded gives an empty
		// id, which checkDatas reports.
		oaItemId = listItem.isEmpty() ? "" : listItem.get(sp_add_xiangmu.getSelectedItemPosition())
				.getId();
		accountingsubjectId = listSubject.isEmpty() ? "" : listSubject.get(
				sp_add_leibie.getSelectedItemPosition()).getaId();
		createAt = tv_add_date.getText().toString();
		reimbursementRemark = et_add_beizhu.getText().toString();
		// Stores the record id before AddData is called.
		SaveAppData.setParam(this, "oaReimbursementId", oaReimbursementId);
	}

	/**
	 * 拍照上传获取系统图片
	 */
	public void photo() {
		// The file name is the current time in milliseconds plus ".jpg" inside a folder on
		// external storage, created if absent. The camera saves its picture to that file.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/tdc/temp/img";
		File path1 = new File(path);
		if (!path1.exists()) {
			path1.mkdirs();
		}
		File file = new File(path1, System.currentTimeMillis() + ".jpg");
		mOutPutFileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * 拍照上传获取系统图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a successful capture adds the file's path and opens the preview; a cancelled
			// one leaves the list unchanged.
			if (resultCode == RESULT_OK) {
				PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
				Intent i = new Intent(AddOld.this, ShowBigPhoto.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}
}
