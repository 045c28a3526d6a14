/*
 * Part of the stand-in for the app's backend (stubs/server): the education circle under
 * bizserver/edu/ (the public feed of topics with their likes, shares and replies); the feed's
 * ad banner (ad/findADsNew) is AppsPaths'. A like or a reply by another user is told to
 * the topic's author by the system notice eduLike or eduReply; a new topic is told to every
 * other user by eduCircleTopic. Error codes are the app's XXEDU ones (HttpErrInfo).
 */
package server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class EduPaths {
	private static final String SIGN = "xuexinid,platform,version";

	/** A like, share or reply: its id, who made it and when; a reply's text and parent. */
	private static final class Item {
		final String id;
		final String creator;
		final long date;
		String text = "";
		String pid = "";

		Item(String id, String creator, long date) {
			this.id = id;
			this.creator = creator;
			this.date = date;
		}
	}

	private static final class Topic {
		String id;
		String creator;
		String title;
		String content;
		String url;
		String type;
		String images;
		int allowReply;
		long date;
		final List<Item> likes = new ArrayList<Item>();
		final List<Item> shares = new ArrayList<Item>();
		final List<Item> replies = new ArrayList<Item>();
	}

	private final StandInServer s;
	/** The live topics, oldest first. */
	private final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
	private long nextId = 1;
	private long lastDate;

	EduPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// lastDateStamp (optional): only topics older than it. Ten a page, newest first.
		api.route("edu/findedutopiclist", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			long before = r.get("lastDateStamp").isEmpty() ? Long.MAX_VALUE : parse(r.get("lastDateStamp"));
			JsonArray l = new JsonArray();
			synchronized (this) {
				List<Topic> all = new ArrayList<Topic>(topics.values());
				for (int i = all.size() - 1; i >= 0 && l.size() < 10; i--) {
					if (all.get(i).date < before) {
						l.add(topic(all.get(i), a.uid, true));
					}
				}
			}
			JsonObject o = new JsonObject();
			o.add("topicList", l);
			return o;
		});

		api.route("edu/addeducircletopic", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			if (r.get("topicContent").isEmpty() && r.get("images").isEmpty() && r.get("topicURL").isEmpty()) {
				throw new Fail("XXEDU-0005");
			}
			Topic t = new Topic();
			JsonObject notice;
			synchronized (this) {
				t.id = newId();
				t.creator = a.uid;
				t.title = r.get("topicTitle");
				t.content = r.get("topicContent");
				t.url = r.get("topicURL");
				t.type = r.get("topicType").isEmpty() ? "1" : r.get("topicType");
				t.images = r.get("images");
				t.allowReply = "0".equals(r.get("allowReply")) ? 0 : 1;
				t.date = newDate();
				topics.put(t.id, t);
				notice = notice(t, a, t.date, "");
			}
			for (String uid : uids()) {
				if (!uid.equals(a.uid) && !uid.equals(s.systemUid)) {
					notify(uid, "eduCircleTopic", notice);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("topicID", t.id);
			o.addProperty("createDate", String.valueOf(t.date));
			return o;
		});

		api.route("edu/deleducircletopic", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			synchronized (this) {
				Topic t = live(r.get("topicID"));
				if (!t.creator.equals(a.uid)) {
					throw new Fail("XXEDU-0011");
				}
				topics.remove(t.id);
			}
			return null;
		});

		api.route("edu/addedulike", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			Item like;
			Topic t;
			JsonObject notice;
			synchronized (this) {
				t = live(r.get("topicID"));
				if (find(t.likes, a.uid) != null) {
					throw new Fail("XXEDU-0012");
				}
				like = new Item(newId(), a.uid, newDate());
				t.likes.add(like);
				notice = notice(t, a, like.date, "");
			}
			if (!t.creator.equals(a.uid)) {
				notify(t.creator, "eduLike", notice);
			}
			JsonObject o = new JsonObject();
			o.addProperty("likeID", like.id);
			return o;
		});

		api.route("edu/deledulike", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			synchronized (this) {
				Topic t = live(r.get("topicID"));
				t.likes.remove(find(t.likes, a.uid));
			}
			return null;
		});

		// replyPID (optional): the reply this one answers.
		api.route("edu/addedureply", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			if (r.get("replyContent").isEmpty()) {
				throw new Fail("XXEDU-0005");
			}
			Item reply;
			Topic t;
			JsonObject notice;
			synchronized (this) {
				t = live(r.get("topicID"));
				if (t.allowReply == 0) {
					throw new Fail("XXEDU-0008");
				}
				if (!r.get("replyPID").isEmpty() && byId(t.replies, r.get("replyPID")) == null) {
					throw new Fail("XXEDU-0010");
				}
				reply = new Item(newId(), a.uid, newDate());
				reply.text = r.get("replyContent");
				reply.pid = r.get("replyPID");
				t.replies.add(reply);
				notice = notice(t, a, reply.date, reply.text);
			}
			if (!t.creator.equals(a.uid)) {
				notify(t.creator, "eduReply", notice);
			}
			JsonObject o = new JsonObject();
			o.addProperty("replyID", reply.id);
			return o;
		});

		api.route("edu/deledureply", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			String id = r.get("replyID");
			if (id.isEmpty()) {
				throw new Fail("XXEDU-0009");
			}
			synchronized (this) {
				for (Topic t : topics.values()) {
					Item reply = byId(t.replies, id);
					if (reply != null) {
						if (!reply.creator.equals(a.uid)) {
							throw new Fail("XXEDU-0011");
						}
						t.replies.remove(reply);
						JsonObject o = new JsonObject();
						o.addProperty("replyID", id);
						return o;
					}
				}
			}
			throw new Fail("XXEDU-0010");
		});

		api.route("edu/addedushare", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			if (r.get("sharePlatform").isEmpty()) {
				throw new Fail("XXEDU-0007");
			}
			Item share;
			synchronized (this) {
				Topic t = live(r.get("topicID"));
				share = new Item(newId(), a.uid, newDate());
				share.text = r.get("sharePlatform");
				t.shares.add(share);
			}
			JsonObject o = new JsonObject();
			o.addProperty("shareID", share.id);
			return o;
		});

		api.route("edu/getedutopicinfo", SIGN, r -> {
			Account a = existing(r.get("xuexinid"));
			JsonObject o = new JsonObject();
			synchronized (this) {
				o.add("eduCircleTopic", topic(live(r.get("topicID")), a.uid, false));
			}
			return o;
		});

		// lastDateStamp (optional): only likes older than it, newest first, ten a page.
		api.route("edu/findedulikelist", SIGN, r -> {
			existing(r.get("xuexinid"));
			long before = r.get("lastDateStamp").isEmpty() ? Long.MAX_VALUE : parse(r.get("lastDateStamp"));
			JsonArray l = new JsonArray();
			synchronized (this) {
				Topic t = live(r.get("topicID"));
				for (int i = t.likes.size() - 1; i >= 0 && l.size() < 10; i--) {
					if (t.likes.get(i).date < before) {
						JsonObject o = item(t, t.likes.get(i), "likeID");
						Account c = s.account(t.likes.get(i).creator);
						o.addProperty("creatorAvatar", c == null ? "" : c.s("avatar"));
						o.addProperty("effectValue", c == null ? "0" : c.s("effectValue"));
						l.add(o);
					}
				}
			}
			JsonObject o = new JsonObject();
			o.add("eduLikeList", l);
			return o;
		});

		api.route("edu/findedureplylist", SIGN, r -> {
			existing(r.get("xuexinid"));
			JsonObject o = new JsonObject();
			synchronized (this) {
				o.add("eduReplyList", replies(live(r.get("topicID"))));
			}
			return o;
		});
	}

	/** A topic as the feed and the detail answer it, for the user who asks. */
	private JsonObject topic(Topic t, String viewer, boolean withLists) {
		Account c = s.account(t.creator);
		JsonObject o = new JsonObject();
		o.addProperty("topicID", t.id);
		o.addProperty("topicTitle", t.title);
		o.addProperty("topicContent", t.content);
		o.addProperty("topicURL", t.url);
		o.addProperty("topicType", t.type);
		o.addProperty("isLike", find(t.likes, viewer) == null ? 0 : 1);
		o.addProperty("isShare", find(t.shares, viewer) == null ? 0 : 1);
		o.addProperty("countLike", t.likes.size());
		o.addProperty("countShare", t.shares.size());
		o.addProperty("countReply", t.replies.size());
		o.addProperty("countCollect", 0);
		o.addProperty("images", t.images);
		o.addProperty("imageList", t.images);
		o.addProperty("createDate", t.date);
		o.addProperty("creator", t.creator);
		o.addProperty("creatorName", c == null ? "" : c.s("name"));
		o.addProperty("creatorAvatar", c == null ? "" : c.s("avatar"));
		o.addProperty("province", c == null ? "" : c.s("province"));
		o.addProperty("city", c == null ? "" : c.s("city"));
		o.addProperty("allowReply", t.allowReply);
		o.addProperty("isEffective", "1");
		o.addProperty("eduCollectList", "");
		if (withLists) {
			JsonArray likes = new JsonArray();
			for (Item i : t.likes) {
				likes.add(item(t, i, "likeID"));
			}
			JsonArray shares = new JsonArray();
			for (Item i : t.shares) {
				JsonObject sh = item(t, i, "shareID");
				sh.addProperty("sharePlatform", i.text);
				shares.add(sh);
			}
			o.add("eduLikeList", likes);
			o.add("eduShareList", shares);
			o.add("eduReplyList", replies(t));
		}
		return o;
	}

	/** {idField, topicID, creator, creatorName, createDate}. */
	private JsonObject item(Topic t, Item i, String idField) {
		Account c = s.account(i.creator);
		JsonObject o = new JsonObject();
		o.addProperty(idField, i.id);
		o.addProperty("topicID", t.id);
		o.addProperty("creator", i.creator);
		o.addProperty("creatorName", c == null ? "" : c.s("name"));
		o.addProperty("createDate", String.valueOf(i.date));
		return o;
	}

	/** The replies, oldest first; one that answers another carries pEduReply of its parent. */
	private JsonArray replies(Topic t) {
		JsonArray l = new JsonArray();
		for (Item i : t.replies) {
			JsonObject o = item(t, i, "replyID");
			o.addProperty("replyPID", i.pid);
			o.addProperty("replyContent", i.text);
			Item p = i.pid.isEmpty() ? null : byId(t.replies, i.pid);
			if (p != null) {
				Account pc = s.account(p.creator);
				JsonObject pe = new JsonObject();
				pe.addProperty("creator", p.creator);
				pe.addProperty("replyID", p.id);
				pe.addProperty("creatorName", pc == null ? "" : pc.s("name"));
				o.addProperty("pEduReply", pe.toString());
			} else {
				o.addProperty("pEduReply", "");
			}
			l.add(o);
		}
		return l;
	}

	/** The notice's value: the topic and who acted, when, with the reply's text. */
	private JsonObject notice(Topic t, Account by, long date, String replyContent) {
		JsonObject o = new JsonObject();
		o.addProperty("images", t.images);
		o.addProperty("topicID", t.id);
		o.addProperty("topicType", t.type);
		o.addProperty("creator", by.uid);
		o.addProperty("creatorName", by.s("name"));
		o.addProperty("creatorAvatar", by.s("avatar"));
		o.addProperty("createDate", String.valueOf(date));
		o.addProperty("topicContent", t.content);
		o.addProperty("replyContent", replyContent);
		return o;
	}

	private void notify(String uid, String type, JsonObject value) {
		s.sendSystem(uid, s.systemUid + "@" + s.domain, "normal", type, value.toString(), null);
	}

	private List<String> uids() {
		synchronized (s) {
			return new ArrayList<String>(s.accounts.keySet());
		}
	}

	private Topic live(String id) throws Fail {
		if (id.isEmpty()) {
			throw new Fail("XXEDU-0003");
		}
		Topic t = topics.get(id);
		if (t == null) {
			throw new Fail("XXEDU-0004");
		}
		return t;
	}

	private static Item find(List<Item> l, String creator) {
		for (Item i : l) {
			if (i.creator.equals(creator)) {
				return i;
			}
		}
		return null;
	}

	private static Item byId(List<Item> l, String id) {
		for (Item i : l) {
			if (i.id.equals(id)) {
				return i;
			}
		}
		return null;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	/** Now in ms, later than every date given before, so that pages never tie. */
	private long newDate() {
		lastDate = Math.max(Instant.now().toEpochMilli(), lastDate + 1);
		return lastDate;
	}

	private static long parse(String v) throws Fail {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail("XXEDU-0002");
		}
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}
}
