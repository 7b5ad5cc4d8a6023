/*
 * Shows a company's registration details in one screen and lets the user share four of its
 * documents through WeChat or QQ. onCreate reads the session IDs, binds the views, starts one
 * background thread and attaches the click listeners. The thread calls four list endpoints in
 * turn. Each successful result is posted as a Message to the main-thread handler, which fills the
 * text fields or the tax list. The thread also records the record IDs (cId, bId, kId, tId), which
 * later feed the detail screens and the share URLs. Sharing runs through two popups: SharePop
 * picks the document, and PopWechartShare with a PopShare listener picks the channel.
 */
package com.ixrelin.cwy.finacial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.aboutus.PopWechartShare;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.util.JsonUtils;
import com.ixrelin.cwy.util.login.LoginData;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back button, the share icon and the three detail
 * rows; onClick tells them apart by view ID.
 */
public class UnitInfoActivity extends MyActivity implements OnClickListener {
	/**
	 * These values do three jobs: they are the handler's message codes, the share document
	 * selector, and, minus one, indexes into PopShare's thumbnail array. Tax sharing uses the
	 * literal 4 and the tax list message uses 2222.
	 */
	private static final int FLAG_YINGYEZHIZHAO = 1;
	private static final int FLAG_KAIHUBANK = 2;
	private static final int FLAG_KAIPAIINFO = 3;

	private ImageView iv_back;
	private LinearLayout ll_licence, ll_bank, ll_billing_info;
	private ListView listView;
	private Context mContext;

	private TextView tv_unit_name, tv_credit_code, tv_name, tv_address,
			tv_legal_repre, tv_found_date, tv_hu_name, tv_account,
			tv_kaihu_bank, tv_name_two, tv_identify_number, tv_address_two,
			tv_phone, tv_kaihu_bank_two, tv_account_two;

	private String companyId;
	private String userSessionId;

	/**
	 * Record IDs are written by the loader thread and read on the main thread, by the detail
	 * intents and by PopShare when it builds download URLs.
	 */
	private String cId,bId,kId,tId;

	/**
	 * Tax rows, each a map with keys sName, heading and taxrate. The loader thread builds it and
	 * MyAdapter renders it.
	 */
	private List<Map<String, String>> mList;

	private Bitmap yyzzBitmap,khyhBitmap,kpxxBitmap;
	private String comp_name;
	private PopWechartShare popWechartShare;
	private IWXAPI iwxapi;
	private Tencent mTencent;
	/**
	 * The order of calls matters: getData must run before initContent, because the request URLs
	 * embed companyId and userSessionId. initView must run before setTuListener and before any
	 * handler message touches the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unit_info);
		mContext = this;
		iwxapi = WXAPIFactory.createWXAPI(this, null);
		mTencent = Tencent.createInstance(null, this);

		getData();
		initView();
		initContent();
		setTuListener();
	}

	/**
	 * Copies the logged-in company and session from the static LoginData fields. The copies are
	 * taken once, so a later login change is not picked up by this screen.
	 */
	private void getData() {
		companyId = LoginData.companyId;
		userSessionId = LoginData.userSessionId;
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_licence = (LinearLayout) findViewById(R.id.ll_licence);
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
		ll_billing_info = (LinearLayout) findViewById(R.id.ll_billing_info);

		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_credit_code = (TextView) findViewById(R.id.tv_credit_code);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_legal_repre = (TextView) findViewById(R.id.tv_legal_repre);
		tv_found_date = (TextView) findViewById(R.id.tv_found_date);
		tv_hu_name = (TextView) findViewById(R.id.tv_hu_name);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_kaihu_bank = (TextView) findViewById(R.id.tv_kaihu_bank);
		tv_name_two = (TextView) findViewById(R.id.tv_name_two);
		tv_identify_number = (TextView) findViewById(R.id.tv_identify_number);
		tv_address_two = (TextView) findViewById(R.id.tv_address_two);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_kaihu_bank_two = (TextView) findViewById(R.id.tv_kaihu_bank_two);
		tv_account_two = (TextView) findViewById(R.id.tv_account_two);
		listView = (ListView) findViewById(R.id.listView);
		iv_show_pop_window = (ImageView) findViewById(R.id.iv_show_pop_window);
	}

	/**
	 * Runs all network work on one new thread, so the main thread never blocks on HTTP. Requests
	 * go strictly in sequence: licence, bank, billing, tax, then three image downloads.
	 */
	private void initContent() {

		new Thread() {
			public void run() {
				String jsonStr = JsonUtils.getJsonString(API.httpurl
						+ "admin/compnaybusinesslicense/list.do?companyId="
						+ companyId + "&userSessionId=" + userSessionId);
				Log.i("Tu", "jsonStr111 : " + jsonStr);
				try {
					JSONArray jsonArray = new JSONArray(jsonStr);
					// Every endpoint answers with a JSON array: index 0 holds the status string
					// and index 1 holds the payload object. Any status other than "OK" sends no
					// message, so the matching fields keep their layout defaults.
					if ("OK".equals(jsonArray.getString(0))) {
						JSONObject jsonObject = jsonArray.getJSONObject(1);
						String baseName = jsonObject.getString("baseName");
						comp_name = jsonObject.getString("name");
						String time = jsonObject.getString("time");
						String fileName = jsonObject.getString("fileName");
						String usuc = jsonObject.getString("usuc");
						String lp = jsonObject.getString("lp");
						cId = jsonObject.getString("cId");
						String address = jsonObject.getString("address");

						Map<String, String> map = new HashMap<String, String>();
						map.put("baseName", baseName);
						map.put("name", comp_name);
						map.put("time", time);
						map.put("fileName", fileName);
						map.put("usuc", usuc);
						map.put("lp", lp);
						map.put("cId", cId);
						map.put("address", address);

						Message msg = Message.obtain();
						msg.what = FLAG_YINGYEZHIZHAO;
						msg.obj = map;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String bankInfoStr = JsonUtils.getJsonString(API.httpurl
						+ "admin/bank/list.do?companyId=" + companyId
						+ "&userSessionId=" + userSessionId);
				try {
					JSONArray bankInfoJsonArray = new JSONArray(bankInfoStr);
					if ("OK".equals(bankInfoJsonArray
							.getString(0))) {
						JSONObject jsonObject = bankInfoJsonArray
								.getJSONObject(1);
						bId = jsonObject.getString("bId");
						String hName = jsonObject.getString("hName");
						String accountNumber = jsonObject
								.getString("accountNumber");
						String bankAccount = jsonObject.getString("bankAccount");

						Map<String, String> map = new HashMap<String, String>();
						map.put("hName", hName);
						map.put("accountNumber", accountNumber);
						map.put("bankAccount", bankAccount);

						Message msg = Message.obtain();
						msg.what = FLAG_KAIHUBANK;
						msg.obj = map;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String kpJsonStr = JsonUtils.getJsonString(API.httpurl
						+ "admin/kai/list.do?companyId=" + companyId
						+ "&userSessionId=" + userSessionId);
				try {
					JSONArray kpJsonArray = new JSONArray(kpJsonStr);
					if ("OK".equals(kpJsonArray
							.getString(0))) {
						JSONObject kpJsonObject = kpJsonArray
								.getJSONObject(1);
						kId = kpJsonObject.getString("kId");
						String kName = kpJsonObject.getString("kName");
						String pNumber = kpJsonObject.getString("pNumber");
						String kaddress = kpJsonObject.getString("kaddress");
						String telePhone = kpJsonObject.getString("telePhone");
						String kbankAccount = kpJsonObject
								.getString("kbankAccount");
						String kaccountNumber = kpJsonObject
								.getString("kaccountNumber");

						Map<String, String> map = new HashMap<String, String>();
						map.put("kName", kName);
						map.put("pNumber", pNumber);
						map.put("kaddress", kaddress);
						map.put("telePhone", telePhone);
						map.put("kbankAccount", kbankAccount);
						map.put("kaccountNumber", kaccountNumber);

						Message msg = Message.obtain();
						msg.what = FLAG_KAIPAIINFO;
						msg.obj = map;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The tax payload holds tId plus a "tax" array. Each element becomes one row map.
				// For example, a three-element array yields mList.size() == 3 and three list rows.
				String shuiJsonStr = JsonUtils.getJsonString(API.httpurl
						+ "admin/shui/list.do?companyId=" + companyId
						+ "&userSessionId=" + userSessionId);
				try {
					JSONArray shuiJsonArray = new JSONArray(shuiJsonStr);
					Log.i("Tu", "kpJsonArray.getString(0) : " + shuiJsonArray.getString(0));
					if ("OK".equals(shuiJsonArray
							.getString(0))) {
						JSONObject jsonObject1 = shuiJsonArray.getJSONObject(1);
						JSONArray jsonArray = jsonObject1.getJSONArray("tax");
						tId = jsonObject1.getString("tId");

						mList = new ArrayList<Map<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							JSONObject jo = jsonArray.getJSONObject(i);
							String sName = jo.getString("sName");
							String heading = jo.getString("heading");
							String taxrate = jo.getString("taxrate");

							map.put("sName", sName);
							map.put("heading", heading);
							map.put("taxrate", taxrate);

							mList.add(map);
						}

						Message msg = Message.obtain();
						// Message code for the tax list. It must match the 2222 case in the
						// handler.
						msg.what = 2222;
						msg.obj = mList;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				// The downloads come last because their URLs need cId, bId and kId, which the
				// three earlier requests set.
				yyzzBitmap = JsonUtils.getBitmap(API.httpurl
						+ "admin/compnaybusinesslicense/download.do?cId=" + cId);
				khyhBitmap = JsonUtils.getBitmap(API.httpurl
						+ "admin/bank/download.do?bId=" + bId);
				kpxxBitmap = JsonUtils.getBitmap(API.httpurl
						+ "admin/kai/download.do?kId=" + kId);
			}
		}.start();
	}
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there.
	 * Only here may the loader's results touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_YINGYEZHIZHAO:
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) msg.obj;
				String baseName = map.get("baseName");
				String name = map.get("name");
				String time = map.get("time");
				String fileName = map.get("fileName");
				String usuc = map.get("usuc");
				String lp = map.get("lp");
				String cId = map.get("cId");
				String address = map.get("address");

				// Only five of the eight licence values are displayed. The field cId was already
				// set by the loader thread, not from this map.
				tv_credit_code.setText(usuc);
				tv_name.setText(name);
				tv_address.setText(address);
				tv_legal_repre.setText(lp);
				tv_found_date.setText(time);

				break;

			case FLAG_KAIHUBANK:
				HashMap<String, String> bankMap = (HashMap<String, String>) msg.obj;
				String hName = bankMap.get("hName");
				String accountNumber = bankMap.get("accountNumber");
				String bankAccount = bankMap.get("bankAccount");

				tv_hu_name.setText(hName);
				tv_account.setText(accountNumber);
				tv_kaihu_bank.setText(bankAccount);

				break;

			case FLAG_KAIPAIINFO:
				HashMap<String, String> kpInfoMap = (HashMap<String, String>) msg.obj;
				String kName = kpInfoMap.get("kName");
				String pNumber = kpInfoMap.get("pNumber");
				String kaddress = kpInfoMap.get("kaddress");
				String telePhone = kpInfoMap.get("telePhone");
				String kbankAccount = kpInfoMap.get("kbankAccount");
				String kaccountNumber = kpInfoMap.get("kaccountNumber");

				tv_name_two.setText(kName);
				tv_identify_number.setText(pNumber);
				tv_address_two.setText(kaddress);
				tv_phone.setText(telePhone);
				tv_kaihu_bank_two.setText(kbankAccount);
				tv_account_two.setText(kaccountNumber);

				break;

			// mList is reassigned to the list the thread sent, and a new adapter is attached. The
			// list is only read from here on, so MyAdapter sees the complete rows.
			case 2222:
				mList = (List<Map<String, String>>) msg.obj;
				Log.i("Tu", "mList.size : " + mList.size());

				MyAdapter mAdapter = new MyAdapter();
				listView.setAdapter(mAdapter);

				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * sharePop is rebuilt on every tap of the share icon. loginClick dismisses it through this
	 * field.
	 */
	private SharePop sharePop;
	/**
	 * Holds the last document chosen in SharePop, from 1 to 4. It is passed into the next
	 * SharePop, so the popup receives the previous selection; it starts at 0.
	 */
	private int isRed;
	private ImageView iv_show_pop_window;

	private void setTuListener() {
		iv_back.setOnClickListener(this);
		ll_licence.setOnClickListener(this);
		ll_bank.setOnClickListener(this);
		ll_billing_info.setOnClickListener(this);
		
		// Every tax row opens the same screen with the single tId. The clicked position is not
		// used.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent3 = new Intent(mContext, ShowSZHDActivity.class);
				intent3.putExtra("tId", tId);
				startActivity(intent3);
			}
		});
		iv_show_pop_window.setOnClickListener(this);

	

	}

	/**
	 * Each detail row starts its screen with only the record ID the loader thread stored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_show_pop_window:
			showSharePopWindow(v);
			break;
		case R.id.ll_licence:
			Intent intent = new Intent(mContext, ShowYYZZPicActivity.class);
			intent.putExtra("cId", cId);
			startActivity(intent);
			break;
		case R.id.ll_bank:
			Intent intent1 = new Intent(mContext, ShowKHBankInfoActivity.class);
			intent1.putExtra("bId", bId);
			startActivity(intent1);
			break;
		case R.id.ll_billing_info:
			Intent intent2 = new Intent(mContext, ShowKPInfocActivity.class);
			intent2.putExtra("kId", kId);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	/**
	 * Anchors the picker popup at the bottom centre of the window. Its buttons are handled by a
	 * new loginClick.
	 */
	private void showSharePopWindow(View view) {
		sharePop = new SharePop(this, new loginClick(),isRed);
		sharePop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * Handles the four document buttons in SharePop. Each one records isRed, closes the picker,
	 * then opens the channel popup with a PopShare bound to a caption and a picture ID. For
	 * example, bt_lv2 gives picId 2, so the thumbnail is pics[1] and the URL uses bId.
	 */
	class loginClick implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_lv1:
				isRed=1;
				sharePop.dismiss();
				popWechartShare = new PopWechartShare(UnitInfoActivity.this,
						(new PopShare(v,"营业执照",FLAG_YINGYEZHIZHAO)));

				popWechartShare.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.bt_lv2:
				isRed=2;
				sharePop.dismiss();
				popWechartShare = new PopWechartShare(UnitInfoActivity.this,
						(new PopShare(v,"开户银行信息",FLAG_KAIHUBANK)));

				popWechartShare.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.bt_lv3:
				isRed=3;
				sharePop.dismiss();
				popWechartShare = new PopWechartShare(UnitInfoActivity.this,
						(new PopShare(v,"开票信息",FLAG_KAIPAIINFO)));

				popWechartShare.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.bt_lv4:
				isRed=4;
				sharePop.dismiss();
				popWechartShare = new PopWechartShare(UnitInfoActivity.this,
						(new PopShare(v,"税种核定",4)));
				popWechartShare.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			// Cancel only closes the picker and leaves isRed unchanged; the fall-through into
			// default does nothing further.
			case R.id.bt_cancel:
				sharePop.dismiss();
			default:
				break;
			}

		}
	}
	
	/**
	 * Builds and sends one share when a channel is tapped. picId selects the download URL and the
	 * thumbnail, the company name becomes the title, and info becomes the description. The same
	 * webpage URL is used for WeChat and for QQ.
	 */
	public  class PopShare implements OnClickListener {
		String info;
		int picId;
		

		public PopShare(View v,String info,int picId) {
			this.info = info;
			this.picId = picId;
		}

		@Override
		public void onClick(View v) {
			WXWebpageObject webpage = new WXWebpageObject();
			// Order must follow picId from 1 to 4: licence, bank, billing, tax. Index picId-1 is
			// taken below, so picId 3 maps to R.drawable.kaipiao.
			int[] pics=new int[]{R.drawable.yingye,R.drawable.yinghang,R.drawable.kaipiao,R.drawable.shuizhong};
			switch (picId) {
			case FLAG_YINGYEZHIZHAO:
				webpage.webpageUrl = API.httpurl
				+ "admin/compnaybusinesslicense/download.do?cId=" + cId;
				break;
			case FLAG_KAIHUBANK:
				webpage.webpageUrl = API.httpurl
				+ "admin/bank/download.do?bId=" + bId;
				break;
			
			case FLAG_KAIPAIINFO:
				webpage.webpageUrl = API.httpurl
				+ "admin/kai/download.do?kId=" + kId;
				break;
			case 4:
				webpage.webpageUrl = API.httpurl
				+ "admin/shui/download.do?tId=" + tId;
				break;
			default:
				break;
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = comp_name;
			msg.description = info;
			Log.i("Tu", info);
			// The resource is decoded at full size, then scaled to a 120×120 thumbnail before it
			// is turned into bytes for the WeChat message. The decoded original is recycled
			// afterwards.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), pics[picId-1]);
			int WX_THUMB_SIZE=120;
		      Bitmap thumbBimtap = Bitmap.createScaledBitmap(thumb, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBimtap, true);
			thumb.recycle();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction identifier. It
			// gives each tap its own value.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The message is always built, but it is only sent in the two WeChat cases. They
			// differ only in the scene (chat or moments) and the ZhugeSDK event name.
			switch (v.getId()) {
			case R.id.ll_share_wechat:
				
				ZhugeSDK.getInstance().track(getApplicationContext(), "微信好友");
				req.scene = SendMessageToWX.Req.WXSceneSession; // 表示发送给朋友

				iwxapi.sendReq(req);
				// 消失
				popWechartShare.dismiss();

				break;
			case R.id.ll_share_chatlive:
				ZhugeSDK.getInstance().track(getApplicationContext(), "微信朋友圈");
				req.scene = SendMessageToWX.Req.WXSceneTimeline; // 表示发送到朋友圈

				iwxapi.sendReq(req);
				// 消失
				popWechartShare.dismiss();

				break;
			// QQ sharing does not use the WXMediaMessage. It passes title, summary and URL through
			// a Bundle to Tencent.shareToQQ. The thumbnail is also saved to a file named "qqimg",
			// while the image-URL parameter is set to the download URL.
			case R.id.ll_share_qq:
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
						QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
				// 设置分享图文的标题（必填）
				params.putString(QQShare.SHARE_TO_QQ_TITLE, comp_name);
				// 设置分享图文的内容(必填)
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info);
				// 设置点击消息后，跳转的url（必填）
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
						webpage.webpageUrl);
				// 设置显示的图标的url（必填）
				FileUtils.saveBitmap(
						BitmapFactory.decodeResource(getResources(),
								pics[picId-1]),
						"qqimg");
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
						webpage.webpageUrl);
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
				mTencent.shareToQQ(UnitInfoActivity.this, params,
						(new BaseUiListener()));

				// 消失
				popWechartShare.dismiss();
				break;

			case R.id.btn_wechatcancel:
				// 消失
				popWechartShare.dismiss();
				break;

			default:
				break;
			}
		}

	}
	/**
	 * Receives QQ share results. All three callbacks are empty, so success, error and cancel all
	 * look the same to the user.
	 */
	class BaseUiListener implements IUiListener {
		public void onComplete(Object response) {
		}

		public void onError(UiError e) {
		}

		public void onCancel() {
		}
	}
	/**
	 * Renders mList. It is only created after the handler has set mList, so getCount never runs on
	 * an unset list.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView. The three text views are looked up again on
			// every call, because no view holder is kept.
			if (convertView == null) {
				convertView = LayoutInflater.from(UnitInfoActivity.this)
						.inflate(R.layout.activity_shui_list_item, null, false);
			}
			TextView tv_shuizhong = (TextView) convertView
					.findViewById(R.id.tv_shuizhong);
			TextView tv_pinmu = (TextView) convertView
					.findViewById(R.id.tv_pinmu);
			TextView tv_shuilv = (TextView) convertView
					.findViewById(R.id.tv_shuilv);
			Map<String, String> map = mList.get(position);
			tv_shuizhong.setText(map.get("sName"));
			tv_pinmu.setText(map.get("heading"));
			tv_shuilv.setText(map.get("taxrate"));

			return convertView;
		}

	}

}
