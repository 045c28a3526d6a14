/*
 * Part of the stand-in for the app's backend (stubs/server): the public accounts under
 * bizserver/gz/. The accounts themselves are outside facts (data.json
 * "publicAccounts"); who follows which, and whether they are told of its messages, is kept here.
 * The followed list (gz/sublist) is loaded after every login, packed as the app unpacks it; the
 * search (gz/searchGz) pages by ten; the detail (gz/puInfo); follow (gz/followPU), unfollow
 * (gz/cancelAttention) and the message setting (gz/revMsgSet). The team's own account (type 99)
 * can't be unfollowed.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class PublicPaths {
	private static final int PAGE = 10;

	private final StandInServer s;
	/** The accounts each user follows, by uid, then publicID: whether they are told of its messages. */
	private final Map<String, Map<String, Boolean>> follows = new LinkedHashMap<String, Map<String, Boolean>>();

	PublicPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// The followed accounts with their profile, idenFlag and msgSetting as booleans.
		api.route("gz/sublist", "xuexinid,platform,version", r -> {
			Map<String, Boolean> f = follows(existing(r.get("xuexinid")));
			JsonArray l = new JsonArray();
			synchronized (s) {
				for (Map.Entry<String, Boolean> e : f.entrySet()) {
					JsonObject o = profile(account(e.getKey()));
					o.addProperty("idenFlag", o.get("idenFlag").getAsInt() == 1);
					o.addProperty("msgSetting", e.getValue());
					l.add(o);
				}
			}
			return new JsonPrimitive(LoginLoadPaths.pack(l.toString()));
		});

		// keyword: part of a name or an id; page from 1. Answers {nextPage, gzPublicUserList[]}.
		api.route("gz/searchGz", "keyword,platform,version", r -> {
			String k = r.get("keyword");
			if (k.isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			int page = Math.max(1, HttpApi.parse(r.get("page"), 1));
			JsonArray found = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("publicAccounts")) {
				JsonObject p = e.getAsJsonObject();
				if (p.get("publicName").getAsString().contains(k) || p.get("publicID").getAsString().contains(k)) {
					found.add(p);
				}
			}
			JsonArray l = new JsonArray();
			for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
				JsonObject o = profile(found.get(i).getAsJsonObject());
				o.remove("description");
				o.remove("idenInfo");
				o.remove("menu");
				l.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("nextPage", found.size() > page * PAGE);
			o.add("gzPublicUserList", l);
			return o;
		});

		api.route("gz/puInfo", "publicID,platform,version", r -> profile(account(r.get("publicID"))));

		// Following twice is refused (60003).
		api.route("gz/followPU", "xuexinid,publicID,platform,version", r -> {
			Map<String, Boolean> f = follows(existing(r.get("xuexinid")));
			String id = account(r.get("publicID")).get("publicID").getAsString();
			synchronized (s) {
				if (f.containsKey(id)) {
					throw new Fail("XXBS-60003");
				}
				f.put(id, true);
			}
			return null;
		});

		// Only a followed account (60005), and never the team's own (60007).
		api.route("gz/cancelAttention", "xuexinid,publicID,platform,version", r -> {
			Map<String, Boolean> f = follows(existing(r.get("xuexinid")));
			JsonObject p = account(r.get("publicID"));
			synchronized (s) {
				if ("99".equals(p.get("type").getAsString())) {
					throw new Fail("XXBS-60007");
				}
				if (f.remove(p.get("publicID").getAsString()) == null) {
					throw new Fail("XXBS-60005");
				}
			}
			return null;
		});

		// flag: 1 to be told of the account's messages, 0 not.
		api.route("gz/revMsgSet", "xuexinid,flag,publicID,platform,version", r -> {
			Map<String, Boolean> f = follows(existing(r.get("xuexinid")));
			String id = account(r.get("publicID")).get("publicID").getAsString();
			synchronized (s) {
				if (!f.containsKey(id)) {
					throw new Fail("XXBS-60005");
				}
				f.put(id, "1".equals(r.get("flag")));
			}
			return null;
		});
	}

	/** The public account with this id (60006 when none is given, 60002 when there is none). */
	private JsonObject account(String id) throws Fail {
		if (id.isEmpty()) {
			throw new Fail("XXBS-60006");
		}
		for (JsonElement e : s.data.getAsJsonArray("publicAccounts")) {
			if (e.getAsJsonObject().get("publicID").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("XXBS-60002");
	}

	private static JsonObject profile(JsonObject p) {
		return p.deepCopy();
	}

	private Map<String, Boolean> follows(Account a) {
		synchronized (s) {
			Map<String, Boolean> f = follows.get(a.uid);
			if (f == null) {
				f = new LinkedHashMap<String, Boolean>();
				follows.put(a.uid, f);
			}
			return f;
		}
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10014");
		}
		return a;
	}

	/** Who follows the account. */
	List<String> followers(String publicID) {
		List<String> l = new ArrayList<String>();
		synchronized (s) {
			for (Map.Entry<String, Map<String, Boolean>> e : follows.entrySet()) {
				if (e.getValue().containsKey(publicID)) {
					l.add(e.getKey());
				}
			}
		}
		return l;
	}
}
