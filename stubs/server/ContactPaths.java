/*
 * Part of the stand-in for the app's backend (stubs/server): the phone-contact match under
 * bizserver/usercenter/. The app uploads its contacts' mobiles; the answer lists the accounts
 * bound to any of them, as {mobile, xuexinid}. The last upload is kept per account, and
 * getresult matches it again against the accounts as they are now. Reports on a user, a group
 * or a public account (cc/complaint) are kept as the app sent them. A parent unbinds a child
 * (usercenter/unbindingChild): the pair leaves both accounts' userdetail. The school search for
 * the work unit on one's profile (unit/searchunit) is ClassPaths'.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class ContactPaths {
	private final StandInServer s;
	/** The mobiles each account uploaded last, by uid. */
	private final Map<String, List<String>> uploads = new LinkedHashMap<String, List<String>>();

	ContactPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// mobiles: comma-separated.
		api.route("usercenter/am", "xuexinid,mobiles,platform,version", r -> {
			Account a = existing(r.get("xuexinid"));
			List<String> l = new ArrayList<String>();
			for (String m : r.get("mobiles").split(",")) {
				if (!m.trim().isEmpty()) {
					l.add(m.trim());
				}
			}
			synchronized (s) {
				uploads.put(a.uid, l);
			}
			return matches(l);
		});

		api.route("usercenter/getresult", "xuexinid,platform,version", r -> {
			Account a = existing(r.get("xuexinid"));
			List<String> l;
			synchronized (s) {
				l = uploads.get(a.uid);
			}
			return matches(l == null ? new ArrayList<String>() : l);
		});
		complaints(api);

		api.route("usercenter/unbindingChild", "studentID,parentID,platform,version", r -> {
			Account parent = existing(r.get("parentID"));
			Account child = existing(r.get("studentID"));
			synchronized (s) {
				boolean bound = unbind(parent.students, child.uid, parent.uid);
				if (!(unbind(child.parents, child.uid, parent.uid) | bound)) {
					throw new Fail("XXBS-10001");
				}
			}
			return null;
		});
	}

	private void complaints(HttpApi api) {
		// type: 1 a user, 3 a public account, 4 a class or circle group, 5 a group chat.
		api.route("cc/complaint", "informer,target,type,reason,content,platform,version", r -> {
			existing(r.get("informer"));
			if (r.get("target").isEmpty() || r.get("reason").isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (String k : new String[] { "informer", "target", "type", "reason", "content" }) {
				m.put(k, r.get(k));
			}
			synchronized (s) {
				s.complaints.add(m);
			}
			return null;
		});
	}

	/** Drops the {studentID, parentID} pair from the list; whether it was there. */
	private static boolean unbind(JsonArray l, String student, String parent) {
		for (int i = 0; i < l.size(); i++) {
			JsonObject o = l.get(i).getAsJsonObject();
			if (student.equals(o.get("studentID").getAsString()) && parent.equals(o.get("parentID").getAsString())) {
				l.remove(i);
				return true;
			}
		}
		return false;
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}

	/** The accounts whose bound mobile is one of these. */
	private JsonArray matches(List<String> mobiles) {
		JsonArray out = new JsonArray();
		synchronized (s) {
			for (Account b : s.accounts.values()) {
				String m = b.s("mobile");
				if (!m.isEmpty() && "1".equals(b.s("bindingMobile")) && mobiles.contains(m)) {
					JsonObject o = new JsonObject();
					o.addProperty("mobile", m);
					o.addProperty("xuexinid", b.uid);
					out.add(o);
				}
			}
		}
		return out;
	}
}
