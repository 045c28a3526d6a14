/*
 * Part of the stand-in for the app's backend (stubs/server): answer-card marking.
 * A paper (its code, name, the id its cards' QR code holds, the card layout code for the
 * recognition library, the answer key with each question's points, and the most points of each
 * subjective question) is created by exam/addPaper, as the backend's own web side would.
 * qr/getqrcontent names the paper of a card's QR code; zss/exam/scanscores scores a card's
 * answers against the key and keeps the result as a record (a later one of the same student and
 * paper replaces it); bizserver/exam/historyInfo?recordId= is the record's page, and the web app
 * 成绩查询 (archives/findarrecordsnew) lists the records of the one its user agent names.
 */
package server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class ScanPaths {
	private static final class Paper {
		String code, name, qrId, cardCode;
		/** question → {answer, points} */
		final Map<String, String[]> key = new LinkedHashMap<String, String[]>();
		/** subjective question → most points */
		final Map<String, Integer> subjective = new LinkedHashMap<String, Integer>();
	}

	private final StandInServer s;
	private final Map<String, Paper> papers = new LinkedHashMap<String, Paper>();
	private final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();
	private long nextRecord = 1;

	ScanPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// answerKey "1,A,2;2,B,2;3,AC,3" (question, answer, points); subjective "4,10" (question,
		// most points).
		api.route("exam/addPaper", "paperCode,qrId,platform,version", r -> {
			if (r.get("paperCode").isEmpty() || r.get("qrId").isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			Paper p = new Paper();
			p.code = r.get("paperCode");
			p.name = r.get("paperName");
			p.qrId = r.get("qrId");
			p.cardCode = r.get("cardCode");
			for (String[] one : rows(r.get("answerKey"))) {
				p.key.put(one[0], new String[] { one[1], one[2] });
			}
			for (String[] one : rows(r.get("subjective"))) {
				p.subjective.put(one[0], HttpApi.parse(one[1], 0));
			}
			synchronized (this) {
				papers.put(p.code, p);
			}
			return null;
		});

		// {paperCode, paperName, cardCode} of the paper whose cards carry this QR code.
		api.route("qr/getqrcontent", "qrId,platform,version", r -> {
			synchronized (this) {
				for (Paper p : papers.values()) {
					if (p.qrId.equals(r.get("qrId"))) {
						JsonObject o = new JsonObject();
						o.addProperty("paperCode", p.code);
						o.addProperty("paperName", p.name);
						o.addProperty("cardCode", p.cardCode);
						return o;
					}
				}
			}
			throw new Fail("XXBS-10040");
		});

		// answerResult {paperCode, xuexinid, ansResult: "{q: answer, q: "score$url", branch}"}.
		api.route("zss/exam/scanscores", "operName,platform,version", r -> {
			JsonObject card;
			JsonObject ans;
			try {
				card = JsonParser.parseString(r.get("answerResult")).getAsJsonObject();
				ans = JsonParser.parseString(card.get("ansResult").getAsString()).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail("XXBS-10001");
			}
			Account student = s.account(str(card, "xuexinid"));
			if (student == null) {
				throw new Fail("XXBS-10013");
			}
			synchronized (this) {
				Paper p = papers.get(str(card, "paperCode"));
				if (p == null) {
					throw new Fail("XXBS-10040");
				}
				int total = 0;
				for (Map.Entry<String, String[]> q : p.key.entrySet()) {
					if (q.getValue()[0].equalsIgnoreCase(str(ans, q.getKey()))) {
						total += HttpApi.parse(q.getValue()[1], 0);
					}
				}
				for (Map.Entry<String, Integer> q : p.subjective.entrySet()) {
					String mark = str(ans, q.getKey()).split("\\$")[0].replace("!", "");
					total += Math.min(q.getValue(), HttpApi.parse(mark, 0));
				}
				String id = null;
				for (JsonObject old : records.values()) {
					if (str(old, "welbelorId").equals(student.uid) && str(old, "paperCode").equals(p.code)) {
						id = str(old, "recordId");
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("recordId", id == null ? String.valueOf(nextRecord++) : id);
				o.addProperty("welbelorId", student.uid);
				o.addProperty("answerName", student.s("name"));
				o.addProperty("paperCode", p.code);
				o.addProperty("tatalScores", String.valueOf(total));
				o.add("ansResult", ans);
				o.addProperty("operName", r.get("operName"));
				records.put(str(o, "recordId"), o);
				JsonObject out = o.deepCopy();
				out.remove("ansResult");
				out.remove("operName");
				return out;
			}
		});

		api.server.createContext("/bizserver/exam/historyInfo", this::historyInfo);

		// 成绩查询: the user's records, each paper with its total.
		api.server.createContext("/bizserver/archives/findarrecordsnew", ex -> {
			String uid = HttpApi.webUser(ex);
			StringBuilder b = new StringBuilder("<table>");
			synchronized (this) {
				for (JsonObject o : records.values()) {
					if (str(o, "welbelorId").equals(uid)) {
						b.append("<tr><td>").append(papers.get(str(o, "paperCode")).name).append("</td><td>")
								.append(str(o, "tatalScores")).append("</td></tr>");
					}
				}
			}
			HttpApi.sendPage(ex, 200, "成绩查询", b.append("</table>"));
		});
	}

	/** The record's page: the paper, the student, the total, and each question's answer. */
	private void historyInfo(HttpExchange ex) throws IOException {
		String id = HttpApi.form(ex.getRequestURI().getRawQuery()).get("recordId");
		StringBuilder b = new StringBuilder();
		int status = 200;
		synchronized (this) {
			JsonObject o = id == null ? null : records.get(id);
			Paper p = o == null ? null : papers.get(str(o, "paperCode"));
			if (p == null) {
				status = 404;
				b.append("<p>没有这份阅卷记录</p>");
			} else {
				b.append("<h1>").append(p.name).append("</h1><p>").append(str(o, "answerName")).append(" (")
						.append(str(o, "welbelorId")).append(")</p><p>总分 ").append(str(o, "tatalScores"))
						.append("</p><table>");
				for (Map.Entry<String, JsonElement> q : o.getAsJsonObject("ansResult").entrySet()) {
					if (!q.getKey().equals("branch")) {
						String[] key = p.key.get(q.getKey());
						b.append("<tr><td>").append(q.getKey()).append("</td><td>")
								.append(q.getValue().getAsString().split("\\$")[0]).append("</td><td>")
								.append(key == null ? "" : key[0]).append("</td></tr>");
					}
				}
				b.append("</table>");
			}
		}
		HttpApi.sendPage(ex, status, null, b);
	}

	private static String[][] rows(String v) {
		if (v.isEmpty()) {
			return new String[0][];
		}
		String[] rows = v.split(";");
		String[][] out = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			out[i] = (rows[i] + ",,").split(",", -1);
		}
		return out;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
