package backend;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stand-in backend's accounts: log in and out, password change, phone check for trials, push ids, version. */
class LoginApi {

	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		final Store s = b.store;
		b.on("oa/oauser/login.do", r -> {
			JSONObject u = s.find("users", "username", r.get("username"));
			if (u == null || !u.getString("password").equalsIgnoreCase(r.get("password"))) {
				return new JSONArray().put("ERROR").put("用户名或密码错误");
			}
			JSONObject o = new JSONObject();
			o.put("userSessionId", s.openSession(u));
			o.put("oaUserId", u.getString("oaUserId"));
			o.put("oaUserRoleId", u.getString("oaUserRoleId"));
			o.put("oaUserDepId", u.getString("oaUserDepId"));
			o.put("oaUserName", u.getString("oaUserName"));
			o.put("companyId", u.getString("companyId"));
			o.put("currentOaUserRoleType", u.getString("roleType"));
			o.put("currentOaUserDepType", u.getString("depType"));
			o.put("currentCompanyName", s.data.getJSONObject("company").getString("name"));
			return new JSONArray().put("OK").put(o);
		});
		b.on("oa/oauser/logout.do", r -> {
			r.user();
			s.closeSession(r.get("userSessionId"));
			return new JSONArray().put("OK");
		});
		b.on("oa/oauser/resetPW.do", r -> {
			JSONObject u = r.user();
			if (!u.getString("password").equalsIgnoreCase(r.get("oldpassword"))) {
				return new JSONArray().put("ERROR").put("原密码错误");
			}
			u.put("password", r.get("newpassword"));
			return new JSONArray().put("OK");
		});
		b.on("oa/register/cwyRegister.do", r -> {
			String phone = r.get("registernumber");
			if (!phone.matches("1\\d{10}")) {
				return new JSONArray().put("ERROR").put("手机号格式不正确");
			}
			JSONObject reg = new JSONObject();
			reg.put("rid", s.newId());
			reg.put("phone", phone);
			reg.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			s.table("registers").put(reg);
			// What an SMS gateway would send to the phone.
			s.log("SMS to " + phone + ": verification code " + reg.getString("code"));
			return new JSONArray().put("OK").put(reg.getString("rid"));
		});
		b.on("oa/register/verifycode.do", r -> {
			JSONObject reg = s.find("registers", "rid", r.get("rid"));
			if (reg == null || !reg.getString("code").equals(r.get("vcode"))) {
				return new JSONArray().put("ERROR").put("验证码错误");
			}
			reg.put("verified", true);
			return new JSONArray().put("OK");
		});
		b.on("oa/push/getUserDevice.do", r -> {
			JSONObject d = new JSONObject();
			for (String k : new String[] { "userId", "companyId", "deviceId", "deviceType" }) {
				d.put(k, r.get(k));
			}
			s.table("devices").put(d);
			return new JSONArray().put("OK");
		});
		b.on("fc/cwyversion.xml", r -> {
			JSONObject v = s.data.getJSONObject("version");
			return new Backend.Reply(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info><version>" + v.getString("version")
					+ "</version><name>" + v.getString("name") + "</name><url>" + v.getString("url") + "</url></info>")
					.getBytes("UTF-8"), "text/xml; charset=UTF-8");
		});
	}
}
