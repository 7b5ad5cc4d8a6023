package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's finance data: invoices (status "0" pending, "1" handled), the cash and
 * bank journals (account code 100101 cash, 1002xx banks; a row's status "1" in, "2" out), the
 * balance sheet (rows by part zc1/zc2 assets, fz1/fz2 liabilities, fz3 equity, totals summed here),
 * the profit lines (the year's amount summed here) and the taxes due (account 2221xx), each answered
 * for the month asked.
 */
class FinanceApi {

	private static final String[] PARTS = { "zc1", "zc2", "fz1", "fz2", "fz3" };
	private static final String[] SECTIONS = { "流动资产：", "非流动资产", "流动负债：", "非流动负债", "所有者权益" };
	private static final String[] TOTALS = { "流动资产合计", "非流动资产合计", "流动负债合计", "非流动负债合计", "所有者权益合计" };

	static void register(final Backend b) {
		final Store s = b.store;
		b.on("fc/invoice/listBy.do", r -> {
			JSONObject u = r.user();
			JSONArray rows = new JSONArray();
			JSONArray a = s.table("fcInvoices");
			for (int i = a.length() - 1; i >= 0; i--) {
				JSONObject v = a.getJSONObject(i);
				if (v.getString("companyId").equals(u.getString("companyId")) && v.getString("status").equals(r.get("status"))) {
					rows.put(v);
				}
			}
			return new JSONArray().put("OK").put(String.valueOf(rows.length())).put(rows);
		});
		b.on("fc/invoice/save.do", r -> {
			JSONObject u = r.user();
			JSONObject v;
			synchronized (s) {
				if (r.get("invoiceId").isEmpty()) {
					v = new JSONObject().put("invoiceId", s.newId()).put("applyOaUserId", u.getString("oaUserId"))
							.put("applyAt", now()).put("companyId", u.getString("companyId"));
					s.table("fcInvoices").put(v);
				} else {
					v = s.find("fcInvoices", "invoiceId", r.get("invoiceId"));
					if (v == null || !v.getString("companyId").equals(u.getString("companyId"))
							|| !"0".equals(v.getString("status"))) {
						return new JSONArray().put("ERROR").put("该发票不能修改");
					}
				}
				for (String k : new String[] { "ticketUnit", "nameOfGoods", "number", "measurementUnit", "unitPrice", "total",
						"remarks", "status" }) {
					v.put(k, r.get(k));
				}
				v.put("modifyByOaUserId", u.getString("oaUserId")).put("modifyAt", now());
			}
			return new JSONArray().put("OK").put(v.getString("invoiceId"));
		});
		b.on("fc/cashaccounting/searchapp.do", r -> journal(s, r, "100101"));
		b.on("fc/bankaccount/searchapp.do", r -> journal(s, r, "1002"));
		b.on("admin/bookk/listDayBillBy.do", r -> {
			if (s.find("users", "oaUserId", r.get("userId")) == null) {
				return new JSONArray().put("ERROR").put("用户不存在");
			}
			String code = r.get("begincode");
			String month = r.get("time");
			JSONObject account = s.find("fcAccounts", "code", code);
			BigDecimal balance = new BigDecimal(account == null ? "0" : account.optString("opening", "0"));
			BigDecimal opening = null;
			JSONArray rows = new JSONArray();
			for (JSONObject j : rows(s, "fcJournal")) {
				if (!j.getString("code").equals(code) || j.getString("date").substring(0, 7).compareTo(month) > 0) {
					continue;
				}
				if (opening == null && j.getString("date").startsWith(month)) {
					opening = balance;
				}
				boolean in = "1".equals(j.getString("status"));
				balance = in ? balance.add(new BigDecimal(j.getString("amount"))) : balance.subtract(new BigDecimal(j.getString("amount")));
				if (j.getString("date").startsWith(month)) {
					rows.put(new JSONObject().put("status", in ? "J" : "D").put("time", j.getString("date"))
							.put("memo", j.getString("item")).put(in ? "amountJ" : "amountD", j.getString("amount")));
				}
			}
			rows.put(new JSONObject().put("amountQc", money(opening == null ? balance : opening)).put("amountQm", money(balance)));
			return new JSONArray().put("OK").put(rows);
		});
		b.on("admin/taxRemind/getCompanyBank.do", r -> {
			if (s.find("users", "oaUserId", r.get("userId")) == null) {
				return new JSONArray().put("ERROR").put("用户不存在").put(new JSONArray());
			}
			JSONArray banks = new JSONArray();
			for (JSONObject a : rows(s, "fcAccounts")) {
				if (a.getString("code").startsWith("1002")) {
					banks.put(new JSONObject().put("aCode", a.getString("code")).put("aName", a.getString("name")));
				}
			}
			return new JSONArray().put("OK").put(String.valueOf(banks.length())).put(banks);
		});
		b.on("admin/taxRemind/getTaxData.do", r -> {
			if (s.find("users", "oaUserId", r.get("userId")) == null) {
				return new JSONArray().put("ERROR").put("用户不存在");
			}
			JSONArray titles = new JSONArray();
			JSONArray details = new JSONArray();
			for (JSONObject a : rows(s, "fcAccounts")) {
				BigDecimal sum = null;
				for (JSONObject t : rows(s, "fcTaxes")) {
					if (t.getString("code").equals(a.getString("code")) && a.getString("code").startsWith(r.get("begincode"))
							&& t.getString("time").equals(r.get("time"))) {
						sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(t.getString("amount")));
						details.put(new JSONObject().put("twoCode", t.getString("code")).put("memo", t.getString("memo"))
								.put("amount", t.getString("amount")));
					}
				}
				if (sum != null) {
					titles.put(new JSONObject().put("aCode", a.getString("code")).put("aName", a.getString("name"))
							.put("amount", money(sum)));
				}
			}
			for (int i = 0; i < details.length(); i++) {
				titles.put(details.get(i));
			}
			// The status of this reply is spelt "Ok", as its caller compares it.
			return new JSONArray().put("Ok").put(new JSONArray().put(titles));
		});
		b.on("admin/bvalue/getAppZCData.do", r -> {
			r.user();
			JSONArray assets = new JSONArray();
			JSONArray equities = new JSONArray();
			BigDecimal[] all = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
			for (int p = 0; p < PARTS.length; p++) {
				JSONArray sub = new JSONArray();
				BigDecimal[] sum = { BigDecimal.ZERO, BigDecimal.ZERO };
				for (JSONObject row : part(s, r.get("date"), PARTS[p])) {
					sub.put(line(row.getString("title"), row.getString("beginningBalance"), row.getString("endingBalance"), r.get("date")));
					sum[0] = sum[0].add(new BigDecimal(row.getString("beginningBalance")));
					sum[1] = sum[1].add(new BigDecimal(row.getString("endingBalance")));
				}
				if (sub.length() == 0) {
					continue;
				}
				sub.put(line(TOTALS[p], money(sum[0]), money(sum[1]), r.get("date")));
				(p < 2 ? assets : equities).put(new JSONObject().put("title", SECTIONS[p]).put("subLists", sub));
				int side = p < 2 ? 0 : 2;
				all[side] = all[side].add(sum[0]);
				all[side + 1] = all[side + 1].add(sum[1]);
			}
			if (assets.length() > 0) {
				assets.put(line("资产总计", money(all[0]), money(all[1]), r.get("date")).put("subLists", new JSONArray()));
			}
			if (equities.length() > 0) {
				equities.put(line("负债和所有者权益（或股东权益）总计", money(all[2]), money(all[3]), r.get("date"))
						.put("subLists", new JSONArray()));
			}
			return new JSONArray().put("OK").put(assets).put(equities);
		});
		b.on("admin/bvalue/getAppReportData.do", r -> {
			if (s.find("users", "oaUserId", r.get("userId")) == null) {
				return new JSONArray().put("ERROR").put("用户不存在");
			}
			JSONArray out = new JSONArray().put("OK");
			BigDecimal[] sums = new BigDecimal[PARTS.length];
			for (int p = 0; p < PARTS.length; p++) {
				JSONArray rows = new JSONArray();
				sums[p] = BigDecimal.ZERO;
				for (JSONObject row : part(s, r.get("time"), PARTS[p])) {
					rows.put(new JSONObject().put("name", row.getString("title")).put("amount", row.getString("endingBalance"))
							.put("amountqc", row.getString("beginningBalance")).put("bId", PARTS[p])
							.put("rId", String.valueOf(rows.length() + 1)).put("time", r.get("time")));
					sums[p] = sums[p].add(new BigDecimal(row.getString("endingBalance")));
				}
				out.put(rows);
			}
			return out.put(new JSONObject().put("ldzcTotal", money(sums[0])).put("nldzcTotal", money(sums[1]))
					.put("zcTotal", money(sums[0].add(sums[1]))).put("ldfzTotal", money(sums[2]))
					.put("nldfzTotal", money(sums[3])).put("fzTotal", money(sums[2].add(sums[3])))
					.put("ownerTotal", money(sums[4])));
		});
		b.on("admin/bvalue/getAppLRData.do", r -> {
			r.user();
			JSONArray rows = new JSONArray();
			for (JSONObject p : profit(s, r.get("date"))) {
				rows.put(new JSONObject().put("lineNumber", p.getString("lineNumber")).put("companyId", r.user().getString("companyId"))
						.put("monthAmount", p.getString("monthAmount")).put("time", r.get("date"))
						.put("psId", p.getString("lineNumber")).put("yearAmount", p.getString("yearAmount"))
						.put("title", p.getString("title")));
			}
			return new JSONArray().put("OK").put(String.valueOf(rows.length())).put(rows);
		});
		b.on("admin/bvalue/getAppReportData2.do", r -> {
			if (s.find("users", "oaUserId", r.get("userId")) == null) {
				return new JSONArray().put("ERROR").put("用户不存在");
			}
			JSONArray rows = new JSONArray();
			for (JSONObject p : profit(s, r.get("time"))) {
				rows.put(new JSONObject().put("name", p.getString("title")).put("amount", p.getString("monthAmount"))
						.put("amountqc", p.getString("yearAmount")).put("bId", "lr").put("rId", p.getString("lineNumber"))
						.put("time", r.get("time")));
			}
			return new JSONArray().put("OK").put(rows);
		});
	}

	/** A journal's rows of the month asked (yyyyMM) for the accounts whose code starts so, and its sums. */
	private static JSONArray journal(Store s, Backend.Request r, String code) throws Exception {
		r.user();
		String month = r.get("date");
		JSONArray rows = new JSONArray();
		BigDecimal in = BigDecimal.ZERO;
		BigDecimal out = BigDecimal.ZERO;
		for (JSONObject j : rows(s, "fcJournal")) {
			if (j.getString("code").startsWith(code) && j.getString("date").replace("-", "").startsWith(month) && month.length() == 6) {
				boolean get = "1".equals(j.getString("status"));
				rows.put(new JSONObject().put("status", j.getString("status")).put("date", j.getString("date"))
						.put("item", j.getString("item")).put("amountget", get ? j.getString("amount") : "0.00")
						.put("amountout", get ? "0.00" : j.getString("amount")));
				in = get ? in.add(new BigDecimal(j.getString("amount"))) : in;
				out = get ? out : out.add(new BigDecimal(j.getString("amount")));
			}
		}
		return new JSONArray().put("OK").put(String.valueOf(rows.length())).put(rows)
				.put(new JSONObject().put("getsumamounts", money(in)).put("outsumamounts", money(out)));
	}

	/** The balance sheet rows of one part for the month (yyyy-MM). */
	private static java.util.List<JSONObject> part(Store s, String month, String part) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		for (JSONObject row : rows(s, "fcBalance")) {
			if (row.getString("time").equals(month) && row.getString("part").equals(part)) {
				out.add(row);
			}
		}
		return out;
	}

	/** A balance sheet line as the app reads it: more than seven keys. */
	private static JSONObject line(String title, String begin, String end, String month) throws Exception {
		return new JSONObject().put("title", title).put("beginningBalance", begin).put("endingBalance", end)
				.put("time", month).put("lineNumber", "").put("fatherId", "").put("bsId", title).put("type", "")
				.put("companyId", "c1");
	}

	/** The profit lines of the month (yyyy-MM), each with the year's amount up to that month. */
	private static java.util.List<JSONObject> profit(Store s, String month) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		java.util.List<JSONObject> all = rows(s, "fcProfit");
		for (JSONObject p : all) {
			if (!p.getString("time").equals(month)) {
				continue;
			}
			BigDecimal year = BigDecimal.ZERO;
			for (JSONObject q : all) {
				if (q.getString("lineNumber").equals(p.getString("lineNumber")) && q.getString("time").substring(0, 4).equals(month.substring(0, 4))
						&& q.getString("time").compareTo(month) <= 0) {
					year = year.add(new BigDecimal(q.getString("monthAmount")));
				}
			}
			out.add(new JSONObject(p.toString()).put("yearAmount", money(year)));
		}
		return out;
	}

	private static java.util.List<JSONObject> rows(Store s, String table) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		JSONArray a = s.table(table);
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
