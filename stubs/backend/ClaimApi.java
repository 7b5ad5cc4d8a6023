package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's expense claims (oa/oareimbursement/...). A claim's status for its owner:
 * "0" saved, "1" in approval, "2" passed, "5" rejected. Its nodes are the applicant, then the
 * owner's approvers in order; the first node not done is the one who approves next. In an
 * approver's lists "1" is waiting for them, "2" passed by them, "3" rejected by them.
 * Marks are the unread flags: an approver gets one when a claim reaches them, an owner when
 * their claim is passed or rejected.
 */
class ClaimApi {

	private static final String P = "oa/oareimbursement/";

	static void register(final Backend b) {
		final Store s = b.store;
		b.on(P + "getItemByOaUserId.do", r -> {
			r.user();
			return ok("", s.table("items"));
		});
		b.on(P + "getAccountSubjectByOaUserId.do", r -> {
			r.user();
			return ok("", s.table("subjects"));
		});
		b.on(P + "getStamess.do", r -> {
			JSONObject u = r.user();
			JSONArray rows = new JSONArray();
			for (JSONObject c : claims(s)) {
				if (c.getString("oaUserId").equals(u.getString("oaUserId"))
						&& c.getString("status").equals(r.get("reimbursementStatus")) && matches(c, r)) {
					rows.put(row(s, c, false));
				}
			}
			return ok(String.valueOf(rows.length()), rows).put(marks(s, u));
		});
		b.on(P + "getStamessJL.do", r -> {
			JSONObject u = r.user();
			JSONArray rows = new JSONArray();
			for (JSONObject c : claims(s)) {
				if (inApproverList(c, u.getString("oaUserId"), r.get("reimbursementStatus")) && matches(c, r)
						&& (r.get("queryUserId").isEmpty() || r.get("queryUserId").equals(c.getString("oaUserId")))) {
					rows.put(row(s, c, true));
				}
			}
			return ok(String.valueOf(rows.length()), rows).put(marks(s, u));
		});
		b.on(P + "getStamessCount.do", r -> {
			JSONObject u = r.user();
			return new JSONArray().put("OK").put(String.valueOf(unread(s, u, r.get("reimbursementStatus"), false)));
		});
		b.on(P + "getIsNotMess.do", r -> {
			JSONObject u = r.user();
			boolean approver = "J".equals(r.get("flag"));
			if (unread(s, u, r.get("reimbursementStatus"), approver) > 0) {
				return new JSONArray().put("OK");
			}
			return new JSONArray().put("NO").put("没有未读消息");
		});
		b.on(P + "updateStamess.do", r -> read(s, r));
		b.on(P + "updateStamessJL.do", r -> read(s, r));
		b.on(P + "getReimbursementUser.do", r -> {
			JSONObject u = r.user();
			JSONArray people = new JSONArray();
			java.util.Set<String> seen = new java.util.HashSet<String>();
			for (JSONObject c : claims(s)) {
				String owner = c.getString("oaUserId");
				if (inApproverList(c, u.getString("oaUserId"), r.get("reimbursementStatus")) && seen.add(owner)) {
					people.put(new JSONObject().put("queryUserId", owner)
							.put("oaUserName", s.find("users", "oaUserId", owner).getString("oaUserName")));
				}
			}
			return ok("", people);
		});
		b.on(P + "inputReimbursement.do", r -> input(s, r));
		b.on(P + "inputReimbursementNoFile.do", r -> input(s, r));
		b.on(P + "getReimbDetialByOaUserIdAndreimbId.do", r -> {
			r.user();
			JSONObject c = s.find("claims", "oaReimbursementId", r.get("oaReimbursementId"));
			if (c == null) {
				return new JSONArray().put("ERROR").put("报销单不存在");
			}
			JSONObject d = row(s, c, false);
			d.put("itemName", s.find("items", "Id", c.getString("oaItemId")).getString("itemName"));
			d.put("reimbursementRemark", c.optString("reimbursementRemark"));
			JSONArray nodes = new JSONArray();
			JSONArray ns = c.getJSONArray("nodes");
			for (int i = 0; i < ns.length(); i++) {
				JSONObject n = ns.getJSONObject(i);
				JSONObject who = s.find("users", "oaUserId", n.getString("userId"));
				JSONObject o = new JSONObject().put("approveByUserRoleName", i == 0 ? "申请人" : who.getString("roleName"));
				if (n.optBoolean("done")) {
					o.put("approveByUserName", who.getString("oaUserName"));
					o.put("approveByDepName", who.getString("depName"));
					o.put("modifyAt", n.getString("modifyAt"));
					o.put("approveRemark", n.optString("approveRemark"));
				}
				nodes.put(o);
			}
			d.put("processNodeList", nodes);
			JSONArray imgs = new JSONArray();
			JSONArray ids = c.getJSONArray("images");
			for (int i = 0; i < ids.length(); i++) {
				imgs.put(new JSONObject().put("oaReimbursementImageId", ids.getString(i)));
			}
			d.put("reimbursementImages", imgs);
			return new JSONArray().put("OK").put(d);
		});
		b.on(P + "downImage.do", r -> {
			r.user();
			JSONObject img = s.find("images", "id", r.get("oaReimbursementImageId"));
			return img == null ? new Backend.Reply(null, "text/plain")
					: new Backend.Reply(java.util.Base64.getDecoder().decode(img.getString("data")),
							img.getString("type"));
		});
		b.on(P + "changeReimbursementStatus.do", r -> {
			JSONObject u = r.user();
			String me = u.getString("oaUserId");
			JSONObject c = s.find("claims", "oaReimbursementId", r.get("oaReimbursementId"));
			if (c == null) {
				return new JSONArray().put("ERROR").put("报销单不存在");
			}
			String to = r.get("reimbursementStatus");
			JSONArray ns = c.getJSONArray("nodes");
			synchronized (s) {
				if ("0".equals(to)) {
					if (!c.getString("oaUserId").equals(me) || !"1".equals(c.getString("status"))) {
						return new JSONArray().put("ERROR").put("该报销单不能撤回");
					}
					for (int i = 1; i < ns.length(); i++) {
						ns.put(i, new JSONObject().put("userId", ns.getJSONObject(i).getString("userId")));
					}
					c.put("status", "0");
					return new JSONArray().put("OK");
				}
				JSONObject n = next(c);
				if (n == null || !n.getString("userId").equals(me) || !"1".equals(c.getString("status"))) {
					return new JSONArray().put("ERROR").put("该报销单不需要您审批");
				}
				n.put("done", true).put("modifyAt", now()).put("approveRemark", r.get("approveRemark"));
				if ("5".equals(to)) {
					n.put("rejected", true);
					c.put("status", "5");
					mark(s, c, c.getString("oaUserId"));
				} else if (next(c) == null) {
					c.put("status", "2");
					mark(s, c, c.getString("oaUserId"));
				} else {
					mark(s, c, next(c).getString("userId"));
				}
			}
			return new JSONArray().put("OK");
		});
	}

	private static JSONArray ok(String count, JSONArray rows) {
		return new JSONArray().put("OK").put(count).put(rows);
	}

	private static java.util.List<JSONObject> claims(Store s) {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		JSONArray a = s.table("claims");
		for (int i = a.length() - 1; i >= 0; i--) {
			out.add(a.optJSONObject(i));
		}
		return out;
	}

	/** The node that approves next, or null when all are done. */
	private static JSONObject next(JSONObject c) throws Exception {
		JSONArray ns = c.getJSONArray("nodes");
		for (int i = 1; i < ns.length(); i++) {
			if (!ns.getJSONObject(i).optBoolean("done")) {
				return ns.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean inApproverList(JSONObject c, String me, String list) throws Exception {
		String status = c.getString("status");
		if ("1".equals(list)) {
			JSONObject n = next(c);
			return "1".equals(status) && n != null && n.getString("userId").equals(me);
		}
		JSONArray ns = c.getJSONArray("nodes");
		for (int i = 1; i < ns.length(); i++) {
			JSONObject n = ns.getJSONObject(i);
			if (n.optBoolean("done") && n.getString("userId").equals(me)) {
				return "3".equals(list) ? n.optBoolean("rejected") : "2".equals(list) && !n.optBoolean("rejected");
			}
		}
		return false;
	}

	/** The filter a list request carries: dates, amounts, item and subject. */
	private static boolean matches(JSONObject c, Backend.Request r) throws Exception {
		String day = c.getString("createAt").substring(0, 10);
		if (!r.get("startAt").isEmpty() && day.compareTo(normalDate(r.get("startAt")).substring(0, 10)) < 0) {
			return false;
		}
		if (!r.get("endAt").isEmpty() && day.compareTo(normalDate(r.get("endAt")).substring(0, 10)) > 0) {
			return false;
		}
		double amount = Double.parseDouble(c.getString("amount"));
		if (!r.get("minAmount").isEmpty() && amount < Double.parseDouble(r.get("minAmount"))) {
			return false;
		}
		if (!r.get("maxAmount").isEmpty() && amount > Double.parseDouble(r.get("maxAmount"))) {
			return false;
		}
		return (r.get("oaItemId").isEmpty() || r.get("oaItemId").equals(c.getString("oaItemId")))
				&& (r.get("accountingsubjectId").isEmpty()
						|| r.get("accountingsubjectId").equals(c.getString("accountingsubjectId")));
	}

	private static JSONObject row(Store s, JSONObject c, boolean withOwner) throws Exception {
		JSONObject o = new JSONObject();
		o.put("oaReimbursementId", c.getString("oaReimbursementId"));
		o.put("createAt", c.getString("createAt"));
		o.put("amount", Double.parseDouble(c.getString("amount")));
		o.put("aName", s.find("subjects", "aId", c.getString("accountingsubjectId")).getString("aName"));
		if (withOwner) {
			JSONObject u = s.find("users", "oaUserId", c.getString("oaUserId"));
			o.put("oaUserName", u.getString("oaUserName"));
			o.put("oaDepartmentName", u.getString("depName"));
		}
		return o;
	}

	private static void mark(Store s, JSONObject c, String userId) throws Exception {
		JSONArray a = s.table("marks");
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.getJSONObject(i);
			if (m.getString("bid").equals(c.getString("oaReimbursementId")) && m.getString("userId").equals(userId)
					&& "0".equals(m.getString("mstatus"))) {
				return;
			}
		}
		s.table("marks").put(new JSONObject().put("id", s.newId()).put("bid", c.getString("oaReimbursementId"))
				.put("userId", userId).put("mstatus", "0"));
	}

	/** The user's marks, as [{bid, id, mstatus}]. */
	private static JSONArray marks(Store s, JSONObject u) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray a = s.table("marks");
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.getJSONObject(i);
			if (m.getString("userId").equals(u.getString("oaUserId"))) {
				out.put(new JSONObject().put("bid", m.getString("bid")).put("id", m.getString("id"))
						.put("mstatus", m.getString("mstatus")));
			}
		}
		return out;
	}

	/** How many of the user's unread marks are on claims in that list (owner's or approver's). */
	private static int unread(Store s, JSONObject u, String list, boolean approver) throws Exception {
		int n = 0;
		JSONArray a = s.table("marks");
		String me = u.getString("oaUserId");
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.getJSONObject(i);
			JSONObject c = s.find("claims", "oaReimbursementId", m.getString("bid"));
			if (m.getString("userId").equals(me) && "0".equals(m.getString("mstatus")) && c != null
					&& (approver ? inApproverList(c, me, list) : c.getString("status").equals(list))) {
				n++;
			}
		}
		return n;
	}

	private static Object read(Store s, Backend.Request r) throws Exception {
		JSONObject u = r.user();
		JSONObject m = s.find("marks", "id", r.get("id"));
		if (m == null || !m.getString("userId").equals(u.getString("oaUserId"))) {
			return new JSONArray().put("ERROR").put("没有该消息");
		}
		m.put("mstatus", "1");
		return new JSONArray().put("OK");
	}

	/**
	 * Files or saves a claim; with nosave "1" it only adds the uploaded image to claim oaReimbursementId.
	 * A claim can be changed while it is saved, or submitted and not yet acted on by an approver.
	 */
	private static Object input(Store s, Backend.Request r) throws Exception {
		JSONObject u = r.user();
		JSONObject c;
		synchronized (s) {
			if ("1".equals(r.get("nosave"))) {
				c = s.find("claims", "oaReimbursementId", r.get("oaReimbursementId"));
				if (c == null || !c.getString("oaUserId").equals(u.getString("oaUserId"))) {
					return new JSONArray().put("ERROR").put("报销单不存在");
				}
			} else {
				if (r.get("amount").isEmpty() || s.find("items", "Id", r.get("oaItemId")) == null
						|| s.find("subjects", "aId", r.get("accountingsubjectId")) == null) {
					return new JSONArray().put("ERROR").put("报销信息不完整");
				}
				c = r.get("oaReimbursementId").isEmpty() ? null
						: s.find("claims", "oaReimbursementId", r.get("oaReimbursementId"));
				if (c == null) {
					c = new JSONObject().put("oaReimbursementId", s.newId()).put("oaUserId", u.getString("oaUserId"))
							.put("images", new JSONArray());
					s.table("claims").put(c);
				} else if (!c.getString("oaUserId").equals(u.getString("oaUserId")) || !("0".equals(c.getString("status"))
						|| "1".equals(c.getString("status")) && next(c) == c.getJSONArray("nodes").opt(1))) {
					return new JSONArray().put("ERROR").put("该报销单不能修改");
				}
				c.put("amount", String.format(Locale.US, "%.2f", Double.parseDouble(r.get("amount"))));
				c.put("createAt", normalDate(r.get("createAt")));
				c.put("oaItemId", r.get("oaItemId"));
				c.put("accountingsubjectId", r.get("accountingsubjectId"));
				c.put("reimbursementRemark", r.get("reimbursementRemark"));
				JSONArray removed = r.get("removeIMG").startsWith("[") ? new JSONArray(r.get("removeIMG")) : new JSONArray();
				JSONArray kept = new JSONArray();
				JSONArray old = c.getJSONArray("images");
				for (int i = 0; i < old.length(); i++) {
					if (!removed.toString().contains("\"" + old.getString(i) + "\"")) {
						kept.put(old.getString(i));
					}
				}
				c.put("images", kept);
				JSONArray nodes = new JSONArray().put(new JSONObject().put("userId", u.getString("oaUserId")));
				JSONArray approvers = u.getJSONArray("approvers");
				for (int i = 0; i < approvers.length(); i++) {
					nodes.put(new JSONObject().put("userId", approvers.getString(i)));
				}
				c.put("nodes", nodes);
				boolean submit = "1".equals(r.get("reimbursementStatus"));
				c.put("status", submit ? (approvers.length() == 0 ? "2" : "1") : "0");
				if (submit) {
					nodes.getJSONObject(0).put("done", true).put("modifyAt", now());
					if (approvers.length() > 0) {
						mark(s, c, approvers.getString(0));
					}
				}
			}
			for (Object[] f : r.files) {
				String name = (String) f[0];
				String id = s.newId();
				s.table("images").put(new JSONObject().put("id", id).put("name", name)
						.put("type", name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg")
						.put("data", java.util.Base64.getEncoder().encodeToString((byte[]) f[1])));
				c.getJSONArray("images").put(id);
			}
		}
		return new JSONArray().put("OK").put(c.getString("oaReimbursementId"));
	}

	/** A date as the app sends it (yyyy-M-d, with or without a time) as yyyy-MM-dd HH:mm:ss. */
	static String normalDate(String text) throws ParseException {
		SimpleDateFormat in = new SimpleDateFormat(text.trim().contains(":") ? "yyyy-M-d H:m:s" : "yyyy-M-d", Locale.US);
		in.setLenient(false);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(in.parse(text.trim()));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
