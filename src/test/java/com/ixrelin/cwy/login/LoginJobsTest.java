/*
 * Exercises log in, the remembered password, the trial sign-up with an SMS code, password change,
 * log out, the about page and the offline case. Each test drives the real activities through
 * Screens against the shared backend store. setUp ensures a private copy of the plain staff
 * account exists and resets its password hash on every run, so the password test can change it
 * without touching other accounts. Results are checked on screen, in toasts, in preferences read
 * by pref, and in the store's sessions, users, devices and log.
 */
package com.ixrelin.cwy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.Screens;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.alter.AlterPassword;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeBossActivity;
import com.ixrelin.cwy.home.HomeFinacialActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.util.login.LoginData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.umeng.message.UmengRegistrar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalmevia.android.util.Util;

import backend.Store;

/** Log in, remembered password, trial log in, change password, log out, about. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private Store store;

	@Before
	public void setUp() throws Exception {
		Screens.useBackend();
		store = Screens.backend.store;
		// An account of this test's own, so that changing its password touches no one else's.
		JSONObject u = store.find("users", "username", "login改密");
		if (u == null) {
			// Copying through toString gives an independent object, so renaming the copy and
			// changing its id leaves the source account untouched.
			u = new JSONObject(store.find("users", "username", "普通员工").toString());
			store.table("users").put(u.put("username", "login改密").put("oaUserId", "loginA"));
		}
		// Reset even when the copy already existed, because the password test always leaves it at
		// a different password.
		u.put("password", Util.md5("123456"));
	}

	private Screens logIn(String name, String password) {
		Screens s = new Screens();
		s.start(Login.class);
		s.type("et_username", name);
		s.type("et_password", password);
		s.tap("bt_login");
		return s;
	}

	private String pref(String key) {
		return (String) SaveAppData.getParam(ctx, key, "");
	}

	@Test
	public void logInChecksItsFieldsStoresTheSessionAndSendsThePushId() throws Exception {
		Screens s = new Screens();
		s.start(Login.class);
		// Checks run in order: empty name, then empty password, then wrong password. Each gives
		// its own toast and leaves the Login screen in place.
		s.tap("bt_login");
		assertEquals("用户名不能为空", s.toast());
		s.type("et_username", "普通员工");
		s.tap("bt_login");
		assertEquals("密码不能为空", s.toast());
		s.type("et_password", "654321");
		s.tap("bt_login");
		assertEquals("用户名或密码错误", s.toast());
		assertTrue(s.top() instanceof Login);

		s.type("et_password", "123456");
		s.tap("bt_login");
		assertTrue(s.top() instanceof HomeActivity);
		// A good log in stores the session id, user id and company id in prefs and sets the
		// current company name.
		assertEquals("普通员工", store.session(pref("userSessionId")).getString("username"));
		assertEquals("u1", pref("oaUserId"));
		assertEquals("c1", pref("companyId"));
		assertEquals("星河示例商贸有限公司", LoginData.currentCompanyName);
		JSONArray devices = store.table("devices");
		// The newest device row belongs to this log in: user, push registration id and type "A".
		JSONObject d = devices.getJSONObject(devices.length() - 1);
		assertEquals("u1", d.getString("userId"));
		assertEquals(UmengRegistrar.getRegistrationId(ctx), d.getString("deviceId"));
		assertEquals("A", d.getString("deviceType"));
		// With the save box unticked the username is not remembered.
		assertEquals("", pref("username"));
	}

	@Test
	public void eachRoleLandsOnItsOwnHome() {
		assertTrue(logIn("部门经理", "123456").top() instanceof HomeManagerActivity);
		assertTrue(logIn("财务人员", "123456").top() instanceof HomeFinacialActivity);
		assertTrue(logIn("老板", "123456").top() instanceof HomeBossActivity);
	}

	@Test
	public void aSavedPasswordFillsTheNextStart() {
		Screens s = new Screens();
		s.start(Login.class);
		s.type("et_username", "普通员工");
		s.type("et_password", "123456");
		// Ticking the box makes the next Login start with both fields filled.
		s.tap("cb_savePassword");
		s.tap("bt_login");
		assertTrue(s.top() instanceof HomeActivity);

		Screens again = new Screens();
		again.start(Login.class);
		assertEquals("普通员工", ((TextView) again.find("et_username")).getText().toString());
		assertEquals("123456", ((TextView) again.find("et_password")).getText().toString());
	}

	@Test
	public void aTrialNeedsACheckedPhoneThenLogsInAsTheRole() throws Exception {
		Screens s = new Screens();
		s.start(Login.class);
		s.tap("bt_try");
		s.tap("bt_lv2");
		// Sending without a code is refused first; asking for a code checks the number's format.
		s.tap("phone_send");
		assertEquals("请输入验证码", s.toast());
		s.type("phone_number", "12345678901");
		s.tap("phone_getcode");
		assertEquals("手机号格式不正确", s.toast());

		s.type("phone_number", "13812345678");
		s.tap("phone_getcode");
		assertEquals("验证码已发送", s.toast());
		TextView get = (TextView) s.find("phone_getcode");
		assertFalse(get.isClickable());
		// Worked timing: after 1 s the button reads 59s, at 58 s it is still counting and
		// disabled, and by 61 s it offers a resend and is clickable again.
		s.wait(1000);
		assertEquals("(59s)后重发", get.getText().toString());
		s.wait(57000);
		assertTrue(get.getText().toString().endsWith("s)后重发"));
		assertFalse(get.isClickable());
		s.wait(3000);
		assertEquals("重发验证码", get.getText().toString());
		assertTrue(get.isClickable());

		String sms = "";
		// Keeps the last SMS line to this number, so a code from an earlier run is not used; the
		// code is the line's final space-separated word.
		for (String line : store.log) {
			sms = line.startsWith("SMS to 13812345678: ") ? line : sms;
		}
		String code = sms.substring(sms.lastIndexOf(' ') + 1);
		// Appending a digit makes a wrong code.
		s.type("phone_code", code + "0");
		s.tap("phone_send");
		assertEquals("验证码错误", s.toast());
		s.type("phone_code", code);
		s.tap("phone_send");
		assertEquals("申请成功", s.toast());
		assertTrue(s.texts(), !s.texts().contains("提交"));

		s.tap("bt_cancel");
		s.tap("bt_try");
		// Back in the trial chooser, the level just applied for shows in red and the other does
		// not. Tapping it then logs in as the manager account.
		int red = ctx.getResources().getColor(R.color.color_login_red);
		assertEquals(red, ((TextView) s.find("bt_lv2")).getCurrentTextColor());
		assertNotEquals(red, ((TextView) s.find("bt_lv1")).getCurrentTextColor());
		s.tap("bt_lv2");
		assertTrue(s.top() instanceof HomeManagerActivity);
		assertEquals("部门经理", store.session(pref("userSessionId")).getString("username"));
	}

	@Test
	public void changingThePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
		Screens s = logIn("login改密", "123456");
		s.tap("tv_home_menu");
		s.tap("ll_xiugaimima");
		assertTrue(s.top() instanceof AlterPassword);
		// Checks run in order: any empty field, then the two new entries differing, then the old
		// password checked on the server.
		s.tap("bt_queding");
		assertEquals("请输入数据", s.toast());
		s.type("et_oldpassword", "000000");
		s.type("et_newpassword1", "abc123");
		s.type("et_newpassword2", "abc124");
		s.tap("bt_queding");
		assertEquals("新密码两次输入不一致", s.toast());
		s.type("et_newpassword2", "abc123");
		s.tap("bt_queding");
		assertEquals("原密码错误", s.toast());
		assertTrue(s.top() instanceof AlterPassword);

		s.type("et_oldpassword", "123456");
		s.tap("bt_queding");
		assertEquals("修改成功", s.toast());
		assertTrue(s.top() instanceof HomeActivity);
		assertEquals(Util.md5("abc123"), store.find("users", "username", "login改密").getString("password"));
		// The stored hash changes and the new password works for a fresh log in.
		assertTrue(logIn("login改密", "abc123").top() instanceof HomeActivity);

		// With the session closed the change is refused, the app goes to Login, and the stored
		// hash keeps its last value.
		store.closeSession(pref("userSessionId"));
		s.tap("tv_home_menu");
		s.tap("ll_xiugaimima");
		s.type("et_oldpassword", "abc123");
		s.type("et_newpassword1", "123456");
		s.type("et_newpassword2", "123456");
		s.tap("bt_queding");
		assertEquals("登录超时，请重新登录", s.toast());
		assertTrue(s.top() instanceof Login);
		assertEquals(Util.md5("abc123"), store.find("users", "username", "login改密").getString("password"));
	}

	@Test
	public void logOutAsksFirstThenEndsTheSession() throws Exception {
		Screens s = logIn("普通员工", "123456");
		String sid = pref("userSessionId");
		s.tap("tv_home_menu");
		s.tap("ll_tuichu");
		assertTrue(s.texts().contains("确定要退出吗？"));
		// button1 and button2 are the platform dialog's positive and negative buttons; the
		// negative one closes the prompt and keeps the user logged in.
		s.tap("button2");
		assertFalse(s.texts().contains("确定要退出吗？"));
		assertTrue(s.top() instanceof HomeActivity);

		s.tap("ll_tuichu");
		s.tap("button1");
		assertTrue(s.top() instanceof Login);
		// Confirming removes the session from the store.
		assertNull(store.session(sid));
	}

	@Test
	public void aboutShowsBothVersionsAndCallsCustomerService() {
		Screens s = logIn("普通员工", "123456");
		s.tap("tv_home_menu");
		s.tap("ll_guanyu");
		assertTrue(s.top() instanceof AboutUs);
		assertTrue(s.texts(), s.texts().contains("当前版本：1.0\n最新版本：财务办公 1.0"));
		s.tap("bt_callus");
		assertTrue(s.texts().contains("400-800-1234"));
		s.tap("btn_callcancel");
		// Cancelling records no intent in s.outside; confirming records a dial intent for the same
		// number.
		assertFalse(s.texts().contains("400-800-1234"));
		assertTrue(s.outside.isEmpty());
		s.tap("bt_callus");
		s.tap("btn_callus");
		Intent dial = s.outside.get(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getData().toString());
		s.back();
		assertTrue(s.top() instanceof HomeActivity);
	}

	@Test
	public void withoutAServerNothingMovesOn() throws Exception {
		Screens s = logIn("普通员工", "123456");
		String url = API.httpurl;
		// Binding port 0 finds a free port; closing it at once leaves a URL where nothing listens,
		// so every request fails to connect.
		ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		API.httpurl = "http://127.0.0.1:" + free.getLocalPort() + "/";
		free.close();
		try {
			s.tap("tv_home_menu");
			s.tap("ll_guanyu");
			assertTrue(s.texts().contains("最新版本：获取失败"));
			s.back();
			// Log out waits on the server, so the failed request keeps the user on the home
			// screen.
			s.tap("ll_tuichu");
			s.tap("button1");
			assertTrue(s.top() instanceof HomeActivity);

			Screens l = logIn("普通员工", "123456");
			assertEquals("服务器连接失败", l.toast());
			assertTrue(l.top() instanceof Login);
		} finally {
			// Restores the URL so that later tests reach the backend again.
			API.httpurl = url;
		}
	}
}
