/*
 * Sets up a home screen with a sliding side menu and a set of entries that each open another
 * screen. onCreate copies the current company name from LoginData, then calls initMenu and
 * initCount. initMenu binds the menu entries to password change, about, logout and menu toggling.
 * initCount binds the entries and shows the company name, shortened when it is long.
 * GetHomeData.ShowNews receives iv_news on creation and again on every restart, while toggleMenu
 * and onKeyDown share home_slidding, whose visibility marks the menu as open.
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
import com.ixrelin.cwy.finacial.ExaminationActivity2;
import com.ixrelin.cwy.finacial.FinancialStatementsA;
import com.ixrelin.cwy.finacial.ImmediatelyActionActivity;
import com.ixrelin.cwy.finacial.InvoiceManageActivity;
import com.ixrelin.cwy.finacial.JournalAccountActivity;
import com.ixrelin.cwy.finacial.TicketJiaojieActivity;
import com.ixrelin.cwy.finacial.UnitInfoActivity;
import com.ixrelin.cwy.finacial.ZiliaoActivity;
import com.ixrelin.cwy.home.data.GetHomeData;
import com.ixrelin.cwy.util.JsonUtils;
import com.ixrelin.cwy.util.login.LoginData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 老板用户首页
 */
public class HomeBossActivity extends MyActivity {

	private LinearLayout ll_shouye;

	private LinearLayout ll_tuichu;

	private LinearLayout ll_xiugaimima;

	LinearLayout home_slidding;

	private LinearLayout ll_guanyu;

	/** 滑动菜单 */
	private SlidingMenu mMenu;

	private LinearLayout ll_examination;

	private LinearLayout ll_remind;

	private LinearLayout ll_account;

	private LinearLayout ll_forms;

	private LinearLayout ll_angle;

	private LinearLayout ll_ziliao;

	private LinearLayout ll_jishicaozuo;

	private LinearLayout ll_ticket_jiaojie;

	/**
	 * Public and assigned in initCount; onRestart dereferences it, so it relies on onCreate having
	 * already run.
	 */
	public ImageView iv_news;

	private TextView tv_unit_info;

	private TextView tv_unit_name;
	
	private String companyId;
	private String userSessionId;
	/**
	 * Copied from LoginData in onCreate; initCount may shorten it in place, so any later read sees
	 * the shortened form.
	 */
	private String currentCompanyName;  //当前选中的单位名称

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String comp_name = (String) msg.obj;
			if (comp_name.length() > 6) {
				comp_name = comp_name.substring(0, 4) + "公司";
			}
			tv_unit_name.setText(comp_name);
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_boss);
		// Must be read before initCount, which shortens the name and shows it.
		currentCompanyName = LoginData.currentCompanyName;
		initMenu();
		initCount();
	}


	private void getData() {
		companyId = LoginData.companyId;
		userSessionId = LoginData.userSessionId;
		new Thread() {
			@Override
			public void run() {
				String url = API.httpurl + "admin/compnaybusinesslicense/list.do?companyId=" + companyId
						+ "&userSessionId=" + userSessionId;
				String jsonStr = JsonUtils.getJsonString(url);
				try {
					JSONArray jsonArray = new JSONArray(jsonStr);
					if ("OK".equals(jsonArray.getString(0))) {
						String comp_name = jsonArray.getJSONObject(1).getString("name");

						Message msg = Message.obtain();
						msg.obj = comp_name;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	
	/**
	 * Looks up the entries and the unit name views, shows the company name and binds each entry to
	 * the screen it opens. Every listener here only starts an activity, except ll_angle, which
	 * saves a value first.
	 */
	private void initCount() {
		
		// iv_news must be assigned before ShowNews receives it here and again in onRestart.
		iv_news = (ImageView) findViewById(R.id.iv_shownews);
		// 去请求待审批的条数
		GetHomeData.ShowNews(this, iv_news);
		// home_slidding is found here, not in initMenu. toggleMenu and onKeyDown read it, and both
		// only run after onCreate has called initCount.
		home_slidding = (LinearLayout) findViewById(R.id.home_slidding);

		ll_examination = (LinearLayout) findViewById(R.id.ll_bexamination);
		ll_remind = (LinearLayout) findViewById(R.id.ll_bremind);
		ll_account = (LinearLayout) findViewById(R.id.ll_baccount);
		ll_forms = (LinearLayout) findViewById(R.id.ll_bforms);
		ll_angle = (LinearLayout) findViewById(R.id.ll_angle);
		ll_ziliao = (LinearLayout) findViewById(R.id.ll_ziliao);
		ll_jishicaozuo = (LinearLayout) findViewById(R.id.ll_jishicaozuo);
		ll_ticket_jiaojie = (LinearLayout) findViewById(R.id.ll_ticket_jiaojie);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_unit_info = (TextView) findViewById(R.id.tv_unit_info);
		
		
		// A name longer than 8 characters keeps its first 6 and gets "公司" appended, so a
		// 10-character name becomes 8 characters. Shorter names, null and empty values are left as
		// they are.
		if (!TextUtils.isEmpty(currentCompanyName) && currentCompanyName.length() > 8) {
			currentCompanyName = currentCompanyName.substring(0, 6) + "公司";
		}
		
		// With no name, tv_unit_name keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(currentCompanyName)) {
			tv_unit_name.setText(currentCompanyName);
		}

		tv_unit_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeBossActivity.this, UnitInfoActivity.class);
				startActivity(intent);
			}
		});

		ll_ziliao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeBossActivity.this, ZiliaoActivity.class);
				startActivity(i);
			}

		});

		// 发票管理
		ll_remind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeBossActivity.this, InvoiceManageActivity.class);
				startActivity(i);
			}
		});
		ll_examination.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeBossActivity.this, ExaminationActivity2.class);
				startActivity(i);
			}
		});
		ll_account.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeBossActivity.this, JournalAccountActivity.class);
				startActivity(intent);
			}
		});
		ll_forms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(HomeBossActivity.this,
				 FinancialStatementsA.class);
				 startActivity(intent);
			}
		});
		ll_angle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores "angle" as "2" before the launch, so the value is already saved by the
				// time AngleActivity starts.
				SaveAppData.setParam(HomeBossActivity.this, "angle", "2");
				Intent i = new Intent(HomeBossActivity.this, AngleActivity.class);
				startActivity(i);
			}
		});

		// 即时操作
		ll_jishicaozuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeBossActivity.this, ImmediatelyActionActivity.class);
				startActivity(intent);
			}
		});
		ll_ticket_jiaojie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeBossActivity.this, TicketJiaojieActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Flips the slide menu and home_slidding together; onKeyDown treats home_slidding's visibility
	 * as the menu being open.
	 */
	public void toggleMenu(View view) {
		mMenu.toggle();
		if (home_slidding.getVisibility() == View.VISIBLE) {
			home_slidding.setVisibility(View.GONE);
		} else {
			home_slidding.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides the icon before the count is requested again, then passes the same view to
		// ShowNews; this runs after super.onRestart().
		iv_news.setVisibility(View.INVISIBLE);
		// 去请求待审批的条数
		GetHomeData.ShowNews(this, iv_news);
	}

	/**
	 * Binds only the side menu entries; home_slidding is looked up later, in initCount.
	 */
	private void initMenu() {
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		ll_shouye = (LinearLayout) findViewById(R.id.ll_shouye);
		ll_tuichu = (LinearLayout) findViewById(R.id.ll_tuichu);
		ll_xiugaimima = (LinearLayout) findViewById(R.id.ll_xiugaimima);
		ll_guanyu = (LinearLayout) findViewById(R.id.ll_guanyu);

		ll_shouye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu(v);
			}
		});

		ll_tuichu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is recorded before the dialog opens, so it happens whether or not
				// logout is confirmed.
				ZhugeSDK.getInstance().track(getApplicationContext(), "???");
				LogoutDialog.LogoutDialog(HomeBossActivity.this);
			}
		});
		ll_xiugaimima.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeBossActivity.this, AlterPassword.class);
				startActivity(intent);
			}
		});
		ll_guanyu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeBossActivity.this, AboutUs.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first back press while the menu is open, and closes the menu; other
		// keys and a closed menu go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && home_slidding.getVisibility() == View.VISIBLE) {
			toggleMenu(mMenu);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
