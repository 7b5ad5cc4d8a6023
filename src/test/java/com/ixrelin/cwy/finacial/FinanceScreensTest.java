/*
 * Checks the finance and boss homes and the approval, invoice, journal, statement and reminder
 * screens behind them. Each test drives them through Screens after a login and compares what lists
 * and text views show with figures kept in the backend store. Claims a test needs are added by
 * claimWaiting, which records their ids in added so dropClaims can remove those claims and their
 * marks after each test. Lists are read from the laid-out screen text (s.texts) or through shows,
 * which builds each adapter row afresh, and month pickers are driven by setting the DatePicker and
 * tapping its confirm id.
 */
package com.ixrelin.cwy.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.Screens;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.alter.AlterPassword;
import com.ixrelin.cwy.finacial.datas.GetCompanyBank;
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

/** The finance and boss homes, approvals, invoices, journals, statements and the screens no tile opens. */
@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {

	/**
	 * Set from login in each test. login makes a new Screens, so a test that logs in twice works
	 * with the second driver from then on.
	 */
	private Screens s;
	private final java.util.List<String> added = new java.util.ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Screens.useBackend();
	}

	/** The claims a test adds are taken out again: the stand-in's store is shared by all tests. */
	@After
	public void dropClaims() throws Exception {
		// Walks backwards so that a removal does not shift the indexes still to visit. A claim
		// matches by oaReimbursementId; a mark has none and falls back to its bid. Both hold the
		// id passed to claimWaiting.
		for (String table : new String[] { "claims", "marks" }) {
			JSONArray a = Screens.backend.store.table(table);
			for (int i = a.length() - 1; i >= 0; i--) {
				if (added.contains(a.getJSONObject(i).optString("oaReimbursementId", a.getJSONObject(i).optString("bid")))) {
					a.remove(i);
				}
			}
		}
	}

	/** A claim of owner's that the first approvers passed, now waiting for the last one, with an unread mark. */
	private void claimWaiting(String id, String owner, String... approvers) throws Exception {
		// The owner's node is done, and so is every approver but the last, who waits. Example:
		// approvers u2 and u3 give nodes u1 done, u2 done, u3 waiting, and the unread mark
		// (mstatus "0") goes to u3.
		added.add(id);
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
		// Returns a new driver rather than reusing s, so a second login starts from a fresh Login
		// screen.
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
		// Arguments alternate a view id and the Activity class it should open. After each tap the
		// opened screen is finished and home must be on top again, so a tap that opened nothing,
		// or more than one screen, fails.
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
		// The last approver is u3, the finance account, so the unread mark belongs to finance and
		// its iv_shownews is visible, while the boss's is not.
		claimWaiting("901", "u1", "u2", "u3");
		s = login("财务人员");
		assertEquals(HomeFinacialActivity.class, s.top().getClass());
		assertEquals("星河示例商贸公司", text("tv_unit_name"));
		assertEquals(View.VISIBLE, s.find("iv_shownews").getVisibility());
		// The menu is a sliding panel inside the home. Back hides it without leaving the home.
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
		// Opening the loan tile records which home it came from: "1" after the finance home, "2"
		// after the boss home.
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
		// Logging out first asks for confirmation in a dialog.
		s.tap("ll_tuichu");
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the title bar's back arrow (android:onClick="GoBack"). */
	private void goBack() {
		java.util.ArrayList<View> out = new java.util.ArrayList<View>();
		// The title arrow has no id to look up, so it is found by its content description.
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
		// 902 waits for finance (u3) and 903 for the boss (u4). Each role's list is expected to
		// show the owner of the claim waiting for that role.
		claimWaiting("903", "u2", "u4");
		s = login("财务人员");
		s.tap("ll_examination");
		String shown = s.texts();
		// The pending tab's count must equal the row count of the first page's adapter.
		assertTrue(shown, shown.contains("待审批\n" + rows("lv_manager_page1") + "\n") && shown.contains("张三\n销售部\n2026-12-01\n业务招待费\n1234.00"));
		assertEquals(View.GONE, s.top().findViewById(R.id.iv_finacial_add).getVisibility());
		s.pick("lv_manager_page1", 0);
		// Picking a row opens its detail with the claim id as an extra.
		assertEquals("902", s.top().getIntent().getStringExtra("oaReimbursementId"));
		s.back();
		s.tap("tv_baoxiao");
		// The own-claims tab shows its four status tabs and the add button.
		assertTrue(s.texts().contains("已提交\n已保存\n已驳回\n已通过"));
		s.tap("iv_finacial_add");
		assertEquals(com.ixrelin.cwy.add.AddHome.class, s.top().getClass());
		s.top().finish();
		s.settle();
		s.tap("tv_select");
		// The finance screen opens the filter with isShow false; the boss screen opens it with
		// true.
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
		// Searches every window, since the text may sit in a pop-up. It climbs to the first
		// clickable ancestor because the text view itself may not take clicks; with no match,
		// out.get(0) throws.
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
		// month is 1-based (11 for the eleventh month) and DatePicker counts from 0, hence month -
		// 1 above. The day is fixed at 1, and the confirm tap makes the screen read the picker and
		// reload.
		s.tap(ok);
	}

	/** What the rows of a list show, a row a line, its texts joined by spaces. */
	private String shows(String list) {
		// Rows are built with getView(i, null, lv) rather than read from laid-out children, so
		// rows off screen count too.
		ListView lv = (ListView) s.find(list);
		StringBuilder sb = new StringBuilder();
		// A list with no adapter gives an empty string.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			sb.append(sb.length() > 0 ? "\n" : "");
			// Only the row's direct children that are visible TextViews are read, and each row
			// view must be a ViewGroup. If child 0 is hidden, the row starts with a space.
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
		// Current assets 360855.50 plus non-current 140000.00 give total assets of 500855.50.
		assertEquals("360855.50 140000.00 500855.50", text("tv_forms_ldzcTotal") + " " + text("tv_forms_nldzcTotal") + " " + text("tv_forms_zcTotal"));
		s.tap("ll_forms_left1");
		// The last row sums the three above in each column: 196000 + 85000 + 43000 = 324000.00,
		// and 247855.50 + 62000 + 51000 = 360855.50.
		String current = "货币资金 196000.00 247855.50\n应收账款 85000.00 62000.00\n存货 43000.00 51000.00\n流动资产合计 324000.00 360855.50";
		assertEquals(current, shows("lv_forms_left_zc1"));
		s.tap("tv_financial_profit");
		// The wait lets the page switch run before its totals are read.
		s.wait(1000);
		// On this screen tv_forms_fzTotal shows the grand total, 500855.50, equal to total assets,
		// while the liabilities themselves are 166164.00 + 80000.00.
		assertEquals("166164.00 80000.00 500855.50", text("tv_forms_ldfzTotal") + " " + text("tv_forms_nldfzTotal") + " " + text("tv_forms_fzTotal"));
		s.tap("ll_forms_right1");
		s.tap("ll_forms_right2");
		// Each total row sums the rows above it: 100000 + 64000 + 9000 = 173000.00, and 100000 +
		// 58000 + 8164 = 166164.00.
		assertEquals("短期借款 100000.00 100000.00\n应付账款 64000.00 58000.00\n应交税费 9000.00 8164.00\n流动负债合计 173000.00 166164.00",
				shows("lv_forms_right_fz1"));
		assertEquals("长期借款 80000.00 80000.00\n非流动负债合计 80000.00 80000.00", shows("lv_forms_right_fz2"));
		// Switching pages leaves the asset section open as it was; tapping its header again hides
		// it.
		assertEquals(current, shows("lv_forms_left_zc1"));
		s.tap("ll_forms_left1");
		assertEquals(View.GONE, s.top().findViewById(R.id.lv_forms_left_zc1).getVisibility());
		s.tap("tv_financial_statements_profit");
		// The second column is a running sum. 61000 plus the earlier month's 52000 gives 113000,
		// and for that earlier month both columns read 52000.
		assertEquals("营业收入 61000.00 113000.00\n营业成本 36500.00 67500.00\n管理费用 9100.00 17300.00", shows("lv_financial_profit"));
		s.tap("forms_date");
		month("datepicker_finacial", "finacial_ok", 2026, 10);
		assertEquals("营业收入 52000.00 52000.00\n营业成本 31000.00 31000.00\n管理费用 8200.00 8200.00", shows("lv_financial_profit"));
	}
	@Test
	@Config(qualifiers = "zh-rCN")
	public void theLiabilitiesPageShowsTheEquityTotalAndTheGrandTotalEachInItsPlace() throws Exception {
		s = login("老板");
		s.tap("ll_bforms");
		s.tap("forms_date");
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		s.tap("tv_financial_profit");
		s.wait(1000);
		// Equity 254691.50 plus liabilities 246164.00 gives the grand total of 500855.50, which
		// has to sit in tv_forms_fzTotal.
		assertEquals("254691.50 500855.50", text("tv_forms_right_ownerTotal") + " " + text("tv_forms_fzTotal"));
	}

	/**
	 * Suffixes of the new-invoice field ids in form order. The validation test needs this order to
	 * match the order in which the form names a missing field.
	 */
	private static final String[] FIELDS = { "ticket", "name", "number", "measurement", "unitPrice", "total" };

	@Test
	public void invoicesAreListedAddedEditedAndShownReadOnlyOnceHandled() throws Exception {
		s = login("财务人员");
		s.tap("ll_remind");
		assertTrue(shows("lv_invoice").contains("上海明远贸易有限公司 2600.00 2026-11-16"));
		assertEquals("南京华宁电子有限公司 8990.00 2026-11-02", shows("lv_already_fragment"));
		s.tap("iv_new_invoice_item");
		String[] typed = { "苏州新港物流有限公司", "运输服务", "2", "次", "1500", "3000", "加急" };
		for (int i = 0; i < typed.length; i++) {
			// The seventh value goes to et_new_invoice_other, the remarks field.
			s.type("et_new_invoice_" + (i < 6 ? FIELDS[i] : "other"), typed[i]);
		}
		s.tap("iv_new_invoice_refer");
		assertEquals(InvoiceManageActivity.class, s.top().getClass());
		assertTrue(shows("lv_invoice").startsWith("苏州新港物流有限公司 3000 "));
		JSONObject saved = Screens.backend.store.find("fcInvoices", "ticketUnit", "苏州新港物流有限公司");
		// A new invoice is saved with status "0" and the logged-in user, u3, as applicant.
		assertEquals("运输服务 2 次 1500 3000 加急 0 u3", saved.getString("nameOfGoods") + " " + saved.getString("number") + " "
				+ saved.getString("measurementUnit") + " " + saved.getString("unitPrice") + " " + saved.getString("total") + " "
				+ saved.getString("remarks") + " " + saved.getString("status") + " " + saved.getString("applyOaUserId"));

		// Picking the row opens it for editing. The changed total is saved on the same invoiceId,
		// not as a new record.
		s.pick("lv_invoice", 0);
		assertEquals("详情", text("new_invoice_title"));
		assertEquals("运输服务", text("et_new_invoice_name"));
		s.type("et_new_invoice_total", "2800");
		s.tap("iv_new_invoice_refer");
		assertTrue(shows("lv_invoice").startsWith("苏州新港物流有限公司 2800 "));
		assertEquals("2800", Screens.backend.store.find("fcInvoices", "invoiceId", saved.getString("invoiceId")).getString("total"));

		// The wait lets the tab switch run. A handled invoice opens read-only: the submit icon is
		// hidden and the fields take no focus.
		s.tap("tv_already_invoice");
		s.wait(1000);
		s.pick("lv_already_fragment", 0);
		assertEquals("王五 13800138003 2026-11-08", text("tv_invoice_deal_name") + " " + text("tv_invoice_deal_telephone") + " "
				+ text("tv_invoice_deal_time"));
		assertEquals(View.INVISIBLE, s.top().findViewById(R.id.iv_new_invoice_refer).getVisibility());
		assertEquals(false, s.find("et_new_invoice_total").isFocusable());
		s.back();
		assertEquals(View.VISIBLE, s.top().findViewById(R.id.iv_new_invoice_item).getVisibility());
		int black = s.top().getResources().getColor(R.color.color_black);
		assertEquals(black, ((TextView) s.find("tv_already_invoice")).getCurrentTextColor());

		// The detail screen is started directly with an InvoiceDataInfo extra, to check that it
		// shows the fields it is given.
		android.content.Intent detail = new android.content.Intent(s.top(), com.ixrelin.cwy.detail.ReplaceFragmentDetailActivity.class)
				.putExtra("data", new com.ixrelin.cwy.info.InvoiceDataInfo("501", "u3", "2026-11-16 09:30:00", "上海明远贸易有限公司", "办公桌",
						"4", "张", "650.00", "2600.00", "月底前开具", "0", "", "", "", "", "", "", "c1"));
		s.start(detail);
		String shown = s.texts();
		assertTrue(shown, shown.contains("上海明远贸易有限公司") && shown.contains("办公桌") && shown.contains("650.00") && shown.contains("月底前开具"));
	}

	@Test
	public void invoiceFormNamesTheFirstEmptyFieldAndAnExpiredSessionSavesNothing() throws Exception {
		s = login("财务人员");
		s.tap("ll_remind");
		s.tap("iv_new_invoice_item");
		// Each tap names the first field still empty, and filling that field with "1" moves the
		// message on to the next. The loop therefore needs messages and FIELDS in the same order;
		// no record is added along the way.
		String[] messages = { "请输入受票单位", "请输入货服名称", "请输入数量", "请输入计量单位", "请输入单价", "请输入总价" };
		int before = Screens.backend.store.table("fcInvoices").length();
		for (int i = 0; i < FIELDS.length; i++) {
			s.tap("iv_new_invoice_refer");
			assertEquals(messages[i], s.toast());
			s.type("et_new_invoice_" + FIELDS[i], "1");
		}
		assertEquals(before, Screens.backend.store.table("fcInvoices").length());
		// With every field filled but the session closed, submitting keeps the form open and saves
		// nothing, and the list shown on return is empty.
		Screens.backend.store.closeSession((String) SaveAppData.getParam(s.top(), "userSessionId", ""));
		s.tap("iv_new_invoice_refer");
		assertEquals(com.ixrelin.cwy.detail.NewInvoiceDetailActivity.class, s.top().getClass());
		assertEquals(before, Screens.backend.store.table("fcInvoices").length());
		s.back();
		assertEquals("", shows("lv_invoice"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void journalsShowTheMonthPickedWithInOutAndSums() throws Exception {
		s = login("财务人员");
		s.tap("ll_account");
		s.tap("ll_account_day");
		// The spinners are found by the platform's own ids, resolved at run time through system
		// resources.
		android.content.res.Resources sys = android.content.res.Resources.getSystem();
		View picker = s.find("datepicker_finacial");
		assertEquals(View.GONE, picker.findViewById(sys.getIdentifier("day", "id", "android")).getVisibility());
		assertEquals(View.VISIBLE, picker.findViewById(sys.getIdentifier("month", "id", "android")).getVisibility());
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		assertEquals("2026 11 300.00 1588.50", text("tv_account_day_year") + " " + text("tv_account_day_month") + " "
				+ text("tv_account_day_start") + " " + text("tv_account_day_end"));
		assertEquals("2026-11-03 员工差旅借款 支 1500.00\n2026-11-20 收回差旅借款余额 收 300.00\n2026-11-25 支付快递费 支 88.50",
				shows("account_day_list"));
		s.tap("tv_bank_journal");
		s.wait(1000);
		s.tap("ll_account_bank");
		// The bank journal has its own picker and confirm ids.
		month("datepicker_bank", "bank_ok", 2026, 10);
		assertEquals("58000.00 32000.00", text("tv_account_bank_start") + " " + text("tv_account_bank_end"));
		assertEquals("2026-10-12 收到货款 收 58000.00\n2026-10-28 支付供应商货款 支 32000.00", shows("account_bank_list"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aBankMonthPickedAgainBeforeItsReplyListsItsRowsOnce() throws Exception {
		s = login("财务人员");
		s.tap("ll_account");
		s.tap("tv_bank_journal");
		s.wait(1000);
		// The same month is picked twice without settling, so two requests are pending together.
		// After settle the list must hold its two rows once, not twice; 9 is the tenth month,
		// 0-based.
		for (int i = 0; i < 2; i++) {
			s.find("ll_account_bank").performClick();
			((DatePicker) s.find("datepicker_bank")).updateDate(2026, 9, 1);
			s.find("bank_ok").performClick();
		}
		s.settle();
		assertEquals("2026-10-12 收到货款 收 58000.00\n2026-10-28 支付供应商货款 支 32000.00", shows("account_bank_list"));
	}

	@Test
	public void invoicesAskedForAgainBeforeTheReplyAreListedOnce() throws Exception {
		s = login("财务人员");
		s.tap("ll_remind");
		String listed = shows("lv_invoice");
		// getData runs twice on each ReplaceFragment before any reply is handled. After settle the
		// list must match the one shown before, with no rows doubled.
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) s.top()).getSupportFragmentManager().getFragments()) {
			if (f instanceof com.ixrelin.cwy.detail.ReplaceFragment) {
				((com.ixrelin.cwy.detail.ReplaceFragment) f).getData();
				((com.ixrelin.cwy.detail.ReplaceFragment) f).getData();
			}
		}
		s.settle();
		assertEquals(listed, shows("lv_invoice"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void formsAccountAndRemindWorkWhenStartedWithTheExtrasTheyRead() throws Exception {
		s = login("财务人员");
		// Started bare, without the extras a tile would give; it must still load.
		s.start(FormsActivity.class);
		s.tap("forms_date");
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		assertEquals("360855.50 140000.00 500855.50", text("tv_forms_ldzcTotal") + " " + text("tv_forms_nldzcTotal") + " " + text("tv_forms_zcTotal"));
		s.tap("ll_forms_left2");
		assertEquals("固定资产 120000.00 112000.00\n无形资产 30000.00 28000.00", shows("lv_forms_left_zc2"));
		tapText("负债和所有者权益");
		s.wait(1000);
		// Here tv_forms_fzTotal holds liabilities alone, 166164.00 + 80000.00 = 246164.00, and
		// equity of 254691.50 brings the sum to 500855.50.
		assertEquals("166164.00 80000.00 246164.00 254691.50", text("tv_forms_ldfzTotal") + " " + text("tv_forms_nldfzTotal") + " "
				+ text("tv_forms_fzTotal") + " " + text("tv_forms_right_ownerTotal"));
		s.tap("tv_forms_right");
		assertEquals("营业收入 61000.00 113000.00\n营业成本 36500.00 67500.00\n管理费用 9100.00 17300.00", shows("lv_right"));
		s.back();

		// Fetches the company's bank account codes; the screen left on top carries them as its
		// banks extra.
		GetCompanyBank.CompanyBanks(s.top());
		s.settle();
		assertEquals(java.util.Arrays.asList("100201", "100203"), s.top().getIntent().getExtras().get("banks"));
		s.tap("ll_account_day");
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		assertEquals("7644.00 6355.50", text("tv_account_day_start") + " " + text("tv_account_day_end"));
		assertTrue(shows("account_day_list"), shows("account_day_list").startsWith("2026-11-03 员工差旅借款"));
		tapText("银行日记账");
		s.wait(1000);
		s.tap("ll_account_bank");
		// Picks the second bank, and the account screen must show that bank's logo resource.
		s.pick("lv_pop_bank", 1);
		ImageView logo = (ImageView) s.find("iv_account_bank");
		assertEquals(R.drawable.logo_abc, org.robolectric.Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());
		View dateRow = s.find("tv_account_bank_month");
		// Walks up from the month text to its ll_account_bank ancestor, then clicks that row.
		while (dateRow.getId() != R.id.ll_account_bank) {
			dateRow = (View) dateRow.getParent();
		}
		dateRow.performClick();
		// This screen's bank month uses datepicker_finacial and finacial_ok, not the journal
		// screen's datepicker_bank.
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		assertEquals("40000.00 28000.00", text("tv_account_bank_start") + " " + text("tv_account_bank_end"));
		assertTrue(shows("account_bank_list"), shows("account_bank_list").startsWith("2026-11-10 支付房租"));
		s.back();

		s.start(RemindActivity.class);
		s.tap("remind_date");
		month("datepicker_finacial", "finacial_ok", 2026, 11);
		// The sum of the payable items: 5200.00 + 364.00 = 5564.00.
		assertEquals("5564.00", text("tv_remind_sum"));
		// Picking group 0 expands it, so its child rows such as the input tax are listed too.
		s.pick("ex_remind_listview", 0);
		String rows = shows("ex_remind_listview");
		assertTrue(rows, rows.contains("应交增值税 5200.00") && rows.contains("11月进项税额 -2730.00") && rows.contains("应交城市维护建设税 364.00"));
	}

	@Test
	public void anErrorReplyIsToastedAndClosesTheScreensThatSaySo() throws Exception {
		s = login("财务人员");
		// u9 has no user record, so requests come back with the user-not-found error.
		SaveAppData.setParam(s.top(), "oaUserId", "u9");
		s.start(RemindActivity.class);
		// The reminder screen toasts the error and closes, the account screen closes too, and the
		// forms screen toasts but stays open.
		assertEquals("用户不存在", s.toast());
		assertEquals(HomeFinacialActivity.class, s.top().getClass());
		s.start(new android.content.Intent(s.top(), AccountActivity.class).putExtra("banks", new java.util.ArrayList<String>(java.util.Arrays.asList("100201"))));
		assertEquals(HomeFinacialActivity.class, s.top().getClass());
		s.start(FormsActivity.class);
		assertEquals("用户不存在", s.toast());
		assertEquals(FormsActivity.class, s.top().getClass());
	}

	/** The day spinner of the month picker that is open is hidden, the month and the year shown. */
	private void onlyMonthAndYear(String picker) {
		android.content.res.Resources sys = android.content.res.Resources.getSystem();
		View p = s.find(picker);
		assertEquals(View.GONE, p.findViewById(sys.getIdentifier("day", "id", "android")).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(sys.getIdentifier("month", "id", "android")).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(sys.getIdentifier("year", "id", "android")).getVisibility());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void monthPickersHideTheDayWhereverTheLocalePutsIt() throws Exception {
		s = login("财务人员");
		s.tap("ll_forms");
		s.tap("forms_date");
		onlyMonthAndYear("datepicker_finacial");
		s.tap("finacial_cancle");
		s.back();
		s.start(FormsActivity.class);
		s.tap("forms_date");
		onlyMonthAndYear("datepicker_finacial");
		s.tap("finacial_cancle");
		s.back();
		s.tap("ll_account");
		s.tap("ll_account_day");
		onlyMonthAndYear("datepicker_finacial");
		s.tap("finacial_cancle");
		s.tap("tv_bank_journal");
		s.wait(1000);
		s.tap("ll_account_bank");
		onlyMonthAndYear("datepicker_bank");
	}

	@Test
	public void statementsOpenOnThisMonth() throws Exception {
		s = login("老板");
		s.tap("ll_bforms");
		// Formats with the default locale, giving a four-digit year and a two-digit month to match
		// the screen's texts.
		assertEquals(new java.text.SimpleDateFormat("yyyy MM").format(new java.util.Date()),
				text("tv_finacial_year") + " " + text("tv_finacial_month"));
	}

	@Test
	public void companyBanksShowARefusalAndOpenNothing() throws Exception {
		s = login("财务人员");
		SaveAppData.setParam(s.top(), "oaUserId", "u9");
		// With the unknown user, the bank lookup toasts the error and opens nothing, leaving the
		// finance home on top.
		GetCompanyBank.CompanyBanks(s.top());
		s.settle();
		assertEquals("用户不存在", s.toast());
		assertEquals(HomeFinacialActivity.class, s.top().getClass());
	}
}
