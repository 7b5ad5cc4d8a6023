/*
 * Drives the staff and manager home screens against the in-memory backend store that Screens uses.
 * Each test checks which claims each tab lists, the counts on the tab indicator, the unread marks,
 * and where tapping a row leads. setUp first deletes every user, claim and mark whose key begins
 * with "list", then re-adds its own, so each test starts from the same rows whatever ran before.
 * Tests log in through the Login screen and then tap, type and pick through a Screens driver. pref
 * reads back what the filter saved, and the last test runs a private Backend to shape one reply.
 */
package com.ixrelin.cwy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.Screens;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.detail.ManagerPage1;
import com.ixrelin.cwy.detail.ManagerPage2;
import com.ixrelin.cwy.detail.ManagerPage3;
import com.ixrelin.cwy.detail.StaffPage1;
import com.ixrelin.cwy.detail.StaffPage2;
import com.ixrelin.cwy.detail.StaffPage3;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.shaixuan.SelectData;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.Store;

/** The staff and manager home screens, their claim lists and the filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeListsTest {

	/**
	 * Spliced into a node's JSON to mark that node's step as done. In these fixtures a claim
	 * waiting on the manager has a done owner node and a manager node without this fragment.
	 */
	private static final String DONE = "'done':true,'modifyAt':'2026-11-01 09:00:00'";
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the backend Screens talks to, so rows put here are what the screens load.
	 */
	private Store store;

	/**
	 * Accounts and claims of this test's own (ids "list..."), set afresh each time: a staff member
	 * 周一 and 郑三 whose approver is the manager 吴二.
	 */
	@Before
	public void setUp() throws Exception {
		Screens.useBackend();
		// Read only after useBackend has run, since the store comes from Screens.backend.
		store = Screens.backend.store;
		// Clears rows left by earlier runs; without it the same ids would be added again and lists
		// and counts would grow.
		drop("users", "oaUserId");
		drop("claims", "oaReimbursementId");
		drop("marks", "id");
		// The last argument fills the approvers array: both role-1 accounts name listm, and the
		// manager's approval list is drawn from their claims.
		user("lists", "list员工", "周一", "1", "'listm'");
		user("listt", "list员工二", "郑三", "1", "'listm'");
		user("listm", "list经理", "吴二", "2", "");
		// Status decides the staff tab: 1 (c1, c2) goes to tab1, 0 (c3) to tab2, 5 with a rejected
		// manager node (c4) to tab3, and 2 with both nodes done (c5) to tab4. c6 belongs to the
		// second staff account and c7 to the manager.
		claim("listc1", "lists", "1", "2026-10-05", "120.00", "i1", "s1", "{'userId':'lists'," + DONE + "},{'userId':'listm'}");
		claim("listc2", "lists", "1", "2026-11-15", "560.00", "i2", "s2", "{'userId':'lists'," + DONE + "},{'userId':'listm'}");
		claim("listc3", "lists", "0", "2026-11-16", "30.00", "i3", "s2", "{'userId':'lists'},{'userId':'listm'}");
		claim("listc4", "lists", "5", "2026-09-01", "45.00", "i3", "s3", "{'userId':'lists'," + DONE + "},{'userId':'listm','rejected':true," + DONE + "}");
		claim("listc5", "lists", "2", "2026-09-02", "66.00", "i1", "s1", "{'userId':'lists'," + DONE + "},{'userId':'listm'," + DONE + "}");
		claim("listc6", "listt", "1", "2026-11-18", "75.00", "i1", "s3", "{'userId':'listt'," + DONE + "},{'userId':'listm'}");
		claim("listc7", "listm", "0", "2026-11-19", "12.00", "i1", "s2", "{'userId':'listm'}");
		// Marks start at mstatus "0", which counts as unread. k1 is the manager's mark for c1; k4
		// and k5 are the staff member's for c4 and c5.
		for (String[] k : new String[][] { { "listk1", "listc1", "listm" }, { "listk4", "listc4", "lists" }, { "listk5", "listc5", "lists" } }) {
			store.table("marks").put(new JSONObject().put("id", k[0]).put("bid", k[1]).put("userId", k[2]).put("mstatus", "0"));
		}
	}

	private void drop(String table, String key) {
		JSONArray a = store.table(table);
		// Walks backwards so that removing an element does not shift the ones still to be checked.
		for (int i = a.length() - 1; i >= 0; i--) {
			if (a.optJSONObject(i).optString(key).startsWith("list")) {
				a.remove(i);
			}
		}
	}

	private void user(String id, String name, String shown, String role, String approvers) throws Exception {
		// All three accounts get the same stored password hash, and logIn types one password for
		// every account.
		store.table("users").put(new JSONObject("{'oaUserId':'" + id + "','username':'" + name
				+ "','password':'e14fcd72fc01736928c70c08a0328de5','oaUserName':'" + shown + "','oaUserRoleId':'r" + role
				+ "','roleName':'员工','roleType':'" + role + "','oaUserDepId':'d3','depName':'销售部','depType':'3',"
				+ "'companyId':'c1','approvers':[" + approvers + "]}"));
	}

	private void claim(String id, String owner, String status, String day, String amount, String item, String subject,
			String nodes) throws Exception {
		// The JSON is single-quoted, which org.json accepts, so no value passed in may contain an
		// apostrophe.
		store.table("claims").put(new JSONObject("{'oaReimbursementId':'" + id + "','oaUserId':'" + owner + "','amount':'"
				+ amount + "','createAt':'" + day + " 10:00:00','oaItemId':'" + item + "','accountingsubjectId':'" + subject
				+ "','reimbursementRemark':'','status':'" + status + "','images':[],'nodes':[" + nodes + "]}"));
	}

	private Screens logIn(String name) {
		Screens s = new Screens();
		s.start(Login.class);
		s.type("et_username", name);
		s.type("et_password", "123456");
		s.tap("bt_login");
		return s;
	}

	/** The count on a tab of the indicator, "" when none is shown. */
	private static String badge(Screens s, String tab) {
		// Assumes each tab's first child is a group whose second child is the count text; a count
		// that is not visible reads as "".
		TextView q = (TextView) ((ViewGroup) ((ViewGroup) s.find(tab)).getChildAt(0)).getChildAt(1);
		return q.getVisibility() == View.VISIBLE ? q.getText().toString() : "";
	}

	private static ListView list(Screens s, String id) {
		return (ListView) s.find(id);
	}

	/** Whether the unread mark of a list's row shows. */
	private static boolean unread(Screens s, String id, int row, int mark) {
		// The row index is a child index of the ListView, so it reaches only rows currently laid
		// out.
		return list(s, id).getChildAt(row).findViewById(mark).getVisibility() == View.VISIBLE;
	}

	private String mark(String id) throws Exception {
		// Reads the flag straight from the store, to see that opening a claim wrote it back.
		return store.find("marks", "id", id).getString("mstatus");
	}

	@Test
	public void staffHomeListsClaimsByStatusOpensThemAndMarksThemRead() throws Exception {
		Screens s = logIn("list员工");
		assertTrue(s.top() instanceof HomeActivity);
		// Newest first: the 560.00 claim comes before the 120.00 one.
		assertTrue(s.texts(), s.texts().contains("2026-11-15\n办公费\n560.00\n2026-10-05\n差旅费\n120.00\n"));
		// Tab2 holds the status-0 claim but shows no count. Tabs 3 and 4 each show 1, one for each
		// unread mark.
		assertEquals("", badge(s, "tab2"));
		assertEquals("1", badge(s, "tab3"));
		assertEquals("1", badge(s, "tab4"));
		s.tap("tab2");
		assertTrue(s.texts(), s.texts().contains("2026-11-16\n办公费\n30.00\n"));
		assertEquals(1, list(s, "lv_staff_page2").getCount());

		s.tap("tab3");
		assertTrue(s.texts(), s.texts().contains("2026-09-01\n业务招待费\n45.00\n"));
		assertTrue(unread(s, "lv_staff_page3", 0, R.id.iv_isshow));
		s.pick("lv_staff_page3", 0);
		assertTrue(s.top() instanceof StaffPage2);
		// Opening the rejected claim sets k4 to "1"; on return the row's dot and the tab3 count
		// are both gone.
		assertEquals("1", mark("listk4"));
		s.back();
		assertTrue(s.top() instanceof HomeActivity);
		assertFalse(unread(s, "lv_staff_page3", 0, R.id.iv_isshow));
		assertEquals("", badge(s, "tab3"));

		s.tap("tab4");
		s.pick("lv_staff_page4", 0);
		assertTrue(s.top() instanceof StaffPage3);
		assertEquals("1", mark("listk5"));
		s.back();
		assertEquals("", badge(s, "tab4"));
		s.tap("tab2");
		s.pick("lv_staff_page2", 0);
		// A status-0 claim opens in the editing screen instead of a detail page.
		assertTrue(s.top() instanceof AddOld);
		s.back();
		s.tap("tab1");
		// Row 1 is the older claim because of the newest-first order, which is why the intent
		// carries listc1.
		s.pick("lv_staff_page1", 1);
		assertTrue(s.top() instanceof StaffPage1);
		assertEquals("listc1", s.top().getIntent().getStringExtra("oaReimbursementId"));
		s.back();

		View menu = s.top().findViewById(R.id.home_slidding);
		s.tap("tv_home_menu");
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The first back closes the slide menu and leaves the home screen in place.
		s.back();
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(s.top() instanceof HomeActivity);
		s.tap("add");
		assertTrue(s.top() instanceof AddHome);
	}

	@Test
	public void managerHomeSwitchesBetweenApprovalsAndOwnClaims() throws Exception {
		Screens s = logIn("list经理");
		assertTrue(s.top() instanceof HomeManagerActivity);
		// The count is the three claims awaiting this approver. Rows run c6, c2, c1 by date, each
		// showing owner and department.
		assertEquals("3", badge(s, "tab1"));
		assertTrue(s.texts(), s.texts().contains("郑三\n销售部\n2026-11-18\n业务招待费\n75.00\n周一\n销售部\n2026-11-15"));
		// Only c1, in row 2, has an unread mark for the manager (k1), so row 1 shows none until it
		// is opened.
		assertFalse(unread(s, "lv_manager_page1", 1, R.id.iv_manage_quan));
		assertTrue(unread(s, "lv_manager_page1", 2, R.id.iv_manage_quan));
		s.pick("lv_manager_page1", 2);
		assertTrue(s.top() instanceof ManagerPage1);
		assertEquals("1", mark("listk1"));
		s.back();
		assertFalse(unread(s, "lv_manager_page1", 2, R.id.iv_manage_quan));

		s.tap("tab2");
		// Tab2 holds the claim the manager rejected and tab3 the one where both nodes are done.
		assertTrue(s.texts(), s.texts().contains("周一\n销售部\n2026-09-01\n业务招待费\n45.00\n"));
		s.pick("lv_manager_page2", 0);
		assertTrue(s.top() instanceof ManagerPage2);
		s.back();
		s.tap("tab3");
		assertTrue(s.texts(), s.texts().contains("2026-09-02\n差旅费\n66.00\n"));
		s.pick("lv_manager_page3", 0);
		assertTrue(s.top() instanceof ManagerPage3);
		s.back();

		assertFalse(s.top().findViewById(R.id.add).isShown());
		// tv_baoxiao switches to the manager's own claims, where the add button shows; tv_shenpi
		// switches back and hides it.
		s.tap("tv_baoxiao");
		assertTrue(s.find("add").isShown());
		s.tap("tab2");
		// c7 is the manager's own status-0 claim.
		assertTrue(s.texts(), s.texts().contains("2026-11-19\n办公费\n12.00\n"));
		s.tap("tv_shenpi");
		assertTrue(s.texts(), s.texts().contains("待审批"));
		assertFalse(s.top().findViewById(R.id.add).isShown());

		s.tap("tv_home_menu");
		s.tap("ll_guanyu");
		assertTrue(s.top() instanceof AboutUs);
	}

	private static void pickDate(Screens s, String field, int year, int month, int day) {
		// DatePicker.updateDate takes a zero-based month, so the 10 passed below shows as the
		// eleventh month in the asserted text.
		s.tap(field);
		((DatePicker) s.find("date")).updateDate(year, month, day);
		s.tap("tv_date_queding");
	}

	@Test
	public void theFilterNarrowsTheListsUntilReset() throws Exception {
		Screens s = logIn("list员工");
		s.tap("tv_home_select");
		assertTrue(s.top() instanceof SelectData);
		// The staff filter has no claimant selector.
		assertFalse(s.texts().contains("报销人"));
		pickDate(s, "tv_date1", 2026, 10, 1);
		pickDate(s, "tv_date2", 2026, 10, 30);
		s.type("et_num1", "100");
		s.type("et_num2", "600");
		// Position 2 of each spinner maps to i2 and s2, as the saved prefs below show.
		s.pick("sp_xiangmu", 2);
		s.pick("sp_leibie", 2);
		assertTrue(s.texts(), s.texts().contains("2026-11-1\n至\n2026-11-30\n"));
		s.tap("bt_sure");
		assertTrue(s.top() instanceof HomeActivity);
		// Only c2 passes: its date is in range, 560.00 lies between 100 and 600, and its item is
		// i2 and subject s2. c1 fails on both date and item.
		assertEquals(1, list(s, "lv_staff_page1").getCount());
		assertTrue(s.texts(), s.texts().contains("560.00"));
		assertEquals("2026-11-1|2026-11-30|100|600|i2|s2", pref("startAt") + "|" + pref("endAt") + "|" + pref("minAmount")
				+ "|" + pref("maxAmount") + "|" + pref("oaItemId") + "|" + pref("accountingsubjectId"));
		s.tap("tab2");
		// c3, at 30.00, is under the 100 minimum, so tab2 stays empty while this filter holds.
		assertEquals(0, list(s, "lv_staff_page2").getCount());

		s.tap("tv_home_select");
		s.type("et_num1", "999");
		s.pick("sp_leibie", 1);
		// Reset drops both the saved and the just-typed values: the field returns to empty and the
		// spinner to position 0. Confirming after that brings c3 back.
		s.tap("bt_chongzhi");
		assertEquals("筛选条件已重置", s.toast());
		assertEquals("", ((TextView) s.find("et_num1")).getText().toString());
		assertEquals(0, ((Spinner) s.find("sp_leibie")).getSelectedItemPosition());
		s.tap("bt_sure");
		assertEquals(1, list(s, "lv_staff_page2").getCount());

		Screens m = logIn("list经理");
		m.tap("tv_home_select");
		Spinner names = (Spinner) m.find("sp_name");
		// Three entries, of which position 2 is the staff account lists.
		assertEquals(3, names.getCount());
		assertEquals("周一", names.getItemAtPosition(2));
		m.pick("sp_name", 2);
		m.tap("bt_sure");
		assertTrue(m.top() instanceof HomeManagerActivity);
		// Choosing a claimant saves the account's id and narrows tab1 to that person's two pending
		// claims, c1 and c2, dropping c6; the badge follows with 2.
		assertEquals("lists", pref("queryUserId"));
		assertEquals(2, list(m, "lv_manager_page1").getCount());
		assertEquals("2", badge(m, "tab1"));
		m.tap("tv_baoxiao");
		m.tap("tv_home_select");
		// On the own-claims side the claimant selector is gone again.
		assertFalse(m.texts().contains("报销人"));
		m.type("et_num1", "20");
		m.tap("bt_sure");
		assertTrue(m.top().findViewById(R.id.add).isShown());
		m.tap("tab2");
		// c7, at 12.00, is below the minimum of 20.
		assertEquals(0, list(m, "lv_staff_page2").getCount());
		// A fresh log in lists all three pending claims again, so the claimant choice does not
		// carry over.
		assertEquals(3, list(logIn("list经理"), "lv_manager_page1").getCount());
	}

	@Test
	public void anExpiredSessionLeadsFromTheListsBackToLogin() throws Exception {
		Screens s = logIn("list员工");
		// Ending the session in the store makes the next request from the screen come back
		// expired.
		store.closeSession(pref("userSessionId"));
		s.tap("tv_home_select");
		assertEquals("登录超时，请重新登录", s.toast());
		s.back();
		assertTrue(s.top() instanceof Login);
	}

	@Test
	public void anEmptyLaterReplyOfTheBossBadgeQueriesLeavesTheBadgeOff() throws Exception {
		Backend b = new Backend();
		// A one-element array lets the handler see a value the test changes later, since a lambda
		// may capture only effectively final locals.
		String[] empty = { "2" };
		// The request whose reimbursementStatus equals empty[0] gets an empty body; every other
		// request gets a one-element array.
		b.on("oa/oareimbursement/getIsNotMess.do", r -> empty[0].equals(r.get("reimbursementStatus")) ? "" : new JSONArray().put("NO"));
		// Port 0 lets the backend choose a free port; start returns the base URL the app then
		// calls.
		API.httpurl = b.start(0);
		try {
			Screens s = logIn("老板");
			assertEquals(View.INVISIBLE, s.top().findViewById(R.id.iv_shownews).getVisibility());
			empty[0] = "1";
			// Leaving and returning repeats the badge queries, now with the status-1 query
			// answered empty. The badge must stay invisible in both rounds.
			s.tap("ll_angle");
			s.back();
			assertEquals(View.INVISIBLE, s.top().findViewById(R.id.iv_shownews).getVisibility());
		} finally {
			// Stopped in finally so the server shuts down even when an assertion fails.
			b.stop();
		}
	}

	private String pref(String key) {
		// Reads a saved string preference, "" when it is absent.
		return (String) SaveAppData.getParam(ctx, key, "");
	}
}
