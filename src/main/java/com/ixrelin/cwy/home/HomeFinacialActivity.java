/*
 * Shows the financial home screen for the logged-in company. onCreate wires a sliding side menu
 * and a grid of entries, each of which opens another screen, and shows a shortened company name in
 * the header. The visibility of home_slidding also records whether the menu is open: toggleMenu
 * flips it together with the SlidingMenu, and onKeyDown reads it to decide whether Back closes the
 * menu or leaves the screen. getData fetches the company name on a worker thread and hands it to
 * handler, which writes it into the header. onRestart refreshes the news icon.
 */
package com.ixrelin.cwy.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.alter.AlterPassword;
import com.ixrelin.cwy.common.LogoutDialog;
import com.ixrelin.cwy.finacial.AngleActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.finacial.FinancialStatementsA;
import com.ixrelin.cwy.finacial.ImmediatelyActionActivity;
import com.ixrelin.cwy.finacial.InvoiceManageActivity;
import com.ixrelin.cwy.finacial.JournalAccountActivity;
import com.ixrelin.cwy.finacial.TicketJiaojieActivity;
import com.ixrelin.cwy.finacial.UnitInfoActivity;
import com.ixrelin.cwy.finacial.UploadActivity;
import com.ixrelin.cwy.finacial.ZhikuActivity;
import com.ixrelin.cwy.finacial.ZiliaoActivity;
import com.ixrelin.cwy.home.data.GetHomeData;
import com.ixrelin.cwy.util.JsonUtils;
import com.ixrelin.cwy.util.login.LoginData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity for the financial role. Its view fields are filled by initMenu and initCount
 * during onCreate, so they are only usable after onCreate has run.
 */
public class HomeFinacialActivity extends MyActivity {
	private LinearLayout ll_guanyu;
	private LinearLayout ll_xiugaimima;
	private LinearLayout ll_shouye;
	private LinearLayout ll_tuichu;
	private LinearLayout ll_upload;
	private LinearLayout ll_examination;
	private LinearLayout ll_remind;
	private LinearLayout ll_account;
	private LinearLayout ll_forms;
	private SlidingMenu mMenu;
	public ImageView iv_news;
	private LinearLayout ll_ziliao;
	LinearLayout home_slidding;
	private LinearLayout ll_zhiku;
	private LinearLayout ll_angle;
	private TextView tv_unit_info;
	private LinearLayout ll_jishicaozuo;
	private LinearLayout ll_ticket_jiaojie;
	private TextView tv_unit_name;
	/**
	 * Company name copied from LoginData at creation. initCount may replace it with its shortened
	 * form.
	 */
	private String currentCompanyName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_financial);
		currentCompanyName=LoginData.currentCompanyName;
		// initMenu runs first but does not look up home_slidding. initCount does that, so
		// toggleMenu only works once both calls have finished.
		initMenu();
		initCount();
		
		
	}
	private String companyId;
	private String userSessionId;
	/**
	 * A handler created with no Looper argument binds to the Looper of the thread that constructs
	 * the activity. The worker thread in getData posts here so that tv_unit_name is changed only
	 * on that thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String comp_name=(String)msg.obj;
			// Names longer than 8 characters keep their first 6 characters plus "公司". For example,
			// a 10-character name becomes 6 + 2 = 8 characters, while a name of exactly 8
			// characters is left unchanged.
			if(comp_name.length()>8){
				comp_name=comp_name.substring(0, 6)+"公司";
			}
			tv_unit_name.setText(comp_name);
		}
	};
	/**
	 * Sends companyId and userSessionId as query parameters and expects a JSON array whose element
	 * 0 is "OK" and whose element 1 is an object with a "name" field.
	 */
	private void getData(){
		companyId=LoginData.companyId;
		userSessionId=LoginData.userSessionId;
		new Thread(){
			public void run() {
				// The blocking network read happens here on the worker thread, so the UI thread is
				// not held up by it.
				String jsonStr=JsonUtils.getJsonString(API.httpurl+"admin/compnaybusinesslicense/list.do?companyId="+companyId+"&userSessionId="+userSessionId);
				try {
					JSONArray jsonArray=new JSONArray(jsonStr);
					// Any other status, or any JSONException such as a missing "name" field,
					// leaves the header unchanged.
					if("OK".equals(jsonArray.getString(0))){
						JSONObject compnaybusinesslicense=jsonArray.getJSONObject(1);
						String comp_name=compnaybusinesslicense.getString("name");
						Message msg=Message.obtain();
						msg.obj=comp_name;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}


	private void initCount() {
		
			// The news icon is handed to GetHomeData.ShowNews, which decides how it is shown.
			iv_news=(ImageView)findViewById(R.id.iv_shownews);
			//设置消息通知图标。
			GetHomeData.ShowNews(this, iv_news);
			home_slidding = (LinearLayout) findViewById(R.id.home_slidding);
			ll_upload=(LinearLayout)findViewById(R.id.ll_upload);
			ll_examination=(LinearLayout)findViewById(R.id.ll_examination);
			ll_remind=(LinearLayout)findViewById(R.id.ll_remind);
			ll_account=(LinearLayout)findViewById(R.id.ll_account);
			ll_forms=(LinearLayout)findViewById(R.id.ll_forms);
			ll_zhiku=(LinearLayout)findViewById(R.id.ll_zhiku);
			ll_angle=(LinearLayout)findViewById(R.id.ll_angle);
			ll_ziliao=(LinearLayout)findViewById(R.id.ll_ziliao);
			ll_jishicaozuo=(LinearLayout)findViewById(R.id.ll_jishicaozuo);
			ll_ticket_jiaojie =(LinearLayout)findViewById(R.id.ll_ticket_jiaojie );
			
			tv_unit_info=(TextView)findViewById(R.id.tv_unit_info);
			tv_unit_name=(TextView)findViewById(R.id.tv_unit_name);

			
			// Applies the same rule as handler: a name longer than 8 characters becomes its first
			// 6 characters plus "公司". A null or empty name keeps whatever text the layout already
			// shows.
			if(!TextUtils.isEmpty(currentCompanyName)&&currentCompanyName.length()>8){
				currentCompanyName=currentCompanyName.substring(0, 6)+"公司";
			}
			if(!TextUtils.isEmpty(currentCompanyName)){
				tv_unit_name.setText(currentCompanyName);
			}
		tv_unit_info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(HomeFinacialActivity.this,UnitInfoActivity.class);
					startActivity(intent);
				}

			});
		ll_jishicaozuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent jjczIntent=new Intent(HomeFinacialActivity.this, ImmediatelyActionActivity.class);
				startActivity(jjczIntent);
			}
		});
		ll_ticket_jiaojie.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeFinacialActivity.this, TicketJiaojieActivity.class);
				startActivity(intent);
			}
		});
		ll_ziliao.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeFinacialActivity.this, ZiliaoActivity.class);
				startActivity(i);
			}
		});
		ll_upload.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeFinacialActivity.this, UploadActivity.class);
				
				startActivity(i);
			}
		});
		
		ll_remind.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeFinacialActivity.this, InvoiceManageActivity.class);
				startActivity(i);
			}
		});
		ll_examination.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(HomeFinacialActivity.this, ExaminationActivity.class);
				startActivity(i);
			}
			});
		ll_account.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeFinacialActivity.this,JournalAccountActivity.class);
				startActivity(intent);
			}
		});
		ll_forms.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent i = new Intent(HomeFinacialActivity.this,FinancialStatementsA.class);
				startActivity(i);
			}
		});
		ll_zhiku.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent i = new Intent(HomeFinacialActivity.this,ZhikuActivity.class);

				startActivity(i);
			}
		});
		// Writes "angle" = "1" through SaveAppData before starting AngleActivity, so the value is
		// stored before that screen opens.
		ll_angle.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				SaveAppData.setParam(HomeFinacialActivity.this, "angle", "1");
				Intent i = new Intent(HomeFinacialActivity.this,AngleActivity.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * 打开或关闭菜单
	 * 
	 * @param view
	 *            打开或关闭菜单view
	 */
	public void toggleMenu(View view) {
		// Flips both the SlidingMenu and home_slidding so they stay in step. onKeyDown uses
		// home_slidding's visibility alone to tell whether the menu is open.
		mMenu.toggle();
		
		if(home_slidding.getVisibility() == View.VISIBLE){
			home_slidding.setVisibility(View.GONE);
		}else{
			home_slidding.setVisibility(View.VISIBLE);
		}
		
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides the icon first so an old state does not carry over, then lets GetHomeData.ShowNews
		// update it again after returning from another screen.
		iv_news.setVisibility(View.INVISIBLE);

	    	//设置消息通知图标。
			GetHomeData.ShowNews(this, iv_news);

	}
	/**
	 * 初始化左边的选项菜单
	 */
	private void initMenu() {
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);  //滑出的菜单项
		ll_shouye = (LinearLayout) findViewById(R.id.ll_shouye);
		ll_tuichu = (LinearLayout) findViewById(R.id.ll_tuichu);
		ll_xiugaimima = (LinearLayout) findViewById(R.id.ll_xiugaimima);
		ll_guanyu = (LinearLayout) findViewById(R.id.ll_guanyu);
		// The home entry inside the menu only closes the menu, because this screen is already the
		// home screen.
		ll_shouye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(v);
			}
		});

		ll_tuichu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a "退出" tracking event before showing the logout dialog.
				ZhugeSDK.getInstance().track(getApplicationContext(), "退出");
				LogoutDialog.LogoutDialog(HomeFinacialActivity.this);
			}
		});

		ll_xiugaimima.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeFinacialActivity.this,AlterPassword.class);
				startActivity(intent);
			}
		});

		ll_guanyu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeFinacialActivity.this,AboutUs.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the first Back event is handled, because a repeat count of 0 means the key is not
		// being held. While the menu is open, Back closes it and the event is consumed. Otherwise
		// the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(home_slidding.getVisibility() == View.VISIBLE){
				toggleMenu(mMenu);
				ret = true;
			}else{
				ret=super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
	

}
