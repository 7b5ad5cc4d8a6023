/*
 * Walks the claim detail screens for staff, managers and finance through the live backend. Claims
 * are seeded, a role logs in, and rows and buttons are used as a person would. Each action is then
 * checked three ways: the visible texts, the toasts, and the stored claim's status, amount and
 * approval steps. The later tests cover a receipt that fails to load, no server at all, and
 * sessions that are bad or expire mid-flow.
 */
package com.ixrelin.cwy.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.detail.ManagerPage1;
import com.ixrelin.cwy.detail.ManagerPage2;
import com.ixrelin.cwy.detail.ManagerPage3;
import com.ixrelin.cwy.detail.StaffPage1;
import com.ixrelin.cwy.detail.StaffPage2;
import com.ixrelin.cwy.detail.StaffPage3;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.photo.ShowBigImg;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;

/** The claim detail pages, approval and rejection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ClaimDetailTest extends ClaimsBase {

	/** The texts of one step of the approval grid: name (or role) and date. */
	private String step(String grid, int i) {
		// getChildAt counts laid-out cells. The name and date are joined by one space, so a step
		// with no date ends in a trailing space.
		View cell = ((GridView) s.find(grid)).getChildAt(i);
		return ((TextView) cell.findViewById(com.ixrelin.cwy.R.id.tv_staff_scroll_tv1)).getText() + " "
				+ ((TextView) cell.findViewById(com.ixrelin.cwy.R.id.tv_staff_scroll_tv2)).getText();
	}

	@Test
	public void staffDetailShowsStepsAndReceiptsThenIsEditedAndWithdrawn() throws Exception {
		// The claim carries two receipt images, which the pager and the edit form must both show.
		addClaim("c1", "1", "45.60", null, null, addImage(40), addImage(80));
		login("普通员工");
		s.pick("lv_staff_page1", 0);
		assertTrue(s.top() instanceof StaffPage1);
		assertEquals("增值税专用发票", text("tv_staff1_subject"));
		assertEquals("业务招待费", text("tv_staff1_leibie"));
		assertEquals("2026-12-01", text("tv_staff1_date"));
		assertEquals("￥45.60", text("tv_staff1_count"));
		assertEquals("客户午餐", text("tv_staff1_beizhu"));
		assertEquals(3, ((GridView) s.find("gv_staff1")).getCount());
		assertEquals("张三 2026-12-02", step("gv_staff1", 0));
		// The second step has no person or date yet, so it shows a role followed by an empty date.
		assertEquals("部门经理 ", step("gv_staff1", 1));
		ViewPager pager = (ViewPager) s.find("viewPager_staff1");
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, s.find("iv_moreright").getVisibility());
		final ImageView first = (ImageView) pager.getChildAt(0);
		// The receipt image loads in the background; tapping before it has a drawable would not
		// open the big view.
		until(() -> first.getDrawable() != null);
		first.performClick();
		s.settle();
		assertTrue(s.top() instanceof ShowBigImg);
		s.back();

		s.tap("bt_staff1_xiugai");
		assertTrue(s.top() instanceof AddOld);
		// Waits until both receipts are downloaded into the photo list and only the form's own
		// window remains, so no loading dialog is left over.
		until(() -> PhotoWallActivity.paths.size() == 2 && s.windows().size() == 1);
		s.type("et_add_data", "50");
		s.tap("bt_songshen");
		assertTrue(s.top() instanceof HomeActivity);
		// The amount typed as "50" is stored with two decimals.
		assertEquals("50.00", claim("c1").getString("amount"));
		assertEquals("1", claim("c1").getString("status"));

		// The edited claim is opened again so it can be withdrawn, which puts its status back to
		// "0".
		s.pick("lv_staff_page1", 0);
		s.tap("bt_staff1_chehui");
		assertEquals("该条目状态已更改", s.toast());
		assertTrue(s.top() instanceof HomeActivity);
		assertEquals("0", claim("c1").getString("status"));
	}

	@Test
	public void managerRejectsAndApprovesUntilNoneIsLeft() throws Exception {
		// Emptying the claims table leaves exactly c1 and c2 pending, so the pending count reads
		// 2.
		store.data.put("claims", new JSONArray());
		addClaim("c1", "1", "30.00", null, null);
		addClaim("c2", "1", "20.00", null, null);
		login("部门经理");
		assertTrue(s.texts().contains("待审批\n2\n"));
		s.pick("lv_manager_page1", 0);
		assertTrue(s.top() instanceof ManagerPage1);
		assertEquals("张三", text("tv_manager1_name"));
		assertEquals("销售部", text("tv_manager1_item"));
		// Row 0 is c2, the claim added last.
		assertEquals("￥20.00", text("tv_manager1_count"));
		// Rejecting with an empty opinion is refused with a toast, and the claim's status is left
		// unchanged.
		s.tap("btn_bohui");
		assertEquals("请输入驳回意见", s.toast());
		assertEquals("1", claim("c2").getString("status"));

		s.type("et_yijian", "票据不清");
		s.tap("btn_bohui");
		// After a rejection, the same screen loads the remaining pending claim (c1) and clears the
		// opinion box. The rejected claim's status becomes "5".
		assertEquals("加载新的票据", s.toast());
		assertTrue(s.top() instanceof ManagerPage1);
		assertEquals("￥30.00", text("tv_manager1_count"));
		assertEquals("", text("et_yijian"));
		assertEquals("5", claim("c2").getString("status"));
		// Approving the last pending claim returns to the manager's home. Step 1 is marked done,
		// while the claim's status stays "1".
		s.tap("btn_pizhun");
		assertTrue(s.top() instanceof HomeManagerActivity);
		JSONObject passed = claim("c1").getJSONArray("nodes").getJSONObject(1);
		assertTrue(passed.getBoolean("done"));
		assertEquals("1", claim("c1").getString("status"));

		// Login is pushed on top of the stack so a second role can sign in without finishing the
		// screens below.
		s.start(Login.class);
		login("财务人员");
		s.tap("ll_examination");
		assertTrue(s.top() instanceof ExaminationActivity);
		s.pick("lv_manager_page1", 0);
		assertEquals("￥30.00", text("tv_manager1_count"));

		s.start(Login.class);
		login("普通员工");
		// The rejection is seen by the staff member: the rejected count, the rejected tab's row,
		// and the approval step's opinion shown as a toast.
		assertTrue(s.texts().contains("已驳回\n1\n"));
		s.tap("tab3");
		s.pick("lv_staff_page3", 0);
		assertTrue(s.top() instanceof StaffPage2);
		assertEquals("￥20.00", text("tv_staff2_count"));
		s.pick("gv_staff2", 1);
		assertEquals("意见:票据不清", s.toast());
	}

	@Test
	public void decidedClaimsShowTheirStepsAndOpinions() throws Exception {
		addClaim("c1", "2", "45.60", "同意", "已付款");
		// This opinion starts with "!"; the manager's page shows it without that character.
		addClaim("c2", "5", "12.00", "!金额不符", null);
		login("部门经理");
		s.tap("tab2");
		s.pick("lv_manager_page2", 0);
		assertTrue(s.top() instanceof ManagerPage2);
		assertEquals("￥12.00", text("tv_manager2_count"));
		assertEquals("金额不符", text("tv_manager2_yijian"));
		s.back();
		s.tap("tab3");
		s.pick("lv_manager_page3", 0);
		assertTrue(s.top() instanceof ManagerPage3);
		assertEquals("同意", text("tv_manager3_yijian"));

		s.start(Login.class);
		login("普通员工");
		s.tap("tab4");
		s.pick("lv_staff_page4", 0);
		assertTrue(s.top() instanceof StaffPage3);
		assertEquals("￥45.60", text("tv_staff3_count"));
		// Steps 1 and 2 of the paid claim each show a name and a date.
		assertEquals("李四 2026-12-02", step("gv_staff3", 1));
		assertEquals("王五 2026-12-02", step("gv_staff3", 2));
	}

	@Test
	public void aShortStepDateIsShownAsItCame() throws Exception {
		// Step 1's date is overwritten with a month-day string, which must be shown exactly as
		// stored.
		addClaim("c1", "1", "30.00", "同意", null).getJSONArray("nodes").getJSONObject(1).put("modifyAt", "12-02");
		login("普通员工");
		s.pick("lv_staff_page1", 0);
		assertTrue(s.top() instanceof StaffPage1);
		assertEquals("李四 12-02", step("gv_staff1", 1));
	}

	@Test
	public void aReceiptThatFailsToLoadLeavesTheOthersToEdit() throws Exception {
		// The second receipt argument is "404", so that image cannot be fetched; the edit form
		// must still open with the one that can.
		addClaim("c1", "0", "45.60", null, null, addImage(40), "404");
		login("普通员工");
		s.tap("tab2");
		s.pick("lv_staff_page2", 0);
		assertTrue(s.top() instanceof AddOld);
		until(() -> PhotoWallActivity.paths.size() == 1);
		// The loading dialog must be closed even though one download failed.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", text("tv_img_count"));
		assertEquals("45.60", text("et_add_data"));
	}

	@Test
	public void withoutAServerTheDetailAndEditPagesSayNetworkErrorAndClose() throws Exception {
		addClaim("c1", "1", "30.00", null, null);
		addClaim("c2", "0", "45.60", null, null);
		login("普通员工");
		s.tap("tab2");
		String url = API.httpurl;
		// Binding port 0 picks a free loopback port; closing the socket leaves nothing listening
		// there, so requests to it fail to connect.
		java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		API.httpurl = "http://127.0.0.1:" + free.getLocalPort() + "/";
		free.close();
		try {
			s.pick("lv_staff_page2", 0);
			assertEquals("网络错误", s.toast());
			assertTrue(s.top() instanceof HomeActivity);
			s.tap("tab1");
			s.pick("lv_staff_page1", 0);
			assertEquals("网络错误", s.toast());
			assertTrue(s.top() instanceof HomeActivity);
		} finally {
			// The real backend URL is restored even if an assertion fails, so later tests still
			// reach it.
			API.httpurl = url;
		}
	}

	@Test
	public void badOrExpiredSessionOnTheDetailPagesLeadsToLogin() throws Exception {
		// A detail page opened with a bare intent and no login reports a network error and ends on
		// Login.
		s.start(new Intent(RuntimeEnvironment.getApplication(), StaffPage1.class));
		assertEquals("网络错误", s.toast());
		assertTrue(s.top() instanceof Login);

		addClaim("c1", "1", "30.00", null, null);
		login("普通员工");
		expire();
		s.pick("lv_staff_page1", 0);
		assertEquals("登录超时，请重新登录", s.toast());
		assertTrue(s.top() instanceof Login);

		login("部门经理");
		s.pick("lv_manager_page1", 0);
		// The claim is deleted from the table while its page is open, so the approval meets a
		// claim that no longer exists.
		store.table("claims").remove(store.table("claims").length() - 1);
		s.tap("btn_pizhun");
		assertEquals("报销单不存在", s.toast());
		assertTrue(s.top() instanceof HomeManagerActivity);

		addClaim("c2", "1", "30.00", null, null);
		s.tap("tab1");
		s.pick("lv_manager_page1", 0);
		expire();
		s.tap("btn_pizhun");
		assertEquals("登录超时，请重新登录", s.toast());
		assertTrue(s.top() instanceof Login);
		// The approval refused for the expired session leaves step 1 without any "done" key.
		assertFalse(claim("c2").getJSONArray("nodes").getJSONObject(1).has("done"));
	}
}
