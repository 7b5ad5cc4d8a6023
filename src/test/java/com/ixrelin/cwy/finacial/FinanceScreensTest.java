package com.ixrelin.cwy.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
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
}
