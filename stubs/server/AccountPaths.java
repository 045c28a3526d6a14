/*
 * Part of the stand-in for the app's backend (stubs/server): the account paths under
 * bizserver/ (start, registration, profile, login log, codes and passwords, release, roster).
 * Each takes the fields and sign the app sends and answers the fields the app reads.
 */
package server;

import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.HttpApi.Fail;
import server.HttpApi.Req;
import server.StandInServer.Account;
import server.StandInServer.Code;
import server.StandInServer.RosterItem;

final class AccountPaths {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	private static final String PV = "platform,version";

	private final StandInServer s;

	AccountPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// Launch images: the ones data.json lists (none: the splash keeps its own).
		api.route("sys/si", "platform,device,scale,version", r -> {
			JsonObject o = new JsonObject();
			o.add("imgs", s.data.getAsJsonArray("launchImages"));
			return o;
		});

		// By uid, bound mobile or bound email.
		api.route("usercenter/search", "key," + PV, r -> {
			if (r.get("key").isEmpty()) {
				throw new Fail("XXBS-10011");
			}
			return pub(existing(s.find(r.get("key"))));
		});

		api.route("usercenter/userinfo", "xuexinid,modificationDate," + PV, r -> {
			JsonObject o = pub(existing(s.account(r.get("xuexinid"))));
			o.addProperty("remark", "");
			return o;
		});

		api.route("usercenter/userdetail", "xuexinid," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			synchronized (s) {
				JsonObject o = a.p.deepCopy();
				o.addProperty("username", a.uid);
				o.add("classes", a.classes.deepCopy());
				o.add("students", a.students.deepCopy());
				o.add("parents", a.parents.deepCopy());
				return o;
			}
		});

		// The registration code; mode=1 asks for a voice call instead of an SMS.
		api.route("usercenter/getvcode", PV, r -> {
			String mobile = r.get("mobile");
			if (!MOBILE.matcher(mobile).matches()) {
				throw new Fail("XXBS-10028");
			}
			if (s.find(mobile) != null) {
				throw new Fail("XXBS-10029");
			}
			boolean voice = "1".equals(r.get("mode"));
			s.newCode("reg:" + mobile, mobile, voice ? "voice" : "sms", mobile);
			JsonObject o = new JsonObject();
			o.addProperty("voiceNumber", voice ? s.data.get("voiceNumber").getAsString() : "");
			return o;
		});

		api.route("usercenter/testvcode", PV, r -> {
			String mobile = r.get("mobile");
			take("reg:" + mobile, r.get("vcode"));
			synchronized (s) {
				s.verifiedMobiles.add(mobile);
			}
			JsonObject o = new JsonObject();
			o.addProperty("mobile", mobile);
			return o;
		});

		api.route("usercenter/register", "name,plainPassword," + PV, r -> {
			if (r.get("name").isEmpty()) {
				throw new Fail("XXBS-10002");
			}
			if (r.get("plainPassword").isEmpty()) {
				throw new Fail("XXBS-10003");
			}
			String mobile = r.get("mobile");
			synchronized (s) {
				if (!mobile.isEmpty()) {
					if (s.find(mobile) != null) {
						throw new Fail("XXBS-10029");
					}
					if (!s.verifiedMobiles.contains(mobile)) {
						throw new Fail("XXBS-10020");
					}
				}
				checkRegion(r.get("province"), r.get("city"));
				Account a = s.newAccount();
				a.md5 = StandInServer.md5(r.get("plainPassword"));
				for (String k : new String[] { "country", "district", "gender", "avatar", "artwork", "signature",
						"email", "sno", "cardID", "unitID", "workUnit", "title", "eduTopicLabels" }) {
					a.p.addProperty(k, "");
				}
				a.p.addProperty("name", r.get("name"));
				a.p.addProperty("mobile", mobile);
				a.p.addProperty("bindingMobile", mobile.isEmpty() ? "0" : "1");
				a.p.addProperty("bindingEmail", "0");
				a.p.addProperty("province", r.get("province"));
				a.p.addProperty("city", r.get("city"));
				a.p.addProperty("role", HttpApi.parse(r.get("role"), 0));
				a.p.addProperty("phase", HttpApi.parse(r.get("phase"), 0));
				a.p.addProperty("subject", HttpApi.parse(r.get("subject"), 0));
				a.p.addProperty("effectValue", 0);
				a.p.addProperty("sl", "0");
				a.touch();
				s.verifiedMobiles.remove(mobile);
				JsonObject o = new JsonObject();
				o.addProperty("xuexinid", a.uid);
				return o;
			}
		});

		// Region, role with phase or subject, title, work unit: whichever are sent.
		api.route("usercenter/replenishuserinfo", "xuexinid," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			synchronized (s) {
				if (r.has("province") || r.has("city")) {
					checkRegion(r.get("province"), r.get("city"));
					a.p.addProperty("province", r.get("province"));
					a.p.addProperty("city", r.get("city"));
				}
				for (String k : new String[] { "role", "phase", "subject" }) {
					if (r.has(k)) {
						a.p.addProperty(k, HttpApi.parse(r.get(k), 0));
					}
				}
				for (String k : new String[] { "title", "unitID", "workUnit" }) {
					if (r.has(k)) {
						a.p.addProperty(k, r.get(k));
					}
				}
				a.touch();
			}
			JsonObject o = new JsonObject();
			o.addProperty("xuexinid", a.uid);
			return o;
		});

		// One or more profile fields; the avatar comes with its original (artwork).
		api.route("usercenter/update", "username," + PV, r -> {
			Account a = existing(s.account(r.get("username")));
			if (r.has("name") && r.get("name").isEmpty()) {
				throw new Fail("XXBS-10002");
			}
			if ((r.has("avatar") || r.has("artwork")) && (r.get("avatar").isEmpty() || r.get("artwork").isEmpty())) {
				throw new Fail("XXBS-10016");
			}
			synchronized (s) {
				for (String k : new String[] { "name", "avatar", "artwork", "gender", "signature", "district", "country" }) {
					if (r.has(k)) {
						a.p.addProperty(k, r.get(k));
					}
				}
				a.touch();
			}
			return null;
		});

		api.route("usercenter/loginlog", "xuexinid,os,osVersion,clientVersion,deviceID", r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			JsonObject rec = new JsonObject();
			for (String k : r.f.keySet()) {
				if (!k.equals("sign")) {
					rec.addProperty(k, r.get(k));
				}
			}
			synchronized (s) {
				a.loginLog.add(rec);
			}
			return null;
		});

		securityRoutes(api);

		// The release for this client name (data.json "versions").
		api.route("version/get", "name," + PV, r -> {
			JsonElement v = s.data.getAsJsonObject("versions").get(r.get("name"));
			if (v == null) {
				throw new Fail("XXBS-00011");
			}
			return v.deepCopy();
		});

		// The friends: every roster entry with a subscription, with their profiles.
		api.route("roster/list", "xuexinid,rosterVersion," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			synchronized (s) {
				JsonArray l = new JsonArray();
				for (Map.Entry<String, RosterItem> e : a.roster.entrySet()) {
					Account f = s.account(e.getKey());
					if (f == null || e.getValue().sub.equals("none")) {
						continue;
					}
					JsonObject o = pub(f);
					o.addProperty("subscription", e.getValue().sub);
					o.addProperty("nick", e.getValue().name);
					o.addProperty("tabs", f.s("eduTopicLabels"));
					l.add(o);
				}
				JsonObject o = new JsonObject();
				o.addProperty("version", a.rosterVersion);
				o.add("roster", l);
				return o;
			}
		});
	}

	private void securityRoutes(HttpApi api) {
		String sec = "usercenter/security/";

		// Password reset: a code to the account's bound mobile or email.
		api.route(sec + "sendPwdVCodeByMobile", "mobile," + PV, r -> {
			Account a = s.find(r.get("mobile"));
			if (a == null || !r.get("mobile").equals(a.s("mobile"))) {
				throw new Fail("XXBS-10031");
			}
			s.newCode("pwd:" + a.uid, a.uid, "sms", a.s("mobile"));
			return uidResult(a);
		});
		api.route(sec + "sendPwdVCodeByEmail", "email," + PV, r -> {
			String email = r.get("email");
			if (!EMAIL.matcher(email).matches()) {
				throw new Fail("XXBS-10018");
			}
			Account a = s.find(email);
			if (a == null || !email.equalsIgnoreCase(a.s("email")) || !"1".equals(a.s("bindingEmail"))) {
				throw new Fail("XXBS-10023");
			}
			s.newCode("pwd:" + a.uid, a.uid, "email", a.s("email"));
			return uidResult(a);
		});
		api.route(sec + "verifyPwdVCode", "xuexinid,vCode," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			check("pwd:" + a.uid, r.get("vCode"));
			JsonObject o = uidResult(a);
			o.addProperty("vCode", r.get("vCode"));
			return o;
		});
		api.route(sec + "setPwdByVCode", "xuexinid,vCode,password," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			if (r.get("password").isEmpty()) {
				throw new Fail("XXBS-10003");
			}
			take("pwd:" + a.uid, r.get("vCode"));
			synchronized (s) {
				a.md5 = r.get("password").toLowerCase();
			}
			return uidResult(a);
		});

		// Binding a mobile: a code to the new number, then the check binds it.
		api.route(sec + "sendMobileVCode", "xuexinid,mobile," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			String mobile = r.get("mobile");
			if (!MOBILE.matcher(mobile).matches()) {
				throw new Fail("XXBS-10028");
			}
			Account other = s.find(mobile);
			if (other != null && other != a) {
				throw new Fail("XXBS-10029");
			}
			s.newCode("mobile:" + a.uid, mobile, "sms", mobile);
			return uidResult(a);
		});
		api.route(sec + "verifyMobileVCode", "xuexinid,vCode," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			Code c = take("mobile:" + a.uid, r.get("vCode"));
			synchronized (s) {
				a.p.addProperty("mobile", c.target);
				a.p.addProperty("bindingMobile", "1");
				a.touch();
			}
			JsonObject o = uidResult(a);
			o.addProperty("mobile", c.target);
			return o;
		});

		// Binding an email: a mail with a code and a link; opening the link binds it and the
		// app hears of it by the emailBound notice.
		api.route(sec + "sendEmailVCode", "xuexinid,email," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			String email = r.get("email");
			if (!EMAIL.matcher(email).matches()) {
				throw new Fail("XXBS-10018");
			}
			Account other = s.find(email);
			if (other != null && other != a && "1".equals(other.s("bindingEmail"))) {
				throw new Fail("XXBS-10022");
			}
			synchronized (s) {
				if ("1".equals(a.s("bindingEmail"))) {
					throw new Fail("XXBS-10024");
				}
				a.p.addProperty("bindingEmail", "-1");
			}
			s.newCode("email:" + a.uid, a.uid + "|" + email, "email", email);
			return uidResult(a);
		});
		api.route(sec + "verifyEmail", null, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			Code c = take("email:" + a.uid, r.get("vCode"));
			String email = c.target.substring(c.target.indexOf('|') + 1);
			synchronized (s) {
				a.p.addProperty("email", email);
				a.p.addProperty("bindingEmail", "1");
				a.touch();
			}
			s.sendAccountNotice(a.uid, "emailBound", email, "您已成功绑定邮箱" + email);
			JsonObject o = uidResult(a);
			o.addProperty("email", email);
			return o;
		});

		// Unbinding the email or the mobile; one of the two must stay.
		api.route(sec + "unBinding", "xuexinid,type," + PV, r -> {
			Account a = existing(s.account(r.get("xuexinid")));
			String type = r.get("type");
			if (type.isEmpty()) {
				throw new Fail("XXBS-10025");
			}
			boolean email = type.equals("email");
			synchronized (s) {
				boolean hasEmail = "1".equals(a.s("bindingEmail"));
				boolean hasMobile = "1".equals(a.s("bindingMobile"));
				if (email ? !hasEmail : !hasMobile) {
					throw new Fail(email ? "XXBS-10034" : "XXBS-10032");
				}
				if (email ? !hasMobile : !hasEmail) {
					throw new Fail("XXBS-10036");
				}
				a.p.addProperty(email ? "email" : "mobile", "");
				a.p.addProperty(email ? "bindingEmail" : "bindingMobile", "0");
				a.touch();
			}
			return uidResult(a);
		});
	}

	// ---- helpers ----

	private static Account existing(Account a) throws Fail {
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}

	private static JsonObject uidResult(Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("xuexinid", a.uid);
		return o;
	}

	/** What search and userinfo show of someone. */
	private JsonObject pub(Account a) {
		synchronized (s) {
			JsonObject o = new JsonObject();
			o.addProperty("xuexinid", a.uid);
			for (String k : new String[] { "name", "province", "city", "district", "country", "gender", "avatar",
					"artwork", "signature", "mobile", "modificationDate", "workUnit", "title" }) {
				o.addProperty(k, a.s(k));
			}
			JsonElement ev = a.p.get("effectValue");
			o.addProperty("effectValue", ev == null ? 0 : ev.getAsInt());
			return o;
		}
	}

	/** Checks a code without using it up: 10019 empty, 10020 none sent, 10021 wrong. */
	private Code check(String purpose, String code) throws Fail {
		if (code.isEmpty()) {
			throw new Fail("XXBS-10019");
		}
		synchronized (s) {
			Code c = s.codes.get(purpose);
			if (c == null) {
				throw new Fail("XXBS-10020");
			}
			if (!c.code.equals(code)) {
				throw new Fail("XXBS-10021");
			}
			return c;
		}
	}

	/** Checks a code and uses it up. */
	private Code take(String purpose, String code) throws Fail {
		synchronized (s) {
			Code c = check(purpose, code);
			s.codes.remove(purpose);
			return c;
		}
	}

	/** The province and the city (or, for a municipality, the district) from data.json's regions. */
	private void checkRegion(String province, String city) throws Fail {
		JsonObject p = s.region(province);
		JsonObject c = s.region(city);
		if (p == null || c == null) {
			throw new Fail("XXBS-10017");
		}
		String parent = c.get("parent").getAsString();
		JsonObject up = s.region(parent);
		if (!parent.equals(province) && (up == null || !up.get("parent").getAsString().equals(province))) {
			throw new Fail("XXBS-10017");
		}
	}
}
