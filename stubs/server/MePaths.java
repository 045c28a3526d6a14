/*
 * Part of the stand-in for the app's backend (stubs/server): the "me" area. The topic labels
 * (edulabel/*: the catalogue is data.json "labels", a user's choice is the account's
 * eduTopicLabels), the school card (card/*), its recharge through Alipay (alipay/*) and the door
 * system's attendance (xc/getAttendanceRecord; the web app 考勤记录, archives/findkqrecordsnew, lists
 * the door records of the one its user agent names).
 *
 * Cards, payments and door records come from the school's systems, not from the app: the
 * school's own API here (school/*, no sign) issues a card (linking the holder's parents), records
 * a payment at a shop's till and a punch at the door. Alipay reports a paid order to the
 * notify_url the order names (alipay/notify), which credits the card. The maker's release system
 * (release/publish) puts out a new release that version/get then answers.
 */
package server;

import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class MePaths {
	private static final String PV = "platform,version";

	/** A school card: its holder, money, rules, and what was paid and recharged with it. */
	private static final class Card {
		final Account holder;
		double balance;
		double quotaDaily;
		/** 0 normal, 1 frozen, 2 returned, 3 void. */
		int status;
		int type;
		/** 1: spending allowed. */
		int parentControl = 1;
		/** Payment messages wanted, by parent uid ("0": the holder). */
		final Map<String, Boolean> recPayMsg = new LinkedHashMap<String, Boolean>();
		final List<JsonObject> payments = new ArrayList<JsonObject>();
		final List<JsonObject> recharges = new ArrayList<JsonObject>();

		Card(Account holder) {
			this.holder = holder;
		}
	}

	private final StandInServer s;
	/** Cards by holder uid. */
	private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	/** Goods of each payment by paymentID. */
	private final Map<String, JsonArray> goods = new LinkedHashMap<String, JsonArray>();
	/** Open Alipay orders by out_trade_no: the payer and the holder. */
	private final Map<String, String[]> orders = new LinkedHashMap<String, String[]>();
	/** Door punches by holder uid. */
	private final Map<String, List<JsonObject>> punches = new LinkedHashMap<String, List<JsonObject>>();
	private String rsaPrivate;
	private long next = 1;

	MePaths(StandInServer s, HttpApi api) {
		this.s = s;
		labelRoutes(api);
		cardRoutes(api);
		schoolRoutes(api);

		// The order's number and the merchant's keys, for the card of the one named.
		api.route("alipay/alipayinfo", "xuexinid," + PV, r -> {
			if (r.get("xuexinid").isEmpty()) {
				throw new Fail("XXBS-10014");
			}
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			synchronized (s) {
				if (c.status != 0) {
					throw new Fail("XXBS-110012");
				}
				String no = String.format("%015d", System.currentTimeMillis() * 100 + next++ % 100);
				orders.put(no, new String[] { c.holder.uid });
				JsonObject o = new JsonObject();
				o.addProperty("out_trade_no", no);
				o.addProperty("partner", "2088000000000000");
				o.addProperty("seller_id", "card@" + s.domain);
				o.addProperty("rsa_private", rsaPrivate());
				o.addProperty("notify_url", s.httpBase() + "alipay/notify");
				return o;
			}
		});

		// The maker's release system: a new release for a client name, which version/get answers.
		api.route("release/publish", null, r -> {
			JsonObject v = new JsonObject();
			v.addProperty("version", r.get("version"));
			v.addProperty("url", r.get("url"));
			v.addProperty("description", r.get("description"));
			v.addProperty("forceUpdate", "true".equals(r.get("forceUpdate")));
			synchronized (s) {
				s.data.getAsJsonObject("versions").add(r.get("name"), v);
			}
			return null;
		});

		// Alipay's word that an order was paid: the card is credited once.
		api.route("alipay/notify", null, r -> {
			synchronized (s) {
				String[] order = orders.remove(r.get("out_trade_no"));
				if (order == null || !"TRADE_SUCCESS".equals(r.get("trade_status"))) {
					throw new Fail("XXBS-110013");
				}
				// body: "Android#platform#release#model#<payer uid>#<holder uid>"
				String[] body = r.get("body").split("#");
				Account payer = body.length > 4 ? s.account(body[4]) : null;
				recharge(cards.get(order[0]), amount(r.get("total_fee")),
						payer == null ? "支付宝" : payer.s("name"));
				return null;
			}
		});
	}

	private void labelRoutes(HttpApi api) {
		// Every label, with status 1 for those the user chose.
		api.route("edulabel/getAllLabels", "xuexinid," + PV, r -> {
			Account a = existing(r.get("xuexinid"));
			synchronized (s) {
				List<String> chosen = chosen(a);
				JsonArray l = new JsonArray();
				for (JsonElement e : s.data.getAsJsonArray("labels")) {
					JsonObject o = e.getAsJsonObject().deepCopy();
					o.addProperty("status", chosen.contains(o.get("labelID").getAsString()) ? 1 : 0);
					l.add(o);
				}
				return l;
			}
		});

		// eduTopicLabelsStr: {"id": 1 added, -1 removed, 0 kept}.
		api.route("edulabel/updUserLabels", "xuexinid," + PV, r -> {
			Account a = existing(r.get("xuexinid"));
			JsonObject change;
			try {
				change = JsonParser.parseString(r.get("eduTopicLabelsStr")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail("XXBS-00001");
			}
			synchronized (s) {
				List<String> chosen = chosen(a);
				JsonArray l = new JsonArray();
				for (JsonElement e : s.data.getAsJsonArray("labels")) {
					String id = e.getAsJsonObject().get("labelID").getAsString();
					JsonElement v = change.get(id);
					int d = v == null ? 0 : v.getAsInt();
					if (d == 1 || d == 0 && chosen.contains(id)) {
						l.add(e.deepCopy());
					}
				}
				a.p.addProperty("eduTopicLabels", l.toString());
				a.touch();
				return null;
			}
		});
	}

	private void cardRoutes(HttpApi api) {
		// Balance, spending this week and month, the daily limit and what is left of it today.
		api.route("card/cardinfo", "xuexinid," + PV, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			synchronized (s) {
				double today = spent(c, startOfDay());
				JsonObject o = new JsonObject();
				o.addProperty("expendWeek", spent(c, startOfWeek()));
				o.addProperty("expendMonth", spent(c, startOfMonth()));
				o.addProperty("quotaDaily", c.quotaDaily);
				o.addProperty("quotaToday", Math.max(0, c.quotaDaily - today));
				o.addProperty("balance", c.balance);
				o.addProperty("type", c.type);
				o.addProperty("status", c.status);
				return o;
			}
		});

		// The balances of the cards the user may see: their own and their children's.
		api.route("card/getChildrenBalance", "xuexinid," + PV, r -> {
			Account a = existing(r.get("xuexinid"));
			synchronized (s) {
				JsonArray l = new JsonArray();
				for (Card c : cards.values()) {
					if (c.holder == a || isParent(a, c)) {
						JsonObject o = new JsonObject();
						o.addProperty("username", c.holder.uid);
						o.addProperty("balance", c.balance);
						l.add(o);
					}
				}
				return l;
			}
		});

		// The payments between startTime and endTime (ms), newest first.
		api.route("card/paymentlog", "xuexinid,startTime,endTime," + PV, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			long from = millis(r.get("startTime"));
			long to = millis(r.get("endTime"));
			synchronized (s) {
				JsonArray l = new JsonArray();
				for (int i = c.payments.size() - 1; i >= 0; i--) {
					long t = c.payments.get(i).get("createTime").getAsLong();
					if (t >= from && t <= to) {
						l.add(c.payments.get(i).deepCopy());
					}
				}
				return l;
			}
		});

		api.route("card/paymentDetail", "paymentID," + PV, r -> {
			synchronized (s) {
				JsonArray g = goods.get(r.get("paymentID"));
				if (g == null) {
					throw new Fail("XXBS-110014");
				}
				return g.deepCopy();
			}
		});

		// 20 recharges older than lastTime (0: the newest), newest first.
		api.route("card/rechargeLog", "xuexinid,lastTime," + PV, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			long last = millis(r.get("lastTime"));
			synchronized (s) {
				JsonArray l = new JsonArray();
				for (int i = c.recharges.size() - 1; i >= 0 && l.size() < 20; i--) {
					if (last == 0 || c.recharges.get(i).get("operatorDate").getAsLong() < last) {
						l.add(c.recharges.get(i).deepCopy());
					}
				}
				return l;
			}
		});

		// parentID 0: the holder asks.
		api.route("card/getSettings", "studentID,parentID," + PV, r -> {
			Card c = card(r.get("studentID"), "XXBS-110011");
			synchronized (s) {
				Boolean msg = c.recPayMsg.get(r.get("parentID"));
				JsonObject o = new JsonObject();
				o.addProperty("parentControl", c.parentControl);
				o.addProperty("recPayMsg", msg == null || msg);
				o.addProperty("quotaDaily", c.quotaDaily);
				return o;
			}
		});

		api.route("card/updateParentControl", "xuexinid,value," + PV, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			synchronized (s) {
				c.parentControl = HttpApi.parse(r.get("value"), c.parentControl);
				return null;
			}
		});

		api.route("card/updateRecPayMsg", "studentID,parentID,recPayMsg," + PV, r -> {
			Card c = card(r.get("studentID"), "XXBS-110011");
			synchronized (s) {
				c.recPayMsg.put(r.get("parentID"), "1".equals(r.get("recPayMsg")) || "true".equals(r.get("recPayMsg")));
				return null;
			}
		});

		api.route("card/updateQuotaDaily", "xuexinid,quotaDaily," + PV, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			double q = amount(r.get("quotaDaily"));
			synchronized (s) {
				c.quotaDaily = q;
				return null;
			}
		});

		// The door punches between startTime and endTime (ms), newest first.
		api.route("xc/getAttendanceRecord", "xuexinid," + PV, r -> {
			Account a = existing(r.get("xuexinid"));
			long from = millis(r.get("startTime"));
			long to = millis(r.get("endTime"));
			synchronized (s) {
				JsonArray l = new JsonArray();
				List<JsonObject> p = punches.containsKey(a.uid) ? punches.get(a.uid) : new ArrayList<JsonObject>();
				for (int i = p.size() - 1; i >= 0; i--) {
					long t = p.get(i).get("time").getAsLong();
					if (t >= from && t <= to) {
						l.add(p.get(i).deepCopy());
					}
				}
				return l;
			}
		});

		// 考勤记录: the user's door punches, newest first.
		api.server.createContext("/bizserver/archives/findkqrecordsnew", ex -> {
			String uid = HttpApi.webUser(ex);
			StringBuilder b = new StringBuilder("<table>");
			synchronized (s) {
				List<JsonObject> p = punches.containsKey(uid) ? punches.get(uid) : new ArrayList<JsonObject>();
				for (int i = p.size() - 1; i >= 0; i--) {
					b.append("<tr><td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.get(i).get("time").getAsLong())))
							.append("</td><td>").append(p.get(i).get("io").getAsInt() == 1 ? "进门" : "出门").append("</td></tr>");
				}
			}
			HttpApi.sendPage(ex, 200, "考勤记录", b.append("</table>"));
		});
	}

	private void schoolRoutes(HttpApi api) {
		// A card for xuexinid (balance, quotaDaily, status, type), linked to the parents named
		// (comma-separated uids) as family; the holder and the parents hear of it (bindCard).
		api.route("school/card/issue", null, r -> {
			Account a = existing(r.get("xuexinid"));
			List<String> told = new ArrayList<String>();
			told.add(a.uid);
			String cardID = "C" + a.uid;
			synchronized (s) {
				Card c = new Card(a);
				c.balance = amount(r.get("balance"));
				c.quotaDaily = amount(r.get("quotaDaily"));
				c.status = HttpApi.parse(r.get("status"), 0);
				c.type = HttpApi.parse(r.get("type"), 0);
				cards.put(a.uid, c);
				a.p.addProperty("cardID", cardID);
				a.touch();
				for (String p : r.get("parents").split(",")) {
					if (!p.trim().isEmpty()) {
						Account parent = existing(p.trim());
						JsonObject link = new JsonObject();
						link.addProperty("studentID", a.uid);
						link.addProperty("parentID", parent.uid);
						link.addProperty("relation", "1");
						link.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
						link.addProperty("cardID", cardID);
						parent.students.add(link);
						a.parents.add(link.deepCopy());
						parent.touch();
						told.add(parent.uid);
					}
				}
			}
			for (String uid : told) {
				s.sendAccountNotice(uid, "bindCard", cardID, "校园卡" + cardID + "已开通");
			}
			JsonObject o = new JsonObject();
			o.addProperty("cardID", cardID);
			return o;
		});

		// A payment at a shop's till: goods "name:price:quantity;…", at time (ms, default now).
		// Refused when the card is not normal, spending is off, or the money or today's limit
		// would not cover it.
		api.route("school/card/pay", null, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			JsonArray g = new JsonArray();
			double sum = 0;
			for (String item : r.get("goods").split(";")) {
				String[] f = item.split(":");
				JsonObject o = new JsonObject();
				o.addProperty("goodsName", f[0]);
				o.addProperty("price", amount(f[1]));
				o.addProperty("quantity", f.length > 2 ? HttpApi.parse(f[2], 1) : 1);
				o.addProperty("goodsImg", "");
				sum += amount(f[1]) * o.get("quantity").getAsInt();
				g.add(o);
			}
			long time = r.has("time") ? millis(r.get("time")) : System.currentTimeMillis();
			synchronized (s) {
				if (c.status != 0 || c.parentControl != 1) {
					throw new Fail("XXBS-110012");
				}
				if (sum > c.balance || c.quotaDaily > 0 && spent(c, startOfDay()) + sum > c.quotaDaily) {
					throw new Fail("XXBS-110015");
				}
				c.balance -= sum;
				String id = String.valueOf(next++);
				goods.put(id, g);
				JsonObject p = new JsonObject();
				p.addProperty("paymentID", id);
				p.addProperty("amount", sum);
				p.addProperty("createTime", time);
				p.addProperty("goodsImg", "");
				p.addProperty("goodsID", g.get(0).getAsJsonObject().get("goodsName").getAsString());
				p.addProperty("goodsName", g.get(0).getAsJsonObject().get("goodsName").getAsString());
				p.addProperty("shopName", r.get("shop"));
				p.addProperty("shopAvatar", "");
				c.payments.add(p);
				// told to the holder ("0") and each linked parent unless they turned it off
				List<String> to = new ArrayList<String>();
				if (!Boolean.FALSE.equals(c.recPayMsg.get("0"))) {
					to.add(c.holder.uid);
				}
				for (JsonElement l : c.holder.parents) {
					String u = l.getAsJsonObject().get("parentID").getAsString();
					if (!Boolean.FALSE.equals(c.recPayMsg.get(u))) {
						to.add(u);
					}
				}
				s.publicChat.paid(to, c.holder, r.get("shop"), g, sum, c.balance);
				JsonObject o = new JsonObject();
				o.addProperty("paymentID", id);
				return o;
			}
		});

		// Money paid in at the school's counter by operator.
		api.route("school/card/recharge", null, r -> {
			Card c = card(r.get("xuexinid"), "XXBS-110011");
			double money = amount(r.get("amount"));
			synchronized (s) {
				recharge(c, money, r.get("operator"));
				return null;
			}
		});

		// A punch at the school's door: io 1 in, 2 out, at time (ms, default now).
		api.route("school/door/punch", null, r -> {
			Account a = existing(r.get("xuexinid"));
			synchronized (s) {
				JsonObject o = new JsonObject();
				o.addProperty("name", a.s("name"));
				o.addProperty("avatar", a.s("avatar"));
				o.addProperty("io", HttpApi.parse(r.get("io"), 1));
				o.addProperty("time", r.has("time") ? millis(r.get("time")) : System.currentTimeMillis());
				punches.computeIfAbsent(a.uid, k -> new ArrayList<JsonObject>()).add(o);
				return null;
			}
		});
	}

	// ---- helpers ----

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}

	private Card card(String uid, String none) throws Fail {
		synchronized (s) {
			Card c = cards.get(existing(uid).uid);
			if (c == null) {
				throw new Fail(none);
			}
			return c;
		}
	}

	private static boolean isParent(Account a, Card c) {
		for (JsonElement e : c.holder.parents) {
			if (a.uid.equals(e.getAsJsonObject().get("parentID").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private void recharge(Card c, double money, String operator) {
		c.balance += money;
		JsonObject o = new JsonObject();
		o.addProperty("avatar", c.holder.s("avatar"));
		o.addProperty("operateAmount", money);
		o.addProperty("operator", operator);
		o.addProperty("operatorDate", String.valueOf(System.currentTimeMillis()));
		o.addProperty("username", c.holder.s("name"));
		c.recharges.add(o);
	}

	/** The label ids in the account's eduTopicLabels. */
	private static List<String> chosen(Account a) {
		List<String> ids = new ArrayList<String>();
		String json = a.s("eduTopicLabels");
		if (json.startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				ids.add(e.getAsJsonObject().get("labelID").getAsString());
			}
		}
		return ids;
	}

	private static double spent(Card c, long since) {
		double sum = 0;
		for (JsonObject p : c.payments) {
			if (p.get("createTime").getAsLong() >= since) {
				sum += p.get("amount").getAsDouble();
			}
		}
		return sum;
	}

	private static double amount(String v) throws Fail {
		try {
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new Fail("XXBS-00001");
		}
	}

	private static long millis(String v) throws Fail {
		try {
			return v.isEmpty() ? 0 : Long.parseLong(v);
		} catch (NumberFormatException e) {
			throw new Fail("XXBS-00001");
		}
	}

	private static long startOfDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Monday 00:00 of this week. */
	private static long startOfWeek() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startOfDay());
		int day = c.get(Calendar.DAY_OF_WEEK);
		c.add(Calendar.DAY_OF_MONTH, -(day == Calendar.SUNDAY ? 6 : day - Calendar.MONDAY));
		return c.getTimeInMillis();
	}

	private static long startOfMonth() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startOfDay());
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/** The merchant's RSA key (PKCS#8, Base64), made once. */
	private synchronized String rsaPrivate() {
		if (rsaPrivate == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				rsaPrivate = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return rsaPrivate;
	}
}
