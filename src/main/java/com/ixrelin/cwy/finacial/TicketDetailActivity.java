/*
 * Shows one ticket's details from Intent extras (name, memo and credential images) and lets the
 * user choose a handover mode and submit it. onCreate reads the extras, binds views, sets the
 * radio options from state and status, then starts a worker thread that downloads one bitmap per
 * credential id. The worker posts the list to the main-thread handler, which wraps the bitmaps in
 * ImageViews for the ViewPager. A tap without a drag enlarges the current page in an overlay. The
 * confirm button sends status to the server on another thread. That status field is shared between
 * the radio listener and the upload thread.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.util.JsonUtils;
import com.ixrelin.cwy.util.login.LoginData;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TicketDetailActivity extends Activity implements View.OnClickListener{

	private ImageView iv_back;
	private ImageView iv_sca_img;
	private TextView tv_info;
	private TextView tv_title;
	private MyPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private Context mContext;
	private int curIndex;

	private String memo;
	private String itemName;
	private String cId;
	private String state;
	private Bitmap bitmap;
	private String userSessionId;
	/**
	 * Tap detector for the pager: 0 after ACTION_DOWN, 1 once any ACTION_MOVE arrives, so only a
	 * tap without dragging opens the enlarged view.
	 */
	private int flage;

	private TextView tv_cur_index;
	private TextView tv_all_pages;
	private TextView tv_pro_name;
	private TextView tv_pro_memo;
	private RadioGroup rg_jiaojie_style;
	private Button bt_sure;
	private FrameLayout fl;
	private boolean flag_isStop;
	private RadioButton rb_maile;
	private RadioButton rb_spot;
	private List<ImageView> mData;

	/**
	 * Read from the "amount" extra, default 0; it drives the page label, whether confirm is
	 * enabled and how many ImageViews the handler builds.
	 */
	private int totalPage;

	private int[] mImgs = {R.drawable.show1,R.drawable.show2,R.drawable.show3};
	/**
	 * Index 0 is the mail label and index 1 the on-site label; jjValue holds whichever matches the
	 * checked radio button.
	 */
	private static final String[] mValues = {"邮寄交接", "现场交接"};
	private String jjValue;// 交接方式
	private static final String urlString = "fc/cancellation/updatestate.do";

	private String status = "2";
	// 1 ：代表现场交接 ;2：代表邮寄交接
	private static final int ROLL_TIME = 1500;

	private static final int FLAG_STOP_ROLL = 1577;
	private ArrayList<String> credentialIds;
	/**
	 * Handler code that advances the pager by one page and refreshes the page label.
	 */
	private static final int FLAG_VIEWPAGER_ROLL = 2068;
	private ArrayList<Bitmap> bitmapList;
	private static final int FLAG_GET_IMG_FROM_URL = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_ticket_detail);
		mContext = this;
		getData();
		initView();
		initContent();
		setTuListener();
	}


	/**
	 * Must run before initContent, which reads state, status, itemName, memo and totalPage.
	 */
	private void getData() {
		userSessionId = LoginData.userSessionId;

		status = getIntent().getStringExtra("status");
		cId = getIntent().getStringExtra("cId");
		state = getIntent().getStringExtra("state");
		totalPage = getIntent().getIntExtra("amount",0);
		itemName = getIntent().getStringExtra("itemName");
		memo = getIntent().getStringExtra("memo");
		credentialIds = getIntent().getStringArrayListExtra("credentialIds");
	}


	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_title = (TextView) findViewById(R.id.tv_title_name);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		tv_cur_index = (TextView) findViewById(R.id.tv_cur_index);
		tv_all_pages = (TextView) findViewById(R.id.tv_all_pages);
		tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
		tv_pro_memo = (TextView) findViewById(R.id.tv_pro_memo);
		rg_jiaojie_style = (RadioGroup) findViewById(R.id.rg_jiaojie_style);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		rb_maile = (RadioButton) findViewById(R.id.rb_maile);
		rb_spot = (RadioButton) findViewById(R.id.rb_spot);
		fl = (FrameLayout) findViewById(R.id.fl);
		iv_sca_img = (ImageView) findViewById(R.id.iv_sca_img);

	}

	private void initContent() {
		jjValue = mValues[0];
		flag_isStop = false;
		tv_info.setVisibility(View.VISIBLE);
		tv_info.setText("详情");

		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(itemName);
		// When state is "1" both modes are shown so the user can pick one. Otherwise only the
		// recorded mode is shown and checked: an empty status counts as on-site and "n" counts as
		// mail.
		if(state.equalsIgnoreCase("1")) {
			//状态 0：表示已处理；1：表示交接状态
			rb_spot.setVisibility(View.VISIBLE);
			rb_maile.setVisibility(View.VISIBLE);
		} else {
			switch (status) {
			//状态 1：代表现场；2：代表邮寄.
			case "1":
			case "":
				rb_spot.setVisibility(View.VISIBLE);
				rb_spot.setChecked(true);
				rb_maile.setVisibility(View.GONE);
				break;
			case "2":
			case "n":
				rb_maile.setVisibility(View.VISIBLE);
				rb_maile.setChecked(true);
				rb_spot.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}




		mData = new ArrayList<>();
		tv_pro_name.setText(""+itemName);
		tv_pro_memo.setText(""+memo);

		// With no pages the label still reads "1", a toast is shown, and confirm stays disabled so
		// nothing can be submitted.
		if (totalPage == 0) {
			tv_all_pages.setText("1");
			Toast.makeText(this, "图片已经损坏!", Toast.LENGTH_SHORT).show();
			bt_sure.setClickable(false);
			bt_sure.setEnabled(false);
		} else {
			bt_sure.setClickable(true);
			bt_sure.setEnabled(true);

			tv_all_pages.setText(""+totalPage);
		}

		showData();
	}

	private void showData() {
		// Downloads run one after another off the UI thread. Each result is appended in order, so
		// bitmapList index i belongs to credentialIds.get(i).
		new Thread() {
			@Override
			public void run() {
				bitmapList = new ArrayList<Bitmap>();
				for (int i=0;i<credentialIds.size();i++) {
					String credentialId = credentialIds.get(i);
					bitmap = JsonUtils.getBitmapFromURL(API.httpurl + "fc/credential/download.do?userSessionId="+
							userSessionId+"&credentialId="+credentialId);
					bitmapList.add(bitmap);
				}

				// Views may only be touched on the main thread, so the list goes to the handler
				// instead of being applied here.
				Message msg = Message.obtain();
				msg.obj = bitmapList;
				msg.what = FLAG_GET_IMG_FROM_URL;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void setTuListener() {
		iv_back.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The label wraps with modulo so it stays in 1..totalPage; with totalPage 3,
				// position 2 gives (3)%3 = 0 and shows "3", and position 1 shows "2".
				curIndex = position;
				if (totalPage == 0){
					tv_cur_index.setText("1");
				} else {
					if ((curIndex + 1)%totalPage == 0) {
						tv_cur_index.setText(""+totalPage);
					} else {
						tv_cur_index.setText(""+(curIndex + 1)%totalPage);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below leaves the event unconsumed, so the ViewPager still
				// receives it and swiping keeps working alongside tap detection.
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						flage = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						flage = 1;
						break;
					case MotionEvent.ACTION_UP:
						// flag为0时获取当前的值进行放大．不为0时不做反应
						if (flage == 0) {
							int item = mViewPager.getCurrentItem();
							int len = mData.size();
							// The loop only matches the current item against the built pages, so
							// bitmapList is indexed only when item lies within 0..mData.size()-1.
							for (int i = 0; i < len; i++) {
								if (item == i) {
										Bitmap scaBit = bitmapList.get(item);
										fl.setVisibility(View.VISIBLE);
										iv_sca_img.setImageBitmap(scaBit);
								}
							}
						}
						break;
				}
				return false;
			}
		});

		// Tapping the enlarged image hides the overlay again.
		iv_sca_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl.setVisibility(View.GONE);
			}
		});

		rg_jiaojie_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Maps the checked button to a label and server code: on-site gives "1" and mail
				// gives "2". The upload thread reads status when confirm is pressed.
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
					case R.id.rb_spot:
						jjValue = mValues[1];
						status = "1"; //状态 1：代表现场；2：代表邮寄.
						break;
					case R.id.rb_maile:
						jjValue = mValues[0];
						status = "2"; //状态 1：代表现场；2：代表邮寄.
						break;
					default:
						break;
				}

			}
		});
		bt_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.bt_sure: {
				updateTicketState();
			}
				break;
			default:
				break;
		}
	}

	public void updateTicketState() {
		// Only state "1" (pending handover) may submit; any other state only gets a toast.
		if(!"1".equals(state)) {
			Toast.makeText(this, "您已经交接过了,不能再次交接!", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				@Override
				public void run() {
					// An empty status falls back to mail ("2"). The request always sends state=2
					// together with the chosen status.
					if (TextUtils.isEmpty(status)) {
						status = "2";
					}
					String urlStr = API.httpurl+urlString+"?userSessionId="+ userSessionId
							+"&cId="+cId+"&state=2"+"&status="+status;
					Log.i("Tu", "cId : " + cId);
					Log.i("Tu", "status : " + status);
					String json = JsonUtils.getJsonString(urlStr);
					try {
						// The reply is read as a JSON array whose element 0 is "OK" on success;
						// otherwise element 1 is shown as the message. Parse errors are only
						// printed.
						JSONArray jsonArray = new JSONArray(json);
						if("OK".equalsIgnoreCase(jsonArray.getString(0))) {
							// This code runs on the worker thread, so toasts are posted to the UI
							// thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(TicketDetailActivity.this, "交接成功!", Toast.LENGTH_SHORT).show();
								}
							});
							Intent intent = new Intent(TicketDetailActivity.this, TicketJiaojieActivity.class);
							startActivity(intent);
						} else {
							final String warnStr = jsonArray.getString(1);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, warnStr, Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Pages are ImageViews built beforehand. instantiateItem adds the list's view and returns that
	 * same view as the page key, which is why isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private List<ImageView> mData;

		public MyPagerAdapter(List<ImageView> mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mData.get(position);
			((ViewPager) container).addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mData.get(position));
		}
	}
	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FLAG_GET_IMG_FROM_URL: {
					bitmapList = (ArrayList<Bitmap>) msg.obj;
					// Builds totalPage pages from bitmapList indexes 0..totalPage-1, then installs
					// a fresh adapter over mData.
					for (int i=0;i<totalPage;i++) {
						ImageView img = new ImageView(mContext);
						img.setImageBitmap(bitmapList.get(i));
						mData.add(img);
					}

					mPagerAdapter = new MyPagerAdapter(mData);
					mViewPager.setAdapter(mPagerAdapter);
					}
					break;
				case FLAG_VIEWPAGER_ROLL:
					// curIndex advances only while flag_isStop is false. The label then uses the
					// same modulo wrap as onPageScrolled.
					if (!flag_isStop) {
						curIndex = curIndex + 1;
					}

					mViewPager.setCurrentItem(curIndex);
					if (totalPage == 0){
						tv_cur_index.setText("1");
					} else {
						if ((curIndex + 1)%totalPage == 0) {
							tv_cur_index.setText(""+totalPage);
						} else {
							tv_cur_index.setText(""+(curIndex + 1)%totalPage);
						}
					}
					break;

				default:
					break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
