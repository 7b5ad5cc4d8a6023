package com.ixrelin.cwy.claims;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.ixrelin.cwy.Screens;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import backend.Store;

/** What the claim tests share: the app from Login, and the stand-in's claims left as they were found. */
public abstract class ClaimsBase {

	static final String[] TABLES = { "claims", "images", "marks" };
	Screens s;
	Store store;
	private String before;

	@Before
	public void startApp() throws Exception {
		Screens.useBackend();
		store = Screens.backend.store;
		JSONObject o = new JSONObject();
		for (String t : TABLES) {
			o.put(t, store.table(t));
		}
		before = o.toString();
		s = new Screens();
		s.start(Login.class);
	}

	@After
	public void restoreStandIn() throws Exception {
		JSONObject o = new JSONObject(before);
		synchronized (store) {
			for (String t : TABLES) {
				store.data.put(t, o.getJSONArray(t));
			}
		}
	}

	void login(String user) {
		s.type("et_username", user);
		s.type("et_password", "123456");
		s.tap("bt_login");
	}

	/** Closes the session the app holds, as the server does when it times out. */
	void expire() {
		store.closeSession((String) SaveAppData.getParam(RuntimeEnvironment.getApplication(), "userSessionId", ""));
	}

	/** Lets the clock run until ok holds (downloads on the app's own threads), at most 10 s of clock. */
	void until(BooleanSupplier ok) {
		for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
			s.wait(100);
		}
		assertTrue(ok.getAsBoolean());
	}

	String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	JSONObject claim(String id) {
		return store.find("claims", "oaReimbursementId", id);
	}

	/**
	 * Adds a claim of 普通员工 (u1, approvers u2 then u3). A step is null while it waits, else the
	 * approver's remark; a remark starting with "!" is a rejection.
	 */
	JSONObject addClaim(String id, String status, String amount, String u2, String u3, String... images)
			throws Exception {
		JSONArray nodes = new JSONArray().put(step("u1", "")).put(step("u2", u2)).put(step("u3", u3));
		JSONObject c = new JSONObject().put("oaReimbursementId", id).put("oaUserId", "u1").put("amount", amount)
				.put("createAt", "2026-12-01 09:00:00").put("oaItemId", "i2").put("accountingsubjectId", "s3")
				.put("reimbursementRemark", "客户午餐").put("status", status).put("images", new JSONArray(images))
				.put("nodes", nodes);
		store.table("claims").put(c);
		return c;
	}

	private static JSONObject step(String user, String remark) throws Exception {
		JSONObject n = new JSONObject().put("userId", user);
		if (remark != null) {
			n.put("done", true).put("modifyAt", "2026-12-02 10:00:00").put("approveRemark", remark.replace("!", ""))
					.put("rejected", remark.startsWith("!"));
		}
		return n;
	}

	/** Stores a receipt picture of that width, as an upload would; gives its id. */
	String addImage(int width) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 30,
				java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
		String id = store.newId();
		store.table("images").put(new JSONObject().put("id", id).put("type", "image/jpeg")
				.put("data", java.util.Base64.getEncoder().encodeToString(out.toByteArray())));
		return id;
	}

	JSONObject newest() throws Exception {
		JSONArray a = store.table("claims");
		return a.getJSONObject(a.length() - 1);
	}
}
