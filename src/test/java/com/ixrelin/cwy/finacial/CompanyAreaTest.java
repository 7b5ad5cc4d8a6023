/*
 * Drives the finance user's and the boss's company screens end to end, logging in through Login
 * and then tapping, typing and picking views by id through a Screens driver that talks to the
 * backend's in-memory Store. Tests put records straight into store tables, act on the screens,
 * then check the toast, the top activity, list rows flattened by row and texts, and what the store
 * or its request log now holds. A network failure is forced by pointing API.httpurl at a loopback
 * port that was just closed, and Screens.useBackend points it back at the backend.
 */
package com.ixrelin.cwy.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.Screens;
import com.ixrelin.cwy.finacial.datas.UploadUtil;
import com.ixrelin.cwy.finacial.view.PickerViewActivity;
import com.ixrelin.cwy.home.HomeBossActivity;
import com.ixrelin.cwy.home.HomeFinacialActivity;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.JsonUtils;
import com.ixrelin.cwy.util.login.LoginData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.zbar.lib.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Company info and sharing, receipt handover and upload, quick actions, loan, news, documents. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAreaTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh driver.
	 */
	private final Screens s = new Screens();
	private Store store;

	@Before
	public void setUp() throws Exception {
		// This must run before store is read, because store comes from Screens.backend. Tests that
		// break API.httpurl call it again to restore the URL.
		Screens.useBackend();
		store = Screens.backend.store;
		// These three collections are static and outlive a test. Clearing them keeps a receipt
		// taken in one test from being counted or uploaded in the next.
		PhotoWallActivity.paths.clear();
		UploadActivity.map.clear();
		UploadActivity.uploadActivities.clear();
	}

	private void login(String user) {
		// Each call starts from a new Login screen, and every account here uses the same password.
		s.start(Login.class);
		s.type("et_username", user);
		s.type("et_password", "123456");
		s.tap("bt_login");
	}

	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	/** The texts of a list's row, one a line. */
	private String row(String list, int i) {
		StringBuilder sb = new StringBuilder();
		// getChildAt counts rows laid out on screen, not adapter positions. An index past the
		// laid-out rows gives null, and texts turns that into an empty string.
		texts(((ListView) s.find(list)).getChildAt(i), sb);
		return sb.toString();
	}

	/**
	 * Depth-first, so texts come out in layout order: a TextView's own text comes before anything
	 * nested in it. The instanceof guard stops at leaves and at null. Example: a row with type and
	 * memo texts, then a group holding label, count and unit, gives "收据\n本月收据\n票据：\n2\n张\n".
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** On the upload form: the camera takes a receipt and the preview hands it back to a new form. */
	private void takePhoto() {
		// The order matters: open the picker, shoot, then confirm the preview. The confirmed file
		// path ends up in PhotoWallActivity.paths, which later steps read as the receipt to
		// upload.
		s.tap("al_upload");
		s.tap("btn_take_photo");
		s.tap("tv_show_photo_sure");
	}

	private JSONObject last(String table) throws Exception {
		// The last element is taken as the record the app just added during the test.
		JSONArray a = store.table(table);
		return a.getJSONObject(a.length() - 1);
	}

	private static String today() {
		// Uses the device clock in the yyyy-MM-dd form the app stores as uploadAt. substring(0, 7)
		// gives the yyyy-MM month, and substring(0, 8) gives the month plus its trailing dash.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** A record of the finance user's, as an upload leaves it, with two of the seeded receipts. */
	private String handover(String memo, String uploadAt) throws Exception {
		// State "1" with an empty status is the not-yet-handed-over form; a confirmed handover is
		// expected to turn both into "2". The detail pager shows one page per credential id, so
		// the two ids give the "2" the handover test reads.
		String id = store.newId();
		store.table("handovers").put(new JSONObject().put("cId", id).put("userId", "u3").put("itemId", "i3")
				.put("memo", memo).put("state", "1").put("status", "").put("uploadAt", uploadAt)
				.put("credentialIds", new JSONArray().put("952").put("953")));
		return id;
	}

	/** Drags a month wheel by dy pixels (up: later months). */
	private void drag(String id, int dy) {
		View v = s.find(id);
		float y = v.getHeight() / 2f;
		// A synthetic down, move and up at x = 10 through the vertical middle, with event times of
		// 0, 10 and 20 ms. A dy of -2000 throws the wheel to its last month and +2000 to its
		// first; settle runs the queued scroll before the wheel is read.
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
		s.settle();
	}

	@Test
	public void companyInfoShowsItsRecordsOpensTheirPicturesAndShares() throws Exception {
		login("财务人员");
		s.tap("tv_unit_info");
		// Each pair is a view id and the text that the seeded company record should put there.
		String[][] shown = { { "tv_credit_code", "91310115MA1H7XK52Q" }, { "tv_legal_repre", "赵六" },
				{ "tv_found_date", "2015-06-18" }, { "tv_account", "1001 2345 0900 6789 012" },
				{ "tv_kaihu_bank", "中国工商银行上海张江支行" }, { "tv_phone", "021-58881234" },
				{ "tv_address_two", "上海市浦东新区星河路88号" } };
		for (String[] v : shown) {
			assertEquals(v[1], text(v[0]));
		}
		// Row 2 of the tax list flattens to tax name, base and rate, each ended by the newline
		// that texts adds.
		assertEquals("企业所得税\n应纳税所得额\n25%\n", row("listView", 2));
		String[][] pictures = { { "ll_licence", "营业执照" }, { "ll_bank", "开户银行" }, { "ll_billing_info", "开票信息" },
				{ "listView", "税种核定" } };
		for (String[] p : pictures) {
			// The tax-check picture opens from list row 1 rather than from a tapped view. Every
			// picture screen is closed with iv_back so that the next tap lands on the company
			// screen again.
			if (p[0].equals("listView")) {
				s.pick("listView", 1);
			} else {
				s.tap(p[0]);
			}
			assertEquals(p[1], text("tv_title_name"));
			assertNotNull(p[1], ((ImageView) s.find("iv_img")).getDrawable());
			s.tap("iv_back");
		}

		// The list is taken once before any share and read again after each one, so every check
		// looks at the newest request.
		List<SendMessageToWX.Req> sent = WXAPIFactory.getSentReqs();
		// Each share first picks a record in the pop-up (bt_lv1 to bt_lv4) and then a target. The
		// expected URL carries that record's download path and id, and a non-null getBitmap on it
		// shows the link serves a picture.
		s.tap("iv_show_pop_window");
		s.tap("bt_lv2");
		s.tap("ll_share_wechat");
		SendMessageToWX.Req req = sent.get(sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("星河示例商贸有限公司", req.message.title);
		assertEquals("开户银行信息", req.message.description);
		assertTrue(req.message.thumbData.length > 0);
		String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertEquals(API.httpurl + "admin/bank/download.do?bId=601", url);
		assertNotNull(JsonUtils.getBitmap(url));
		s.tap("iv_show_pop_window");
		s.tap("bt_lv1");
		s.tap("ll_share_chatlive");
		req = sent.get(sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(API.httpurl + "admin/compnaybusinesslicense/download.do?cId=501",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		s.tap("iv_show_pop_window");
		s.tap("bt_lv4");
		s.tap("ll_share_qq");
		// The second SDK's shares come back as Bundles keyed by QQShare constants; the last Bundle
		// is the one just sent.
		Bundle qq = Tencent.getShared().get(Tencent.getShared().size() - 1);
		assertEquals("星河示例商贸有限公司", qq.getString(QQShare.SHARE_TO_QQ_TITLE));
		assertEquals("税种核定", qq.getString(QQShare.SHARE_TO_QQ_SUMMARY));
		assertEquals(API.httpurl + "admin/shui/download.do?tId=801", qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		assertNotNull(JsonUtils.getBitmap(qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL)));
		// Sharing leaves the user on the company screen.
		assertTrue(s.top() instanceof UnitInfoActivity);
	}

	@Test
	public void handoverListsThisMonthShowsTheReceiptsAndConfirmsTheWay() throws Exception {
		// Dated today, so the record falls in the month the handover list opens on.
		String id = handover("本月收据", today());
		login("财务人员");
		s.tap("ll_ticket_jiaojie");
		// The row reads type, memo, receipt label, a count of 2 (one per credential id), unit and
		// upload date.
		assertTrue(row("listView", 0).contains("收据\n本月收据\n票据：\n2\n张\n" + today()));
		s.pick("listView", 0);
		assertEquals("2", text("tv_all_pages"));
		assertEquals(2, ((ViewPager) s.find("viewPager")).getAdapter().getCount());
		// Picks one of the handover ways and confirms. The record's state and status must both
		// become "2".
		s.tap("rb_maile");
		s.tap("bt_sure");
		assertEquals("交接成功!", s.toast());
		assertTrue(s.top() instanceof TicketJiaojieActivity);
		JSONObject h = store.find("handovers", "cId", id);
		assertEquals("2", h.getString("state"));
		assertEquals("2", h.getString("status"));

		// Handed over: only the way it took is shown, checked, and it cannot be handed over again.
		s.pick("listView", 0);
		assertTrue(((RadioButton) s.find("rb_maile")).isChecked());
		assertEquals(View.GONE, s.top().findViewById(R.id.rb_spot).getVisibility());
		s.tap("bt_sure");
		assertEquals("您已经交接过了,不能再次交接!", s.toast());
	}

	@Test
	public void handoverMonthRangeIsCheckedAndQueried() throws Exception {
		// The record is dated in January of this year, inside the first-to-last-month range chosen
		// below.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		handover("一月收据", year + "-01-15");
		login("财务人员");
		s.tap("ll_ticket_jiaojie");
		s.tap("iv_search");
		// The start wheel goes to its last month and the end wheel to its first, so the end comes
		// before the start and the app refuses with a toast instead of querying.
		drag("pv_pro_name", -2000);
		drag("pv_time", 2000);
		s.tap("bt_sure");
		assertEquals("结束月份不能小于起始月份!", s.toast());
		// Reversed, the start is the first month and the end the last. The query must then list
		// the January record.
		drag("pv_pro_name", 2000);
		drag("pv_time", -2000);
		s.tap("bt_sure");
		assertTrue(row("listView", 0).contains("一月收据"));
		// store.log keeps the raw requests in arrival order. The last one is the month query,
		// which must carry year-01 as begintime and year-12 as endtime.
		String asked = store.log.get(store.log.size() - 1);
		assertTrue(asked, asked.contains("\"begintime\":\"" + year + "-01\"") && asked.contains("\"endtime\":\"" + year + "-12\""));

		// Closing the session on the server side makes the next query come back as a timeout,
		// which the app reports with its login-timeout toast.
		store.closeSession(LoginData.userSessionId);
		s.tap("iv_search");
		s.tap("bt_sure");
		assertEquals("登录超时，请重新登录", s.toast());
	}

	@Test
	public void uploadFilesTheRecordThenItsPhotoAndResetsTheForm() throws Exception {
		login("财务人员");
		s.tap("ll_upload");
		takePhoto();
		assertEquals("1", text("tv_upload_count"));
		// Row 1 of the item spinner maps to item id i2, as the saved record shows.
		s.pick("sp_upload", 1);
		s.type("et_upload", "十二月采购发票");
		s.tap("bt_upload");
		assertEquals("上传成功", s.toast());
		// After a successful upload the memo and the count are emptied, so the form is ready for
		// another record.
		assertEquals("", text("et_upload"));
		assertEquals("", text("tv_upload_count"));
		JSONObject h = last("handovers");
		assertEquals("十二月采购发票", h.getString("memo"));
		assertEquals("i2", h.getString("itemId"));
		assertEquals(today(), h.getString("uploadAt"));
		assertEquals("1", h.getString("state"));
		assertEquals(1, h.getJSONArray("credentialIds").length());
		// The record lists the photo's credential id, and the photo points back to the record's
		// cId, so the link is checked from both sides. More than 100 characters of data means the
		// image bytes were stored.
		JSONObject photo = store.find("credentials", "credentialId", h.getJSONArray("credentialIds").getString(0));
		assertEquals(h.getString("cId"), photo.getString("cId"));
		assertTrue(photo.getString("data").length() > 100);
	}

	@Test
	public void uploadRefusesNoPhotoAFutureDateAndAMissingFile() throws Exception {
		login("财务人员");
		s.tap("ll_upload");
		// With no photo taken yet, the upload is refused with a toast.
		s.tap("bt_upload");
		assertEquals("请选择票据", s.toast());
		takePhoto();
		String date = text("tv_upload_date");
		// A future date is refused before anything is sent, and the button stays clickable for
		// another try.
		s.type("tv_upload_date", "2099-1-1");
		s.tap("bt_upload");
		assertEquals("请选择正确日期", s.toast());
		assertTrue(s.find("bt_upload").isClickable());
		s.type("tv_upload_date", date);
		// Deleting the file on disk makes the app drop the whole path list and go back to the
		// photo wall.
		new File(PhotoWallActivity.paths.get(0)).delete();
		s.tap("bt_upload");
		assertEquals("票据选取不正确", s.toast());
		assertTrue(PhotoWallActivity.paths.isEmpty());
		assertTrue(s.top() instanceof PhotoWallActivity);
	}

	@Test
	public void quickActionsScanUploadListTheRowsAndOpenTheTiles() throws Exception {
		login("财务人员");
		s.tap("ll_jishicaozuo");
		s.tap("ll_form_upload");
		takePhoto();
		s.type("et_upload", "快递单据");
		s.tap("bt_upload");
		assertEquals("上传成功", s.toast());
		// Back from the form returns to the quick-action screen, whose list now starts with the
		// new record.
		s.tap("iv_back");
		assertTrue(s.top() instanceof ImmediatelyActionActivity);
		String row = row("listView", 0);
		// Row order is item name, memo, upload time, receipt-count label and a count of 1. The
		// time text is taken from the screen, and only its yyyy-MM- prefix is compared with the
		// clock.
		assertEquals("增值税普通发票\n快递单据\n" + text("tv_pic_time") + "\n票据数：\n1\n", row);
		assertTrue(text("tv_pic_time").startsWith(today().substring(0, 8)));
		s.tap("iv_scan");
		assertTrue(s.top() instanceof CaptureActivity);
		// Coming back from the scanner must leave the list as it was.
		s.back();
		assertEquals(row, row("listView", 0));
		// Each tile id is paired with the simple class name of the screen it should open. Back
		// returns to the quick-action screen before the next tap.
		String[][] tiles = { { "ll_ticket_manager", "InvoiceManageActivity" },
				{ "ll_baoxiaoshenpi", "ExaminationActivity2" }, { "ll_angledai", "AngleActivity" } };
		for (String[] t : tiles) {
			s.tap(t[0]);
			assertEquals(t[1], s.top().getClass().getSimpleName());
			s.back();
		}
	}

	@Test
	public void loanApplicationIsCheckedFiledAndReturnsHome() throws Exception {
		login("老板");
		s.tap("ll_angle");
		s.tap("bt_try");
		s.tap("bt_angle_try");
		assertEquals("贷款额度不能为空", s.toast());
		// Zero is refused as an amount. Typing 80 is capped to 50 with a toast before any tap, and
		// 50 is saved as 500000, so amounts are entered in units of ten thousand.
		s.type("angle_money", "0");
		s.tap("bt_angle_try");
		assertEquals("贷款额度不符合要求", s.toast());
		s.type("angle_money", "80");
		assertEquals("贷款金额不能超过50万元", s.toast());
		assertEquals("50", text("angle_money"));
		s.tap("bt_angle_try");
		assertEquals("贷款期限不能为空", s.toast());
		s.tap("angle_month");
		// bt_6 picks a six-month term, shown as "6个" and saved as loandeadline 180.
		s.tap("bt_6");
		assertEquals("6个", text("angle_month"));
		s.type("angle_why", "采购备货");
		s.tap("bt_angle_try");
		assertEquals("申请贷款信息已提交", s.toast());
		assertTrue(s.top() instanceof HomeBossActivity);
		JSONObject loan = last("loans");
		assertEquals("500000", loan.getString("loanamount"));
		assertEquals("180", loan.getString("loandeadline"));
		assertEquals("采购备货", loan.getString("loanpurpose"));
		// The record names the logged-in boss, u4, as loanman.
		assertEquals("u4", loan.getString("loanman"));
		assertEquals("A", loan.getString("loanclass"));
	}

	@Test
	public void loanWithoutTheServerFailsAndFromFinanceReturnsToFinanceHome() throws Exception {
		login("财务人员");
		s.tap("ll_angle");
		s.tap("bt_try");
		s.type("angle_money", "12");
		s.tap("angle_month");
		s.tap("bt_qt");
		// Binding port 0 takes a free loopback port. Closing it at once leaves a port with no
		// listener, so the request fails to connect.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		API.httpurl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();
		s.tap("bt_angle_try");
		assertEquals("连接服务器失败", s.toast());
		// On a failed send the form stays open with its input, ready for a retry.
		assertTrue(s.top() instanceof AngleTryAcivity);
		// With API.httpurl back on the backend, the same tap files the loan: 12 becomes 120000,
		// bt_qt's term is saved as "00", and a finance user returns to the finance home.
		Screens.useBackend();
		s.tap("bt_angle_try");
		assertTrue(s.top() instanceof HomeFinacialActivity);
		assertEquals("120000", last("loans").getString("loanamount"));
		assertEquals("00", last("loans").getString("loandeadline"));
	}

	@Test
	public void thinkTankShowsTheNewsAndBackWalksItsHistory() throws Exception {
		login("财务人员");
		s.tap("ll_zhiku");
		WebView web = (WebView) s.find("wv_zhiku");
		String index = API.httpurl + "news/index.html";
		assertEquals(index, shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView renders nothing: the test keeps its history, as the engine would.
		shadowOf(web).pushEntryToHistory(index);
		// Follows the first href in the index page, resolved against the index URL, so a relative
		// link works too.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(JsonUtils.getJsonString(index));
		assertTrue(link.find());
		String next = new URL(new URL(index), link.group(1)).toString();
		assertTrue(JsonUtils.getJsonString(next).contains("小规模纳税人"));
		// Calls the page client the way a tapped link would, and the link must load in the same
		// view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
		assertEquals(next, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(next);
		// With two entries in history, back goes to the previous page instead of leaving. The
		// second back leaves for the finance home.
		s.tap("iv_back");
		assertEquals(index, web.getUrl());
		assertTrue(s.top() instanceof ZhikuActivity);
		s.tap("iv_back");
		assertTrue(s.top() instanceof HomeFinacialActivity);
	}

	@Test
	public void documentsAreFoundDownloadedAndOpened() throws Exception {
		login("老板");
		s.tap("ll_ziliao");
		// Searching with the default choices opens the results on balance sheets, two rows of name
		// and month.
		s.tap("ziliao_search");
		assertTrue(s.top() instanceof ZiliaoResultActivity);
		assertEquals("资产负债表", text("showname"));
		assertEquals("2016年5月资产负债表\n2016年5月\n", row("ziliaos", 0));
		assertEquals("2016年6月资产负债表\n2016年6月\n", row("ziliaos", 1));
		s.pick("ziliaos", 1);
		// s.outside records intents sent to other apps. The last one views the downloaded file.
		Intent view = s.outside.get(s.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		File file = new File(view.getData().getPath());
		assertEquals("document_1102.pdf", file.getName());
		// Read as ASCII, since only the PDF header and a text operator naming the source file are
		// checked.
		String pdf = new String(Files.readAllBytes(file.toPath()), "US-ASCII");
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("(zcfzb-2016-06.pdf) Tj"));
	}

	@Test
	public void documentQueryFollowsTheChoicesAndAnExpiredSessionLogsOut() throws Exception {
		login("财务人员");
		s.tap("ll_ziliao");
		// Choice 3 of the third spinner finds nothing, and the search button text goes back to its
		// idle label.
		s.pick("ziliao_3", 3);
		s.tap("ziliao_search");
		assertEquals("未查询到数据", s.toast());
		assertEquals("开始查询", text("ziliao_search"));
		s.tap("ziliao_right");
		// This set of choices selects the contracts category, which lists one lease.
		s.pick("ziliao_1", 7);
		s.pick("ziliao_2", 1);
		s.pick("ziliao_3", 0);
		s.tap("ziliao_search");
		assertEquals("相关合同", text("showname"));
		assertEquals("办公室租赁合同\n2015年3月\n", row("ziliaos", 0));
		s.back();
		// Closes the session id the app saved in its preferences. The next search must report the
		// timeout and send the user back to Login.
		store.closeSession((String) SaveAppData.getParam(RuntimeEnvironment.getApplication(), "userSessionId", ""));
		s.tap("ziliao_search");
		assertEquals("登录超时，请重新登录", s.toast());
		assertTrue(s.top() instanceof Login);
	}

	/** Closes the pop-up that is open on the top screen, as its back key would. */
	private void closePopup() {
		// The pop-up is taken to be window 0. Both halves of a back-key press are sent, as a real
		// key would send them, and settle lets the dismissal run.
		View popup = s.windows().get(0);
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		s.settle();
	}

	@Test
	public void handoverListKeepsItsMonthsAfterAnUnconfirmedSearch() throws Exception {
		handover("本月交接", today());
		login("财务人员");
		s.tap("ll_ticket_jiaojie");
		s.tap("iv_search");
		// The search pop-up is dismissed without confirming. After opening a row and coming back,
		// this month's record must still be listed.
		closePopup();
		s.pick("listView", 0);
		s.back();
		assertTrue(row("listView", 0).contains("本月交接"));
	}

	@Test
	public void monthFilterSendsTheMonthItShowsUntouched() throws Exception {
		login("财务人员");
		// The filter is started directly with the two extras it reads, item names and ids, which
		// line up index by index.
		s.start(new Intent(s.top(), PickerViewActivity.class)
				.putStringArrayListExtra("itemNameList", new ArrayList<String>(Arrays.asList("默认项目", "增值税专用发票")))
				.putStringArrayListExtra("itemIdList", new ArrayList<String>(Arrays.asList("0", "i1"))));
		// Only a month count is typed and the shown month is left alone. Confirming must send
		// today's yyyy-MM as yearAndMonth to the handover list.
		s.type("et_month_among", "1");
		s.tap("bt_sure");
		assertTrue(s.top() instanceof TicketJiaojieActivity);
		assertEquals(today().substring(0, 7), s.top().getIntent().getStringExtra("yearAndMonth"));
	}

	@Test
	public void uploadRefusedForAnExpiredSessionSaysSoAndCanBeSentAgain() throws Exception {
		login("财务人员");
		s.tap("ll_upload");
		takePhoto();
		// LoginData.userSessionId is the session the app holds in memory; it is closed on the
		// server side here.
		store.closeSession(LoginData.userSessionId);
		s.tap("bt_upload");
		assertEquals("登录超时，请重新登录", s.toast());
		// After the timeout the button is clickable again, so the same form can be sent once more.
		assertTrue(s.find("bt_upload").isClickable());
	}

	@Test
	public void aFirstReceiptRefusedOrNotSentClosesTheDialogAndFreesTheButton() throws Exception {
		login("财务人员");
		s.tap("ll_upload");
		takePhoto();
		String photo = PhotoWallActivity.paths.get(0);
		Button bt = (Button) s.find("bt_upload");
		// Same closed-port trick. The loop calls UploadData twice: first with no server, so the
		// connection fails, then against the backend with record id "0", which the server does not
		// know.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		API.httpurl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();
		for (String said : new String[] { "连接服务器失败", "票据记录不存在" }) {
			// The button is made unclickable first, as a send leaves it, so the later check proves
			// the failure path frees it again.
			bt.setClickable(false);
			UploadUtil.UploadData(s.top(), "i1", "备注", text("tv_upload_date"), PhotoWallActivity.paths, bt, "0");
			s.settle();
			assertEquals(said, s.toast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(bt.isClickable());
			// The photo path is added again, so the second send has a receipt even if the first
			// emptied the list.
			PhotoWallActivity.paths.add(photo);
			Screens.useBackend();
		}
	}

	@Test
	public void aPhotoTakenWhileTheFormWasRecreatedIsKept() throws Exception {
		login("财务人员");
		// The form is built outside the driver so its lifecycle can be stepped by hand.
		ActivityController<UploadActivity> form = Robolectric.buildActivity(UploadActivity.class).setup();
		form.get().photo();
		// photo() starts the camera with its output file in EXTRA_OUTPUT. That URI's path is what
		// the recreated form must keep.
		Uri out = shadowOf(form.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bundle saved = new Bundle();
		// Saving, destroying and rebuilding from the bundle imitates the system recreating the
		// form while the camera was open. The result then arrives with a null Intent, so the new
		// instance can only learn the file from its saved state.
		form.pause().saveInstanceState(saved).stop().destroy();
		UploadActivity again = Robolectric.buildActivity(UploadActivity.class).setup(saved).get();
		again.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(out.getPath()), PhotoWallActivity.paths);
	}
}
