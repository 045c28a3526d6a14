/*
 * Part of the stand-in for the app's backend (stubs/server): class topics (schoolhome/*) and
 * circle topics (snstopic/*), the same paths keyed by classID or snsID: the topic list by pages,
 * posting, praise, replies, deletion and topics by id (gts). The classes and circles are
 * ClassPaths' (classes/createclass, classes/findmember): the members are read from
 * StandInServer.classMembers / snsMembers, a member's role from ClassPaths.role. Posting, praising
 * and replying send shTopic, shTopicPraise, shTopicReply (snsTopic* for circles) to the other members.
 */
package server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class TopicPaths {
	private static final String PV = "platform,version";

	private final StandInServer s;
	/** Topics by topicID: the JSON the lists answer, with praiseList and replyList inside. */
	private final Map<Integer, JsonObject> topics = new LinkedHashMap<Integer, JsonObject>();
	private int nextId = 1;
	private long lastDate;

	TopicPaths(StandInServer s, HttpApi api) {
		this.s = s;
		topicRoutes(api, "schoolhome/", "classID", "sh");
		topicRoutes(api, "snstopic/", "snsID", "sns");
	}

	/** One set of topic paths under prefix, keyed by key (classID or snsID); notices named notice+"Topic…". */
	private void topicRoutes(HttpApi api, String prefix, String key, String notice) {
		// direction 0: the newest page; 1: the page before lastDate. Newest first.
		api.route(prefix + "topiclist", key + ",type,xuexinid," + PV, r -> {
			member(members(key, r.get(key)), r.get("xuexinid"));
			int size = HttpApi.parse(r.get("size"), 10);
			long before = "1".equals(r.get("direction")) ? Long.parseLong(r.get("lastDate")) : Long.MAX_VALUE;
			List<JsonObject> l = new ArrayList<JsonObject>();
			synchronized (this) {
				for (JsonObject t : topics.values()) {
					if (t.get(key) != null && t.get(key).getAsString().equals(r.get(key))
							&& t.get("type").getAsString().equals(r.get("type")) && date(t) < before) {
						l.add(t);
					}
				}
				l.sort((x, y) -> Long.compare(date(y), date(x)));
				JsonArray out = new JsonArray();
				for (JsonObject t : l.subList(0, Math.min(size, l.size()))) {
					out.add(t.deepCopy());
				}
				return out;
			}
		});

		api.route(prefix + "createtopic", key + ",createrID,createrName," + PV, r -> {
			Account a = existing(r.get("createrID"));
			Set<String> members = members(key, r.get(key));
			member(members, a.uid);
			JsonObject t = new JsonObject();
			synchronized (this) {
				t.addProperty("topicID", nextId++);
				t.addProperty(key, Integer.parseInt(r.get(key)));
				t.addProperty("createDate", String.valueOf(newDate()));
			}
			JsonArray images = new JsonArray();
			for (String i : r.get("thuImages").split(",")) {
				if (!i.trim().isEmpty() && !"null".equals(i.trim())) {
					images.add(i.trim());
				}
			}
			t.add("thuImageList", images);
			t.addProperty("type", HttpApi.parse(r.get("type"), 0));
			for (String k : new String[] { "description", "createrID", "createrName", "recNames", "receivers", "url", "title" }) {
				t.addProperty(k, "null".equals(r.get(k)) ? "" : r.get(k));
			}
			t.addProperty("avatar", a.s("avatar"));
			t.addProperty("area", HttpApi.parse(r.get("area"), 0));
			t.addProperty("model", HttpApi.parse(r.get("model"), 0));
			t.addProperty("isEffective", true);
			t.add("praiseList", new JsonArray());
			t.add("replyList", new JsonArray());
			synchronized (this) {
				topics.put(t.get("topicID").getAsInt(), t);
			}
			JsonObject n = new JsonObject();
			n.addProperty(key, r.get(key));
			n.addProperty("type", t.get("type").getAsString());
			n.addProperty("topicID", t.get("topicID").getAsString());
			n.addProperty("createDate", t.get("createDate").getAsString());
			n.addProperty("createID", a.uid);
			n.addProperty("createName", r.get("createrName"));
			n.addProperty("createAvatar", a.s("avatar"));
			tell(members, a.uid, notice + "Topic", n, r.get("createrName") + ": " + r.get("description"));
			JsonObject o = new JsonObject();
			o.addProperty("topicID", t.get("topicID").getAsInt());
			o.addProperty("createDate", t.get("createDate").getAsString());
			return o;
		});

		api.route(prefix + "createpraise", key + ",topicID,username," + PV, r -> {
			Account a = existing(r.get("username"));
			Set<String> members = members(key, r.get(key));
			member(members, a.uid);
			JsonObject t = topic(r.get("topicID"));
			JsonObject p = new JsonObject();
			synchronized (this) {
				p.addProperty("topicID", t.get("topicID").getAsInt());
				p.addProperty("praiseID", nextId++);
				p.addProperty("username", a.uid);
				p.addProperty("name", r.get("name"));
				p.addProperty("createDate", String.valueOf(newDate()));
				t.getAsJsonArray("praiseList").add(p);
			}
			JsonObject n = p.deepCopy();
			n.addProperty(key, r.get(key));
			n.addProperty("topicType", t.get("type").getAsInt());
			n.addProperty("avatar", a.s("avatar"));
			tell(members, a.uid, notice + "TopicPraise", n, null);
			JsonObject o = new JsonObject();
			o.addProperty("praiseID", p.get("praiseID").getAsInt());
			return o;
		});

		api.route(prefix + "removepraise", key + ",topicID,praiseID,xuexinid," + PV, r -> {
			remove(topic(r.get("topicID")), "praiseList", "praiseID", r.get("praiseID"), "username", r.get("xuexinid"));
			return null;
		});

		// type 0 a comment, 1 a reply to targetID.
		api.route(prefix + "createreply", key + ",topicID,replierID," + PV, r -> {
			Account a = existing(r.get("replierID"));
			Set<String> members = members(key, r.get(key));
			member(members, a.uid);
			if (r.get("content").isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			JsonObject t = topic(r.get("topicID"));
			JsonObject p = new JsonObject();
			synchronized (this) {
				p.addProperty("topicID", t.get("topicID").getAsInt());
				p.addProperty("replyID", nextId++);
				p.addProperty("type", HttpApi.parse(r.get("type"), 0));
				for (String k : new String[] { "replierID", "replierName", "targetID", "targetName", "content" }) {
					p.addProperty(k, r.get(k));
				}
				p.addProperty("createDate", String.valueOf(newDate()));
				t.getAsJsonArray("replyList").add(p);
			}
			JsonObject n = p.deepCopy();
			n.addProperty(key, r.get(key));
			n.addProperty("topicType", t.get("type").getAsInt());
			n.addProperty("name", r.get("replierName"));
			n.addProperty("avatar", a.s("avatar"));
			tell(members, a.uid, notice + "TopicReply", n, null);
			JsonObject o = new JsonObject();
			o.addProperty("replyID", p.get("replyID").getAsInt());
			return o;
		});

		api.route(prefix + "removereply", key + ",topicID,replyID,xuexinid," + PV, r -> {
			remove(topic(r.get("topicID")), "replyList", "replyID", r.get("replyID"), "replierID", r.get("xuexinid"));
			return null;
		});

		// The creator, or the class's creator (role 9), deletes a topic.
		api.route(prefix + "removetopic", key + ",topicID,xuexinid," + PV, r -> {
			JsonObject t = topic(r.get("topicID"));
			String uid = r.get("xuexinid");
			Integer role = s.classPaths.role(r.get(key), uid);
			if (!uid.equals(t.get("createrID").getAsString()) && (role == null || role != 9 || !key.equals("classID"))) {
				throw new Fail("XXBS-10001");
			}
			synchronized (this) {
				topics.remove(t.get("topicID").getAsInt());
			}
			return null;
		});

		// ids: comma-separated; a deleted topic answers {topicID, isEffective: false}.
		api.route(prefix + "gts", key + ",xuexinid,ids," + PV, r -> {
			member(members(key, r.get(key)), r.get("xuexinid"));
			JsonArray l = new JsonArray();
			for (String id : r.get("ids").split(",")) {
				synchronized (this) {
					JsonObject t = topics.get(HttpApi.parse(id, 0));
					if (t == null) {
						t = new JsonObject();
						t.addProperty("topicID", HttpApi.parse(id, 0));
						t.addProperty("isEffective", false);
					}
					l.add(t.deepCopy());
				}
			}
			return l;
		});
	}

	private Set<String> members(String key, String id) {
		return key.equals("classID") ? s.classMembers(id) : s.snsMembers(id);
	}

	private void member(Set<String> members, String uid) throws Fail {
		synchronized (s) {
			if (!members.contains(uid)) {
				throw new Fail("XXBS-10001");
			}
		}
	}

	/** A live topic, or XXBS-40003 (the app's "deleted"). */
	private synchronized JsonObject topic(String id) throws Fail {
		JsonObject t = topics.get(HttpApi.parse(id, 0));
		if (t == null) {
			throw new Fail("XXBS-40003");
		}
		return t;
	}

	/** Removes the list's entry whose idField is id, if its owner field is uid. */
	private synchronized void remove(JsonObject t, String list, String idField, String id, String owner, String uid)
			throws Fail {
		JsonArray l = t.getAsJsonArray(list);
		for (int i = 0; i < l.size(); i++) {
			JsonObject e = l.get(i).getAsJsonObject();
			if (e.get(idField).getAsString().equals(id)) {
				if (!e.get(owner).getAsString().equals(uid)) {
					throw new Fail("XXBS-10001");
				}
				l.remove(i);
				return;
			}
		}
	}

	/** The system notice to every member but the one who acted, from the system account. */
	private void tell(Set<String> members, String actor, String type, JsonObject value, String body) {
		List<String> to;
		synchronized (s) {
			to = new ArrayList<String>(members);
		}
		for (String m : to) {
			if (!m.equals(actor)) {
				s.sendAccountNotice(m, type, value.toString(), body);
			}
		}
	}

	/** Now in ms, later than every date given before, so that pages split cleanly. */
	private synchronized long newDate() {
		lastDate = Math.max(lastDate + 1, Instant.now().toEpochMilli());
		return lastDate;
	}

	private static long date(JsonObject t) {
		JsonElement d = t.get("createDate");
		return d == null ? 0 : Long.parseLong(d.getAsString());
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}
}
