/*
 * Lets the user upload a receipt: pick a spinner item, a date and a memo, and attach photos from
 * the camera or from PhotoWallActivity, all gathered in the static list PhotoWallActivity.paths.
 * Submit turns the button off and asks API.getcId for a cId. On an OK reply, the callback posts a
 * Message to the handler, which calls UploadUtil.UploadData with that cId and the shared paths.
 * afterUpload then resets the form and turns the button back on. onStop and onRestart keep the
 * typed fields across a trip to another screen, and the static uploadActivities list lets GoBack
 * finish every open instance at once.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.PopDate;
import com.ixrelin.cwy.finacial.datas.UploadUtil;
import com.ixrelin.cwy.photo.ShowBigPhoto;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.add.AccountItemEntity;
import com.ixrelin.cwy.util.add.GetBaseData;
import com.ixrelin.cwy.util.add.PopPhoto;
import com.ixrelin.cwy.util.login.LoginData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.json.JSONArray;
import org.json.JSONException;

public class UploadActivity extends MyActivity {

	private EditText et_upload;
	private Button bt_upload;
	private TextView tv_upload_date;
	private RelativeLayout al_upload;
	private Spinner sp_upload;
	/**
	 * Filled by initDataItem; submit reads the id at the spinner's selected position, so index i
	 * here must match spinner row i.
	 */
	public List<AccountItemEntity> listItem = new ArrayList<AccountItemEntity>();
	private ImageView quan;
	private TextView tv_upload_count;
	private PopDate popWindow;
	PopPhoto popPhoto;
	private static final int TAKE_PICTURE = 1;
	/**
	 * File the camera writes into; saved in onSaveInstanceState so onActivityResult still knows it
	 * after the activity is recreated.
	 */
	private Uri mOutPutFileUri;
	private String userId;
	private String userSessionId;
	/**
	 * Assigned the same list object as PhotoWallActivity.paths on submit, not a copy of it.
	 */
	private ArrayList<String> testPaths = new ArrayList<String>();
	private ImageView iv_xiangmu;
	private TextView tv_upload;
	/**
	 * Every instance registers itself here so GoBack can finish all of them together, and leaves
	 * it when destroyed.
	 */
	public static List<Activity> uploadActivities = new ArrayList<Activity>();
	/**
	 * Static; on submit it holds "pro", "date", "remark" and one entry per photo keyed by its
	 * index, e.g. two photos give keys "0" and "1".
	 */
	public static Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Photo count as of the last initPhoto, onRestart or afterUpload; a value above zero makes the
	 * photo area open the preview instead of the chooser.
	 */
	int chooseNum = 0;
	private String cId;
	/**
	 * remark, date and itemPosition are a snapshot taken in onStop and written back in onRestart.
	 */
	String remark;
	String date;
	int itemPosition;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * handleMessage, and with it the upload, runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			cId = (String) map.get("cId");
			String memo = (String) map.get("memo");
			String itemId = (String) map.get("itemId");
			String time = (String) map.get("time");
			ArrayList<String> picList = (ArrayList<String>) map.get("picList");
			if (cId != null) {
				// The photo list passed is the shared static list as it stands when the message is
				// handled, not the picList entry of the map.
				UploadUtil.UploadData(UploadActivity.this, itemId, memo, time,
						PhotoWallActivity.paths, bt_upload, cId);
			} else {
				Log.i("Tu", "cId == null");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZhugeSDK.getInstance()
				.track(getApplicationContext(), "票据上传");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finacial_upload);
		// Stores "3" under the key "upload" through SaveAppData.
		SaveAppData.setParam(this, "upload", "3");
		UploadActivity.uploadActivities.add(this);
		// A form recreated while the camera was in front takes back the photo's path.
		if (savedInstanceState != null) {
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
		}
		// 日期
		tv_upload_date = (TextView) findViewById(R.id.tv_upload_date);
		NowDate();
		// 显示或者隐藏popupwindow
		tv_upload_date.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popWindow = new PopDate(UploadActivity.this, tv_upload_date);
				popWindow.showAtLocation((View) findViewById(R.id.tv_upload_date),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// 备注
		et_upload = (EditText) findViewById(R.id.et_upload);
		// 提交
		bt_upload = (Button) findViewById(R.id.bt_upload);
		// The listener reads sp_upload only when tapped, so it may be attached before sp_upload is
		// looked up below.
		setTuListener();
		// 项目
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		sp_upload = (Spinner) findViewById(R.id.sp_upload);
		// listItem stays empty until initDataItem hands in the items.
		GetBaseData.GetBaseDataItem(3, this, sp_upload);
		// 相册
		initPhoto();
	}

	/**
	 * Each tap turns the button off first; it comes back on only through the failure paths in
	 * getcId or through afterUpload.
	 */
	private void setTuListener() {
		bt_upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_upload.setClickable(false);
				// Stays "0" when listItem has no entry at the selected position, e.g. an empty
				// list or position -1, since the get throws and the catch swallows it.
				String itemId = "0";
				try {
					itemId = listItem.get(
							sp_upload.getSelectedItemPosition()).getId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				String memo = et_upload.getText().toString();
				String time = tv_upload_date.getText().toString();
				// The button was just set unclickable above, so this branch runs on every tap.
				if (!bt_upload.isClickable()) {
					ZhugeSDK.getInstance()
					.track(getApplicationContext(), "上传");
					testPaths = PhotoWallActivity.paths;
					map.put("pro", (String) sp_upload.getSelectedItem());
					map.put("date", tv_upload_date.getText().toString().trim());
					map.put("remark", et_upload.getText().toString().trim());
					// One map entry per photo path, keyed "0", "1", and so on.
					for (int i = 0; i < PhotoWallActivity.paths.size(); i++) {
						map.put("" + i, PhotoWallActivity.paths.get(i));
					}
					getcId(memo, itemId, time, PhotoWallActivity.paths);
				}
			}
		});
	}

	/**
	 * A response is used only when it is a JSON array whose element 0 is "OK" (any case) and whose
	 * element 1 is the cId. Any other reply shows its message, and unparsable JSON a failed
	 * connection; both make the upload button clickable again.
	 */
	private void getcId(final String memo, final String itemId,
			final String time, final ArrayList<String> picList) {
		// Login values are read when the request is made, not when the form opens.
		userId = LoginData.oaUserId;
		userSessionId = LoginData.userSessionId;
		Line<String, Object> params = new Line<String, Object>();
		params.put("userSessionId", userSessionId);
		params.put("userId", userId);
		params.put("memo", memo);
		// Only memo goes to the server here; itemId and time reach the upload through the captured
		// final arguments and the message map.
		API.getcId(getApplicationContext(), params, new HttpCallback() {

			@Override
			public void onResult(String result) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					if ("OK".equalsIgnoreCase(jsonArray.getString(0))) {
						cId = jsonArray.getString(1);
						// Message.obtain takes a message from the system pool rather than
						// allocating a new one.
						Message msg = Message.obtain();
						Map<String, Object> map = new HashMap<String, Object>();
						Log.i("Tu", "memo : " + memo);
						map.put("memo", memo);
						map.put("itemId", itemId);
						map.put("time", time);
						map.put("picList", picList);
						map.put("cId", cId);
						msg.obj = map;
						handler.sendMessage(msg);
					} else {
						// A non-OK reply ends the attempt, so the button is turned back on for a
						// retry.
						bt_upload.setClickable(true);
						Toast.makeText(UploadActivity.this, jsonArray.getString(1), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					bt_upload.setClickable(true);
					Toast.makeText(UploadActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int progres) {

			}
		});
	}

	/**
	 * Calendar.MONTH counts from 0, so values 0 to 8 (January to September) get a leading zero:
	 * MONTH 2 gives "03", MONTH 9 gives "10".
	 */
	private void NowDate() {
		// 日期
		Calendar c = Calendar.getInstance();
		String s = "";
		s = c.get(Calendar.YEAR) + "-";
		if (c.get(Calendar.MONTH) < 9) {
			s += "0" + (c.get(Calendar.MONTH) + 1);
		} else {
			s += c.get(Calendar.MONTH) + 1;
		}
		// The day is appended without padding: 5 March 2016 gives "2016-03-5".
		s += "-" + c.get(Calendar.DATE);
		tv_upload_date.setText(s);
	}

	/**
	 * Clears the shared path list and sets chooseNum to 0, so the next tap on the photo area opens
	 * the chooser rather than the preview.
	 */
	public void afterUpload() {
		bt_upload.setClickable(true);
		Toast.makeText(UploadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
		tv_upload_count.setText("");
		et_upload.setText("");
		quan.setVisibility(View.INVISIBLE);
		NowDate();
		PhotoWallActivity.paths.clear();
		chooseNum = 0;
	}

	// 相册
	private void initPhoto() {
		tv_upload_count = (TextView) findViewById(R.id.tv_upload_count);
		quan = (ImageView) findViewById(R.id.iv_quan);
		chooseNum = PhotoWallActivity.paths.size();
		if (chooseNum > 0) {
			quan.setVisibility(View.VISIBLE);
			tv_upload_count.setText(chooseNum + "");
		} else {
			tv_upload_count.setText("");
			quan.setVisibility(View.INVISIBLE);
		}
		// 相册
		al_upload = (RelativeLayout) findViewById(R.id.al_upload);
		al_upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With photos attached, a tap shows the preview; with none, it offers the camera
				// or the gallery through PopPhoto.
				if (chooseNum > 0) {
					Intent i = new Intent(UploadActivity.this,
							ShowBigPhoto.class);
					startActivity(i);
				} else {
					popPhoto = new PopPhoto(UploadActivity.this, new PopClick());
					popPhoto.showAtLocation((View) findViewById(R.id.al_upload),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		// 项目
		iv_xiangmu = (ImageView) findViewById(R.id.iv_xiangmu);
		iv_xiangmu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_upload.performClick();
			}
		});
	}

	/**
	 * Replaces listItem; with exactly one item the spinner and its arrow are hidden and the item's
	 * name is shown as plain text; other sizes leave visibility unchanged.
	 */
	public void initDataItem(List<AccountItemEntity> items) {
		listItem = items;
		if (listItem.size() == 1) {
			sp_upload.setVisibility(View.GONE);
			tv_upload.setVisibility(View.VISIBLE);
			tv_upload.setText(listItem.get(0).getItemName());
			iv_xiangmu.setVisibility(View.GONE);
		}
	}

	// 返回事件
	public void GoBack(View view) {
		PhotoWallActivity.paths.clear();
		for (int i = 0; i < uploadActivities.size(); i++) {
			if (uploadActivities.get(i) != null) {
				uploadActivities.get(i).finish();
			}
		}
		uploadActivities.clear();
	}

	/**
	 * Snapshots the memo, date and selected row so onRestart can put them back.
	 */
	@Override
	protected void onStop() {
		// 备注
		remark = et_upload.getText().toString();
		// 显示日期
		date = tv_upload_date.getText().toString();
		// 选择的项目
		itemPosition = sp_upload.getSelectedItemPosition();

		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
	}

	/**
	 * Unregisters so GoBack does not keep or finish a destroyed instance.
	 */
	@Override
	protected void onDestroy() {
		uploadActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * Restores the snapshot from onStop and recounts photos, because another screen may have
	 * changed the shared list while this one was stopped.
	 */
	@Override
	protected void onRestart() {
		// 备注
		et_upload.setText(remark);
		// 显示日期
		tv_upload_date.setText(date);
		// 选择的项目
		sp_upload.setSelection(itemPosition, true);

		chooseNum = PhotoWallActivity.paths.size();
		if (chooseNum > 0) {
			quan.setVisibility(View.VISIBLE);
			tv_upload_count.setText(chooseNum + "");
		} else {
			tv_upload_count.setText("");
			quan.setVisibility(View.INVISIBLE);
		}
		super.onRestart();
	}

	// 拍照
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
	 * Only a RESULT_OK capture adds the photo path and opens the preview; a cancelled capture
	 * leaves the shared list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
				Intent i = new Intent(this, ShowBigPhoto.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示的点击事件
	 */
	class PopClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				photo();
				popPhoto.dismiss();
				break;
			case R.id.btn_pick_photo:
				Intent i = new Intent(UploadActivity.this,
						PhotoWallActivity.class);
				startActivity(i);
				popPhoto.dismiss();
				break;
			case R.id.btn_cancel:
				popPhoto.dismiss();
				break;
			}
		}
	}
}
