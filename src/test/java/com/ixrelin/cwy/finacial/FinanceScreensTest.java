package com.ixrelin.cwy.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.Screens;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.alter.AlterPassword;
import com.ixrelin.cwy.home.HomeBossActivity;
import com.ixrelin.cwy.home.HomeFinacialActivity;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 7: the finance and boss home screens and what they open. */
@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {

	private Screens s;

	@Before
	public void setUp() throws Exception {
		Screens.useBackend();
	}

	@After
	public void dropClaims() throws Exception {
		for (String table : new String[] { "claims", "marks" }) {
			JSONArray a = Screens.backend.store.table(table);
			for (int i = a.length() - 1; i >= 0; i--) {
				if (a.getJSONObject(i).optString("oaReimbursementId", a.getJSONObject(i).optString("bid")).startsWith("90")) {
					a.remove(i);
				}
			}
		}
	}

	/** A claim of owner's that the first approvers passed, now waiting for the last one, with an unread mark. */
	private void claimWaiting(String id, String owner, String... approvers) throws Exception {
		JSONArray nodes = new JSONArray().put(new JSONObject().put("userId", owner).put("done", true).put("modifyAt", "2026-12-01 09:00:00"));
		for (int i = 0; i < approvers.length; i++) {
			nodes.put(new JSONObject().put("userId", approvers[i]).put("done", i < approvers.length - 1).put("modifyAt", "2026-12-01 10:00:00"));
		}
		Screens.backend.store.table("claims").put(new JSONObject().put("oaReimbursementId", id).put("oaUserId", owner)
				.put("amount", "1234.00").put("createAt", "2026-12-01 09:00:00").put("oaItemId", "i1")
				.put("accountingsubjectId", "s3").put("reimbursementRemark", "客户接待").put("status", "1")
				.put("images", new JSONArray()).put("nodes", nodes));
		Screens.backend.store.table("marks").put(new JSONObject().put("id", "m" + id).put("bid", id)
				.put("userId", approvers[approvers.length - 1]).put("mstatus", "0"));
	}

	private Screens login(String name) {
		Screens s = new Screens();
		s.start(Login.class);
		s.type("et_username", name);
		s.type("et_password", "123456");
		s.tap("bt_login");
		return s;
	}

	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	/** Taps each view and checks the screen it opens, then closes that screen again. */
	private void opens(Class<? extends Activity> home, Object... idsAndScreens) {
		for (int i = 0; i < idsAndScreens.length; i += 2) {
			s.tap((String) idsAndScreens[i]);
			assertEquals((String) idsAndScreens[i], idsAndScreens[i + 1], s.top().getClass());
			s.top().finish();
			s.settle();
			assertEquals(home, s.top().getClass());
		}
	}

	@Test
	public void financeAndBossHomesShowTheCompanyTheMarkAndTheMenuAndOpenEachTile() throws Exception {
		claimWaiting("901", "u1", "u2", "u3");
		s = login("财务人员");
		assertEquals(HomeFinacialActivity.class, s.top().getClass());
		assertEquals("星河示例商贸公司", text("tv_unit_name"));
		assertEquals(View.VISIBLE, s.find("iv_shownews").getVisibility());
		s.tap("iv_home_menu");
		assertEquals(View.VISIBLE, s.top().findViewById(R.id.home_slidding).getVisibility());
		s.back();
		assertEquals(HomeFinacialActivity.class, s.top().getClass());
		assertEquals(View.GONE, s.top().findViewById(R.id.home_slidding).getVisibility());
		opens(HomeFinacialActivity.class, "tv_unit_info", UnitInfoActivity.class, "ll_jishicaozuo", ImmediatelyActionActivity.class,
				"ll_ticket_jiaojie", TicketJiaojieActivity.class, "ll_ziliao", ZiliaoActivity.class, "ll_upload", UploadActivity.class,
				"ll_remind", InvoiceManageActivity.class, "ll_examination", ExaminationActivity.class, "ll_account",
				JournalAccountActivity.class, "ll_forms", FinancialStatementsA.class, "ll_zhiku", ZhikuActivity.class,
				"ll_angle", AngleActivity.class, "ll_xiugaimima", AlterPassword.class, "ll_guanyu", AboutUs.class);
		assertEquals("1", SaveAppData.getParam(s.top(), "angle", ""));

		s = login("老板");
		assertEquals(HomeBossActivity.class, s.top().getClass());
		assertEquals("星河示例商贸公司", text("tv_unit_name"));
		assertEquals(View.INVISIBLE, s.top().findViewById(R.id.iv_shownews).getVisibility());
		opens(HomeBossActivity.class, "tv_unit_info", UnitInfoActivity.class, "ll_ziliao", ZiliaoActivity.class,
				"ll_bremind", InvoiceManageActivity.class, "ll_bexamination", ExaminationActivity2.class, "ll_baccount",
				JournalAccountActivity.class, "ll_bforms", FinancialStatementsA.class, "ll_angle", AngleActivity.class,
				"ll_jishicaozuo", ImmediatelyActionActivity.class, "ll_ticket_jiaojie", TicketJiaojieActivity.class);
		assertEquals("2", SaveAppData.getParam(s.top(), "angle", ""));
	}

	/** Taps the title bar's back arrow (android:onClick="GoBack"). */
	private void goBack() {
		java.util.ArrayList<View> out = new java.util.ArrayList<View>();
		s.top().getWindow().getDecorView().findViewsWithText(out, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		out.get(0).performClick();
		s.settle();
	}

	private int rows(String list) {
		return ((ListView) s.find(list)).getAdapter().getCount();
	}

	@Test
	public void financeAndBossApproveOnTheManagersClaimLists() throws Exception {
		claimWaiting("902", "u1", "u2", "u3");
		claimWaiting("903", "u2", "u4");
		s = login("财务人员");
		s.tap("ll_examination");
		String shown = s.texts();
		assertTrue(shown, shown.contains("待审批\n" + rows("lv_manager_page1") + "\n") && shown.contains("张三\n销售部\n2026-12-01\n业务招待费\n1234.00"));
		assertEquals(View.GONE, s.top().findViewById(R.id.iv_finacial_add).getVisibility());
		s.pick("lv_manager_page1", 0);
		assertEquals("902", s.top().getIntent().getStringExtra("oaReimbursementId"));
		s.back();
		s.tap("tv_baoxiao");
		assertTrue(s.texts().contains("已提交\n已保存\n已驳回\n已通过"));
		s.tap("iv_finacial_add");
		assertEquals(com.ixrelin.cwy.add.AddHome.class, s.top().getClass());
		s.top().finish();
		s.settle();
		s.tap("tv_select");
		assertEquals(false, s.top().getIntent().getExtras().get("isShow"));
		s.back();
		goBack();
		assertEquals(HomeFinacialActivity.class, s.top().getClass());

		s = login("老板");
		s.tap("ll_bexamination");
		assertEquals(ExaminationActivity2.class, s.top().getClass());
		assertTrue(s.texts().contains("李四\n销售部\n2026-12-01\n业务招待费\n1234.00"));
		s.tap("tv_select");
		assertEquals(true, s.top().getIntent().getExtras().get("isShow"));
		s.back();
		goBack();
		assertEquals(HomeBossActivity.class, s.top().getClass());
	}

	/** Taps the shown view with that text, or its nearest clickable parent (tabs without ids). */
	private void tapText(String text) {
		java.util.ArrayList<View> out = new java.util.ArrayList<View>();
		for (View root : s.windows()) {
			root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		}
		View v = out.get(0);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		s.settle();
	}

	/** Picks year and month in the month picker that is open and confirms. */
	private void month(String picker, String ok, int year, int month) {
		((DatePicker) s.find(picker)).updateDate(year, month - 1, 1);
		s.tap(ok);
	}

	/** What the rows of a list show, a row a line, its texts joined by spaces. */
	private String shows(String list) {
		ListView lv = (ListView) s.find(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			java.util.ArrayList<View> texts = new java.util.ArrayList<View>();
			View row = lv.getAdapter().getView(i, null, lv);
			row.findViewsWithText(texts, "", 0);
			sb.append(sb.length() > 0 ? "\n" : "");
			for (int j = 0; j < ((android.view.ViewGroup) row).getChildCount(); j++) {
				View c = ((android.view.ViewGroup) row).getChildAt(j);
				if (c instanceof TextView && c.getVisibility() == View.VISIBLE) {
					sb.append(j > 0 ? " " : "").append(((TextView) c).getText());
				}
			}
		}
		return sb.toString();
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void statementsShowTheBalanceSheetAndTheProfitOfTheMonthPicked() throws Exception {
		s = login("老板");
		s.tap("ll_bforms");
		s.tap("forms_date");
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		assertEquals("360855.5 140000.0 500855.5", text("tv_forms_ldzcTotal") + " " + text("tv_forms_nldzcTotal") + " " + text("tv_forms_zcTotal"));
		s.tap("ll_forms_left1");
		String current = "货币资金 196000.00 247855.50\n应收账款 85000.00 62000.00\n存货 43000.00 51000.00\n流动资产合计 324000.00 360855.50";
		assertEquals(current, shows("lv_forms_left_zc1"));
		s.tap("tv_financial_profit");
		s.wait(1000);
		assertEquals("166164.0 80000.0 500855.5", text("tv_forms_ldfzTotal") + " " + text("tv_forms_nldfzTotal") + " " + text("tv_forms_fzTotal"));
		s.tap("ll_forms_right1");
		s.tap("ll_forms_right2");
		assertEquals("短期借款 100000.00 100000.00\n应付账款 64000.00 58000.00\n应交税费 9000.00 8164.00\n流动负债合计 173000.00 166164.00",
				shows("lv_forms_right_fz1"));
		assertEquals("长期借款 80000.00 80000.00\n非流动负债合计 80000.00 80000.00", shows("lv_forms_right_fz2"));
		assertEquals(current, shows("lv_forms_left_zc1"));
		s.tap("tv_financial_statements_profit");
		assertEquals("营业收入 61000.00 113000.00\n营业成本 36500.00 67500.00\n管理费用 9100.00 17300.00", shows("lv_financial_profit"));
		s.tap("forms_date");
		month("datepicker_finacial", "finacial_ok", 2026, 10);
		assertEquals("营业收入 52000.00 52000.00\n营业成本 31000.00 31000.00\n管理费用 8200.00 8200.00", shows("lv_financial_profit"));
	}
}
