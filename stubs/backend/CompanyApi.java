package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's company area: the company's licence, bank account, billing details and tax
 * kinds with their pictures (admin/...), receipt handover records and their uploaded receipts
 * (fc/cancellation, fc/credential), loan applications (admin/loan), the document archive
 * (fc/document) and the news pages (news/, files beside this one).
 * A handover record's state: "1" waiting for handover, "2" handed over, "3" finished, "4" not passed;
 * its status is the way: "1" on the spot, "2" by mail, "" not chosen yet.
 */
class CompanyApi {

	static void register(final Backend b) throws Exception {
		final Store s = b.store;
		// Seeded receipts and company records have no picture bytes in seed.json: they get one here.
		JSONArray creds = s.table("credentials");
		for (int i = 0; i < creds.length(); i++) {
			JSONObject c = creds.getJSONObject(i);
			if (!c.has("data")) {
				c.put("type", "image/png").put("data", Base64.getEncoder().encodeToString(png(c.getString("credentialId"))));
			}
		}
		info(b, "admin/compnaybusinesslicense/", "licences", "cId");
		info(b, "admin/bank/", "bankAccounts", "bId");
		info(b, "admin/kai/", "billingInfos", "kId");
		info(b, "admin/shui/", "taxKinds", "tId");

		b.on("fc/cancellation/search.do", r -> {
			r.user();
			String from = r.get("begintime"), to = r.get("endtime");
			JSONArray rows = new JSONArray();
			JSONArray a = s.table("handovers");
			for (int i = a.length() - 1; i >= 0; i--) {
				JSONObject h = a.getJSONObject(i);
				String month = h.getString("uploadAt").length() < 7 ? "" : h.getString("uploadAt").substring(0, 7);
				if (h.getString("userId").equals(r.get("userId")) && month.compareTo(from) >= 0 && month.compareTo(to) <= 0
						&& (r.get("itemId").isEmpty() || r.get("itemId").equals(h.getString("itemId")))) {
					JSONObject item = s.find("items", "Id", h.getString("itemId"));
					rows.put(new JSONObject().put("cId", h.getString("cId")).put("itemId", h.getString("itemId"))
							.put("itemName", item == null ? "默认项目" : item.getString("itemName"))
							.put("state", h.getString("state")).put("status", h.getString("status"))
							.put("uploadAt", h.getString("uploadAt")).put("memo", h.getString("memo"))
							.put("credentialcIds", h.getJSONArray("credentialIds")));
				}
			}
			return new JSONArray().put("OK").put(String.valueOf(rows.length())).put(rows);
		});
		b.on("fc/cancellation/create.do", r -> {
			JSONObject u = r.user();
			JSONObject h = new JSONObject().put("cId", s.newId()).put("userId", u.getString("oaUserId"))
					.put("memo", r.get("memo")).put("itemId", "0").put("state", "1").put("status", "")
					.put("uploadAt", today()).put("credentialIds", new JSONArray());
			s.table("handovers").put(h);
			return new JSONArray().put("OK").put(h.getString("cId"));
		});
		b.on("fc/cancellation/updatestate.do", r -> {
			JSONObject u = r.user();
			JSONObject h = s.find("handovers", "cId", r.get("cId"));
			if (h == null || !h.getString("userId").equals(u.getString("oaUserId"))) {
				return new JSONArray().put("ERROR").put("票据记录不存在");
			}
			if (!"1".equals(h.getString("state"))) {
				return new JSONArray().put("ERROR").put("该票据已经交接");
			}
			h.put("state", r.get("state")).put("status", r.get("status"));
			return new JSONArray().put("OK");
		});
		// One receipt picture of record cId; the first of a form (no nosave "1") also files the form.
		b.on("fc/credential/uploadnew2.do", r -> {
			JSONObject u = r.user();
			JSONObject h = s.find("handovers", "cId", r.get("cId"));
			if (h == null || !h.getString("userId").equals(u.getString("oaUserId"))) {
				return new JSONArray().put("ERROR").put("票据记录不存在");
			}
			if (r.files.isEmpty()) {
				return new JSONArray().put("ERROR").put("请选择票据");
			}
			synchronized (s) {
				if (!"1".equals(r.get("nosave"))) {
					Date day = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(r.get("time"));
					h.put("itemId", r.get("itemId")).put("memo", r.get("memo1"))
							.put("uploadAt", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day));
				}
				for (Object[] f : r.files) {
					String id = s.newId();
					String name = (String) f[0];
					s.table("credentials").put(new JSONObject().put("credentialId", id).put("cId", h.getString("cId"))
							.put("type", name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg")
							.put("data", Base64.getEncoder().encodeToString((byte[]) f[1])));
					h.getJSONArray("credentialIds").put(id);
				}
			}
			return new JSONArray().put("OK").put(h.getString("cId"));
		});
		b.on("fc/credential/download.do", r -> {
			r.user();
			JSONObject c = s.find("credentials", "credentialId", r.get("credentialId"));
			return new Backend.Reply(c == null ? null : Base64.getDecoder().decode(c.getString("data")),
					c == null ? "text/plain" : c.getString("type"));
		});

		b.on("admin/loan/addLoan.do", r -> {
			r.user();
			double amount = r.get("loanamount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.get("loanamount")) : 0;
			if (amount <= 0 || amount > 500000) {
				return new JSONArray().put("ERROR").put("贷款金额不符合要求");
			}
			JSONObject loan = new JSONObject().put("loanId", s.newId()).put("createAt", today());
			for (String k : new String[] { "loanamount", "loandeadline", "loanpurpose", "loanman", "loanclass" }) {
				loan.put(k, r.get(k));
			}
			s.table("loans").put(loan);
			return new JSONArray().put("OK").put(loan.getString("loanId"));
		});

		b.on("fc/document/search.do", r -> {
			JSONObject u = r.user();
			JSONArray rows = new JSONArray();
			JSONArray a = s.table("documents");
			for (int i = 0; i < a.length(); i++) {
				JSONObject d = a.getJSONObject(i);
				if (d.getString("companyId").equals(u.getString("companyId"))
						&& d.getString("rootType").equals(r.get("rootType"))
						&& d.getString("categoryId").equals(r.get("categoryId"))
						&& d.getString("documentYear").equals(r.get("documentYear"))
						&& (r.get("documentMonth").isEmpty() || d.getString("documentMonth").equals(r.get("documentMonth")))) {
					JSONObject o = new JSONObject();
					for (String k : new String[] { "documentId", "documentFile", "documentName", "documentYear", "documentMonth" }) {
						o.put(k, d.getString(k));
					}
					rows.put(o);
				}
			}
			return new JSONArray().put("OK").put(String.valueOf(rows.length())).put(rows);
		});
		b.on("fc/document/download.do", r -> {
			JSONObject u = r.user();
			JSONObject d = s.find("documents", "documentId", r.get("documentId"));
			if (d == null || !d.getString("companyId").equals(u.getString("companyId"))) {
				return new Backend.Reply(null, "text/plain");
			}
			return new Backend.Reply(pdf(d.getString("documentFile")), "application/pdf");
		});

		for (String page : new String[] { "index.html", "vat.html" }) {
			InputStream in = CompanyApi.class.getResourceAsStream("news/" + page);
			final byte[] html = Backend.readAll(in);
			in.close();
			b.on("news/" + page, r -> new Backend.Reply(html, "text/html; charset=UTF-8"));
		}
	}

	/** list.do: the company's record of that table; download.do?idKey=: its picture. */
	private static void info(Backend b, String path, final String table, final String idKey) {
		final Store s = b.store;
		b.on(path + "list.do", r -> {
			r.user();
			JSONObject o = s.find(table, "companyId", r.get("companyId"));
			if (o == null) {
				return new JSONArray().put("ERROR").put("没有该公司的信息");
			}
			o = new JSONObject(o.toString());
			o.remove("companyId");
			if ("licences".equals(table)) {
				o.put("name", s.data.getJSONObject("company").getString("name"));
			}
			return new JSONArray().put("OK").put(o);
		});
		b.on(path + "download.do", r -> {
			JSONObject o = s.find(table, idKey, r.get(idKey));
			return new Backend.Reply(o == null ? null : png(table + o.getString(idKey)), "image/png");
		});
	}

	/** A small real PNG whose colours follow the seed text. */
	static byte[] png(String seed) throws Exception {
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 96, 64);
		g.setColor(new Color(seed.hashCode() & 0x7f7f7f));
		g.fillRect(8, 8, 80, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A one-page PDF that reads the line (ASCII). */
	static byte[] pdf(String line) throws Exception {
		String text = "BT /F1 14 Tf 40 780 Td (" + line + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format(Locale.US, "%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int start = sb.length();
		sb.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return sb.toString().getBytes("US-ASCII");
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
