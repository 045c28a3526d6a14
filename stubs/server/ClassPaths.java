/*
 * Part of the stand-in for the app's backend (stubs/server): classes and circles
 * under bizserver/classes/, sns/, unit/ and fc/. A class and a circle share one number space
 * (seven digits, as the app's search by number expects). The members live in the server's
 * classMembers/snsMembers, and in the group chats the XMPP side fans out to (cp<id> for a
 * class's teachers and parents, cs<id> for its students, s<id> for a circle); their roles, the
 * records and the join requests are kept here. Roles: class 1 student, 2 parent, 3 teacher,
 * 9 owner; circle 2 member, 3 admin, 9 owner. A request reaches the owner by the system notice
 * classJoinApply/snsJoinApply, an approval the applicant by joinClass/joinSns, both from the
 * system account; the app then loads usercenter/userdetail (whose classes[] this keeps) or
 * sns/mysns again. The topic paths (TopicPaths) ask role() here. The schools (data.json) are
 * searched by name (unit/searchunit): for a class's school and for the work unit on one's profile.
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
import com.google.gson.JsonPrimitive;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class ClassPaths {
	private static final String SIGNED = "xuexinid,platform,version";

	private final StandInServer s;
	/** Each class and circle as its detail path answers it, by number ("sns" true for a circle). */
	private final Map<String, JsonObject> units = new LinkedHashMap<String, JsonObject>();
	/** The role of each member, by number, then uid. */
	private final Map<String, Map<String, Integer>> roles = new LinkedHashMap<String, Map<String, Integer>>();
	/** Join requests waiting for an answer. */
	private final List<JsonObject> applies = new ArrayList<JsonObject>();
	/** The files shared in each class or circle, by number (fc/filelist). */
	private final Map<String, List<JsonObject>> files = new LinkedHashMap<String, List<JsonObject>>();
	private final HttpApi api;
	private long nextId = 2000001;
	private int nextApply = 1;
	private int nextFile = 1;

	ClassPaths(StandInServer s, HttpApi api) {
		this.s = s;
		this.api = api;
		s.classPaths = this;

		// ---- classes ----
		api.route("classes/createclass", SIGNED, r -> {
			Account a = existing(r.get("xuexinid"));
			if (a.s("mobile").isEmpty() && a.s("email").isEmpty()) {
				throw new Fail("XXBS-10032");
			}
			JsonObject c = new JsonObject();
			c.addProperty("sns", false);
			for (String k : new String[] { "className", "teacher", "unitID", "avatar", "artwork", "introduction" }) {
				c.addProperty(k, r.get(k));
			}
			for (String k : new String[] { "subject", "classNum", "phase", "schoolSystem", "grade" }) {
				c.addProperty(k, HttpApi.parse(r.get(k), 0));
			}
			c.addProperty("unitName", unitName(r.get("unitID")));
			c.addProperty("teacherID", a.uid);
			c.addProperty("username", a.uid);
			c.addProperty("teacherAvatar", a.s("avatar"));
			c.addProperty("maxMembers", 300);
			c.addProperty("identification", 0);
			c.addProperty("isEffective", true);
			String id = create(c, a, "classID");
			JsonObject o = new JsonObject();
			o.addProperty("classid", id);
			o.addProperty("archives", 0);
			o.addProperty("maxUsers", 300);
			return o;
		});

		// A class ({classID, …}) or a circle ({classID "", snsID, …}) by its number; no result
		// when the number is no one's.
		api.route("classes/getclassesbyid", "classid,platform,version", r -> {
			synchronized (s) {
				JsonObject u = units.get(r.get("classid"));
				if (u == null) {
					return null;
				}
				JsonObject o = answer(u);
				if (sns(u)) {
					o.addProperty("classID", "");
				}
				return o;
			}
		});

		api.route("classes/findclasses", "unitid,platform,version", r -> {
			JsonArray l = new JsonArray();
			synchronized (s) {
				for (JsonObject u : units.values()) {
					if (!sns(u) && u.get("unitID").getAsString().equals(r.get("unitid"))) {
						l.add(answer(u));
					}
				}
			}
			JsonObject o = new JsonObject();
			o.add("classes", l);
			o.addProperty("hasNext", false);
			return o;
		});

		// One field changed: className, avatar (with artwork) or introduction.
		api.route("classes/updateclass", SIGNED, r -> update(r, "classID"));

		// Whether the class has a student of this name: {hasStu}.
		api.route("classes/hasStu", "classID,name,platform,version", r -> {
			JsonObject o = new JsonObject();
			boolean has = false;
			synchronized (s) {
				unit(r.get("classID"));
				for (Map.Entry<String, Integer> m : roles.get(r.get("classID")).entrySet()) {
					Account st = s.account(m.getKey());
					has |= m.getValue() == 1 && st != null && st.s("name").equals(r.get("name"));
				}
			}
			o.addProperty("hasStu", String.valueOf(has));
			return o;
		});

		// A request to join as parent (role 2, with the child) or teacher (role 3, with a subject).
		api.route("classes/joinclass", SIGNED, r -> apply(r, "classID", HttpApi.parse(r.get("role"), 2)));
		api.route("sns/joinsns", SIGNED, r -> apply(r, "snsID", 2));

		api.route("classes/exitclass", "classID,memberID,platform,version", r -> exit(r.get("classID"), r.get("memberID"), "XXBS-20021"));
		api.route("sns/exitsns", "snsID,memberID,platform,version", r -> exit(r.get("snsID"), r.get("memberID"), "XXBS-70018"));

		// The owner's list of waiting requests: classes {classes[]}, circles [].
		api.route("classes/findjoinapply", "xuexinid,classID,platform,version", r -> {
			JsonObject o = new JsonObject();
			o.add("classes", waiting(r.get("xuexinid"), r.get("classID")));
			return o;
		});
		api.route("sns/findjoinapply", "xuexinid,snsID,platform,version", r -> waiting(r.get("xuexinid"), r.get("snsID")));

		// status 1 approves, 2 refuses.
		api.route("classes/approvejoin", SIGNED, r -> approve(r, r.get("classID")));
		api.route("sns/approvejoin", SIGNED, r -> approve(r, r.get("snsID")));

		// ---- members ----
		// A class's members of one kind (type 1 students, 2 parents, 3 teachers and the owner; any
		// other, as the topic screens' receiver picker sends for a teacher, all of them); a circle
		// (whose number the app sends as classID) lists all of its members.
		api.route("classes/findmember", "xuexinid,classID,type,platform,version", r -> {
			JsonArray l = new JsonArray();
			synchronized (s) {
				String id = r.get("classID");
				boolean sns = sns(unit(id));
				int type = HttpApi.parse(r.get("type"), 0);
				boolean all = sns || type < 1 || type > 3;
				for (Map.Entry<String, Integer> m : roles.get(id).entrySet()) {
					if (all || m.getValue() == type || (type == 3 && m.getValue() == 9)) {
						Account a = s.account(m.getKey());
						JsonObject o = new JsonObject();
						o.addProperty("nick", a == null ? "" : a.s("name"));
						o.addProperty("username", m.getKey());
						o.addProperty("avatar", a == null ? "" : a.s("avatar"));
						o.addProperty("role", m.getValue());
						l.add(o);
					}
				}
			}
			return l;
		});

		// Removed by the owner (a circle's admins too); the member is told.
		api.route("classes/removemember", "classID,memberID,senderID,role,platform,version",
				r -> remove(r.get("classID"), r.get("memberID"), r.get("senderID"), "classRemoveMember"));
		api.route("sns/rmmember", "snsID,memberID,operatorID,platform,version",
				r -> remove(r.get("snsID"), r.get("memberID"), r.get("operatorID"), "snsRemoveMember"));

		// The owner hands the group to a member, and stays as a teacher or a member.
		api.route("classes/changemaster", "classID,newMasterID,oldMasterID,platform,version",
				r -> changeMaster(r.get("classID"), r.get("newMasterID"), r.get("oldMasterID"), 3, "classChangeMaster"));
		api.route("sns/changemaster", "snsID,newMasterID,oldMasterID,platform,version",
				r -> changeMaster(r.get("snsID"), r.get("newMasterID"), r.get("oldMasterID"), 2, "snsChangeMaster"));

		// A circle's admins (role 3), set and cancelled by its owner; the member is told.
		api.route("sns/setadmin", "snsID,adminID,xuexinid,platform,version", r -> admin(r, 3, "snsSetAdmin"));
		api.route("sns/canceladmin", "snsID,adminID,xuexinid,platform,version", r -> admin(r, 2, "snsCancelAdmin"));

		// ---- circles ----
		api.route("sns/createsns", SIGNED, r -> {
			Account a = existing(r.get("xuexinid"));
			if (a.s("mobile").isEmpty() && a.s("email").isEmpty()) {
				throw new Fail("XXBS-10032");
			}
			JsonObject c = new JsonObject();
			c.addProperty("sns", true);
			for (String k : new String[] { "snsName", "unitID", "avatar", "artwork", "introduction" }) {
				c.addProperty(k, r.get(k));
			}
			c.addProperty("type", HttpApi.parse(r.get("type"), 3));
			c.addProperty("subject", HttpApi.parse(r.get("subject"), 0));
			c.addProperty("recommend", HttpApi.parse(r.get("recommend"), 0));
			c.addProperty("unitName", unitName(r.get("unitID")));
			c.addProperty("owner", a.s("name"));
			c.addProperty("ownerID", a.uid);
			c.addProperty("ownerAvatar", a.s("avatar"));
			c.addProperty("maxUsers", 50);
			c.addProperty("identification", 0);
			String id = create(c, a, "snsID");
			c.addProperty("groupID", "s" + id);
			JsonObject o = new JsonObject();
			o.addProperty("snsID", id);
			o.addProperty("createDate", c.get("createDate").getAsString());
			o.addProperty("maxUsers", 50);
			return o;
		});

		// {snsID, version, role} of the user's circles.
		api.route("sns/mysns", SIGNED, r -> {
			Account a = existing(r.get("xuexinid"));
			JsonArray l = new JsonArray();
			synchronized (s) {
				for (JsonObject u : units.values()) {
					String id = id(u);
					Integer role = roles.get(id).get(a.uid);
					if (sns(u) && role != null) {
						JsonObject o = new JsonObject();
						o.addProperty("snsID", id);
						o.addProperty("version", u.get("version").getAsInt());
						o.addProperty("role", role);
						l.add(o);
					}
				}
			}
			return l;
		});

		api.route("sns/findbyids", "snsids,platform,version", r -> {
			JsonArray l = new JsonArray();
			synchronized (s) {
				for (String id : r.get("snsids").split(",")) {
					JsonObject u = units.get(id.trim());
					if (u != null && sns(u)) {
						l.add(listed(u));
					}
				}
			}
			return l;
		});

		api.route("sns/getsns", "snsID,platform,version", r -> {
			synchronized (s) {
				return answer(unit(r.get("snsID")));
			}
		});

		api.route("sns/updatesns", SIGNED, r -> update(r, "snsID"));

		api.route("sns/setrecommend", "snsID,recommend,xuexinid,platform,version", r -> {
			synchronized (s) {
				JsonObject u = owned(r.get("snsID"), r.get("xuexinid"));
				u.addProperty("recommend", HttpApi.parse(r.get("recommend"), 0));
				changed(u);
			}
			return null;
		});

		// Circles that let themselves be recommended (recommend 0; 2: not), not the user's own:
		// {count, recommend[]}.
		api.route("sns/recommend", SIGNED, r -> {
			JsonArray l = others(r.get("xuexinid"), "", true);
			JsonObject o = new JsonObject();
			o.addProperty("count", l.size());
			o.add("recommend", l);
			return o;
		});

		// Discover: every circle, page by page (page from 1), packed as the app unpacks it.
		api.route("sns/list", SIGNED, r -> new JsonPrimitive(LoginLoadPaths.pack(page(others("", "", false), r).toString())));

		api.route("sns/search", "key,platform,version", r -> page(others("", r.get("key"), false), r));

		api.route("sns/findsns", "unitID,platform,version", r -> {
			JsonArray l = new JsonArray();
			synchronized (s) {
				for (JsonObject u : units.values()) {
					if (sns(u) && u.get("unitID").getAsString().equals(r.get("unitID"))) {
						l.add(listed(u));
					}
				}
			}
			return l;
		});

		// A request for certification (identification), kept for review with its reason.
		api.route("classes/identification", "classId,welbelorId,platform,version", r -> certify(r, r.get("classId")));
		api.route("sns/snsidentification", "snsID,welbelorId,platform,version", r -> certify(r, r.get("snsID")));

		// ---- invitations ----
		// An SMS to the mobile with the group's name and number, sent by a member.
		api.route("classes/invitesms", "xuexinid,classID,platform,version", r -> invite(r, r.get("classID")));
		api.route("sns/invitesms", "xuexinid,snsID,platform,version", r -> invite(r, r.get("snsID")));

		// ---- files ----
		// A class's (or circle's) files, newest first: {fcFiles[]}.
		api.route("fc/filelist", "classid,platform,version", r -> {
			JsonArray l = new JsonArray();
			synchronized (s) {
				unit(r.get("classid"));
				List<JsonObject> all = files.containsKey(r.get("classid")) ? files.get(r.get("classid"))
						: new ArrayList<JsonObject>();
				for (int i = all.size() - 1; i >= 0; i--) {
					l.add(all.get(i).deepCopy());
				}
			}
			JsonObject o = new JsonObject();
			o.add("fcFiles", page(l, r));
			return o;
		});

		// A file no longer shared.
		api.route("fc/cancelshare", "classid,fileid,platform,version", r -> {
			synchronized (s) {
				List<JsonObject> all = files.get(r.get("classid"));
				if (all == null || !all.removeIf(f -> f.get("fileId").getAsString().equals(r.get("fileid")))) {
					throw new Fail("XXBS-20001");
				}
			}
			return null;
		});

		// ---- schools ----
		api.route("unit/searchunit", "keywords,platform,version", r -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("schools")) {
				JsonObject u = e.getAsJsonObject();
				if (u.get("unitName").getAsString().contains(r.get("keywords"))) {
					JsonObject o = new JsonObject();
					o.addProperty("unitID", u.get("unitID").getAsString());
					o.addProperty("unitName", u.get("unitName").getAsString());
					o.addProperty("avatar", u.get("avatar").getAsString());
					l.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("units", l);
			o.addProperty("hasNext", false);
			return o;
		});
	}

	/**
	 * Shares a file in a class or circle as a member (the app itself has no upload; a test or
	 * another client stands for the web page that shares one): the file's number.
	 */
	int addFile(String id, String uid, String fileName, byte[] bytes) {
		String suffix = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
		String url = api.store(bytes, api.fileNumber() + "." + suffix);
		String now = String.valueOf(Instant.now().toEpochMilli());
		Account a = s.account(uid);
		JsonObject f = new JsonObject();
		synchronized (s) {
			f.addProperty("fileId", nextFile++);
			f.addProperty("status", 1);
			f.addProperty("fileName", fileName);
			f.addProperty("username", uid);
			f.addProperty("name", a == null ? "" : a.s("name"));
			f.addProperty("strFileSize", bytes.length < 1024 ? bytes.length + "B" : bytes.length / 1024 + "KB");
			f.addProperty("fileSuffix", suffix);
			f.addProperty("filePath", url);
			f.addProperty("uploadTime", now);
			f.addProperty("shareTime", now);
			files.computeIfAbsent(id, k -> new ArrayList<JsonObject>()).add(f);
		}
		return f.get("fileId").getAsInt();
	}

	/** uid's role in the class or circle (9 its owner), or null when uid is not in it. */
	Integer role(String id, String uid) {
		synchronized (s) {
			Map<String, Integer> r = roles.get(id);
			return r == null ? null : r.get(uid);
		}
	}

	// ---- the records ----

	/** Stores a new class or circle owned by a (role 9) and returns its number. */
	private String create(JsonObject c, Account a, String idField) {
		String now = String.valueOf(Instant.now().toEpochMilli());
		c.addProperty("createDate", now);
		c.addProperty("modifyDate", now);
		c.addProperty("version", 1);
		String id;
		synchronized (s) {
			id = String.valueOf(nextId++);
			c.addProperty(idField, id);
			units.put(id, c);
			roles.put(id, new LinkedHashMap<String, Integer>());
			join(id, a.uid, 9);
		}
		return id;
	}

	private static boolean sns(JsonObject u) {
		return u.get("sns").getAsBoolean();
	}

	private static String id(JsonObject u) {
		return u.get(sns(u) ? "snsID" : "classID").getAsString();
	}

	private JsonObject unit(String id) throws Fail {
		JsonObject u = units.get(id);
		if (u == null) {
			throw new Fail("XXBS-20001");
		}
		return u;
	}

	/** The unit whose owner is uid. */
	private JsonObject owned(String id, String uid) throws Fail {
		JsonObject u = unit(id);
		Integer role = roles.get(id).get(uid);
		if (role == null || role < 3) {
			throw new Fail("XXBS-20011");
		}
		return u;
	}

	/** The detail answer: the record with its member count. */
	private JsonObject answer(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("sns");
		o.addProperty("memberCount", roles.get(id(u)).size());
		return o;
	}

	/** A circle as lists (findbyids, recommend, list) answer it: the flags as booleans. */
	private JsonObject listed(JsonObject u) {
		JsonObject o = answer(u);
		o.addProperty("recommend", u.get("recommend").getAsInt() == 0);
		o.addProperty("identification", u.get("identification").getAsInt() == 1);
		o.addProperty("hot", roles.get(id(u)).size() > 1);
		return o;
	}

	private String unitName(String unitID) {
		for (JsonElement e : s.data.getAsJsonArray("schools")) {
			if (e.getAsJsonObject().get("unitID").getAsString().equals(unitID)) {
				return e.getAsJsonObject().get("unitName").getAsString();
			}
		}
		return "";
	}

	private void changed(JsonObject u) {
		u.addProperty("modifyDate", String.valueOf(Instant.now().toEpochMilli()));
		u.addProperty("version", u.get("version").getAsInt() + 1);
		if (!sns(u)) {
			for (String uid : roles.get(id(u)).keySet()) {
				userClasses(uid);
			}
		}
	}

	/** Circles, newest first, with key in the name, without those uid is in. */
	private JsonArray others(String uid, String key, boolean recommended) {
		JsonArray l = new JsonArray();
		synchronized (s) {
			List<JsonObject> all = new ArrayList<JsonObject>(units.values());
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject u = all.get(i);
				if (sns(u) && !roles.get(id(u)).containsKey(uid) && u.get("snsName").getAsString().contains(key)
						&& (!recommended || u.get("recommend").getAsInt() == 0)) {
					l.add(listed(u));
				}
			}
		}
		return l;
	}

	private static JsonArray page(JsonArray all, HttpApi.Req r) {
		int size = HttpApi.parse(r.get("size"), 20);
		int from = (HttpApi.parse(r.get("page"), 1) - 1) * size;
		JsonArray l = new JsonArray();
		for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
			l.add(all.get(i));
		}
		return l;
	}

	private JsonElement update(HttpApi.Req r, String idField) throws Fail {
		synchronized (s) {
			JsonObject u = owned(r.get(idField), r.get("xuexinid"));
			for (String k : new String[] { "className", "snsName", "avatar", "artwork", "introduction" }) {
				if (r.has(k) && u.has(k)) {
					u.addProperty(k, r.get(k));
				}
			}
			changed(u);
			JsonObject o = new JsonObject();
			o.addProperty("modifyDate", u.get("modifyDate").getAsString());
			return o;
		}
	}

	// ---- members ----

	/** The chat of a member of this role. */
	private String chat(JsonObject u, int role) {
		return (sns(u) ? "s" : role == 1 ? "cs" : "cp") + id(u);
	}

	private Set<String> members(JsonObject u) {
		return sns(u) ? s.snsMembers(id(u)) : s.classMembers(id(u));
	}

	private void join(String id, String uid, int role) {
		JsonObject u = units.get(id);
		roles.get(id).put(uid, role);
		members(u).add(uid);
		s.groupMembers(chat(u, role)).add(uid);
		if (!sns(u)) {
			userClasses(uid);
		}
	}

	private void leave(String id, String uid) {
		JsonObject u = units.get(id);
		Integer role = roles.get(id).remove(uid);
		members(u).remove(uid);
		if (role != null) {
			s.groupMembers(chat(u, role)).remove(uid);
		}
		if (!sns(u)) {
			userClasses(uid);
		}
	}

	/** Rebuilds usercenter/userdetail's classes[] of this account from the classes it is in. */
	private void userClasses(String uid) {
		Account a = s.account(uid);
		if (a == null) {
			return;
		}
		while (a.classes.size() > 0) {
			a.classes.remove(0);
		}
		for (JsonObject u : units.values()) {
			Integer role = roles.get(id(u)).get(uid);
			if (!sns(u) && role != null) {
				JsonObject o = answer(u);
				o.addProperty("role", role);
				o.addProperty("archives", false);
				a.classes.add(o);
			}
		}
	}

	private JsonElement apply(HttpApi.Req r, String idField, int role) throws Fail {
		Account a = existing(r.get("xuexinid"));
		if (a.s("mobile").isEmpty() && a.s("email").isEmpty()) {
			throw new Fail("XXBS-10032");
		}
		synchronized (s) {
			String id = r.get(idField);
			JsonObject u = unit(id);
			Integer now = roles.get(id).get(a.uid);
			if (now != null) {
				throw new Fail(sns(u) ? "XXBS-70011" : now == 1 ? "XXBS-20028" : "XXBS-20018");
			}
			for (JsonObject p : applies) {
				if (p.get("id").getAsString().equals(id) && p.get("proposerID").getAsString().equals(a.uid)) {
					throw new Fail(sns(u) ? "XXBS-70010" : "XXBS-20018");
				}
			}
			if (roles.get(id).size() >= u.get(sns(u) ? "maxUsers" : "maxMembers").getAsInt()) {
				throw new Fail(sns(u) ? "XXBS-70012" : "XXBS-20029");
			}
			JsonObject p = new JsonObject();
			p.addProperty("applyID", nextApply++);
			p.addProperty("id", id);
			p.addProperty("proposerID", a.uid);
			p.addProperty("proposerName", a.s("name"));
			p.addProperty("avatar", a.s("avatar"));
			p.addProperty("role", role);
			for (String k : new String[] { "subject", "studentName", "studentID", "relation", "ps" }) {
				p.addProperty(k, r.get(k));
			}
			applies.add(p);
			for (Map.Entry<String, Integer> m : roles.get(id).entrySet()) {
				if (m.getValue() == 9) {
					s.sendAccountNotice(m.getKey(), sns(u) ? "snsJoinApply" : "classJoinApply", id,
							a.s("name") + "申请加入" + u.get(sns(u) ? "snsName" : "className").getAsString());
				}
			}
		}
		return null;
	}

	private JsonArray waiting(String uid, String id) throws Fail {
		JsonArray l = new JsonArray();
		synchronized (s) {
			owned(id, uid);
			for (JsonObject p : applies) {
				if (p.get("id").getAsString().equals(id)) {
					l.add(p.deepCopy());
				}
			}
		}
		return l;
	}

	private JsonElement approve(HttpApi.Req r, String id) throws Fail {
		JsonObject p = null;
		JsonObject u;
		synchronized (s) {
			u = owned(id, r.get("xuexinid"));
			for (JsonObject q : applies) {
				if (q.get("id").getAsString().equals(id) && q.get("applyID").getAsString().equals(r.get("applyID"))) {
					p = q;
				}
			}
			if (p == null) {
				throw new Fail("XXBS-20011");
			}
			applies.remove(p);
			if (!"1".equals(r.get("status"))) {
				return null;
			}
			join(id, p.get("proposerID").getAsString(), p.get("role").getAsInt());
		}
		String uid = p.get("proposerID").getAsString();
		JsonObject v = new JsonObject();
		v.addProperty(sns(u) ? "snsID" : "classID", id);
		v.addProperty("role", p.get("role").getAsInt());
		String name = u.get(sns(u) ? "snsName" : "className").getAsString();
		s.sendAccountNotice(uid, sns(u) ? "joinSns" : "joinClass", v.toString(), "你已加入" + name);
		return null;
	}

	private JsonElement certify(HttpApi.Req r, String id) throws Fail {
		synchronized (s) {
			JsonObject u = owned(id, r.get("welbelorId"));
			u.addProperty("identificationApply", r.get("reason"));
		}
		return null;
	}

	private JsonElement invite(HttpApi.Req r, String id) throws Fail {
		Account a = existing(r.get("xuexinid"));
		if (!r.get("mobile").matches("1\\d{10}")) {
			throw new Fail("XXBS-10001");
		}
		synchronized (s) {
			JsonObject u = unit(id);
			if (!roles.get(id).containsKey(a.uid)) {
				throw new Fail("XXBS-20010");
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("channel", "sms");
			m.put("to", r.get("mobile"));
			m.put("text", a.s("name") + "邀请你加入" + u.get(sns(u) ? "snsName" : "className").getAsString() + "，群号" + id
					+ "，用群号快速加入【" + s.data.getAsJsonObject("systemAccount").get("name").getAsString() + "】");
			m.put("code", "");
			s.outbox.add(m);
			s.log("sms to " + m.get("to") + ": " + m.get("text"));
		}
		return null;
	}

	private JsonElement remove(String id, String member, String by, String notice) throws Fail {
		JsonObject u;
		synchronized (s) {
			u = owned(id, by);
			Integer role = roles.get(id).get(member);
			if (role == null) {
				throw new Fail("XXBS-20010");
			}
			if (role == 9 || (!sns(u) && roles.get(id).get(by) != 9)) {
				throw new Fail("XXBS-20011");
			}
			leave(id, member);
		}
		s.sendAccountNotice(member, notice, id, "你已被移出" + u.get(sns(u) ? "snsName" : "className").getAsString());
		return null;
	}

	private JsonElement changeMaster(String id, String to, String from, int oldRole, String notice) throws Fail {
		synchronized (s) {
			unit(id);
			Map<String, Integer> r = roles.get(id);
			if (!Integer.valueOf(9).equals(r.get(from))) {
				throw new Fail("XXBS-20011");
			}
			if (!r.containsKey(to) || to.equals(from)) {
				throw new Fail("XXBS-20010");
			}
			r.put(to, 9);
			r.put(from, oldRole);
			changed(units.get(id));
		}
		s.sendAccountNotice(to, notice, id, "你已成为群主");
		return null;
	}

	private JsonElement admin(HttpApi.Req q, int role, String notice) throws Fail {
		String id = q.get("snsID");
		String member = q.get("adminID");
		synchronized (s) {
			unit(id);
			Map<String, Integer> r = roles.get(id);
			if (!Integer.valueOf(9).equals(r.get(q.get("xuexinid")))) {
				throw new Fail("XXBS-20011");
			}
			if (!r.containsKey(member) || r.get(member) == 9) {
				throw new Fail("XXBS-20010");
			}
			r.put(member, role);
		}
		String name;
		synchronized (s) {
			name = units.get(id).get("snsName").getAsString();
		}
		s.sendAccountNotice(member, notice, id, role == 3 ? "你已被设为" + name + "管理员" : "你已不是" + name + "管理员");
		return null;
	}

	/**
	 * The backend closes a class or circle (no app path does): each member leaves it and is told
	 * by closeClasees/closeSns from the system account.
	 */
	void close(String id) throws Fail {
		List<String> told = new ArrayList<String>();
		JsonObject u;
		synchronized (s) {
			u = unit(id);
			told.addAll(roles.get(id).keySet());
			for (String uid : told) {
				leave(id, uid);
			}
			units.remove(id);
			roles.remove(id);
		}
		for (String uid : told) {
			s.sendAccountNotice(uid, sns(u) ? "closeSns" : "closeClasees", id,
					u.get(sns(u) ? "snsName" : "className").getAsString() + "已解散");
		}
	}

	private JsonElement exit(String id, String uid, String ownerCode) throws Fail {
		synchronized (s) {
			unit(id);
			Integer role = roles.get(id).get(uid);
			if (role == null) {
				throw new Fail("XXBS-20010");
			}
			if (role == 9) {
				throw new Fail(ownerCode);
			}
			leave(id, uid);
		}
		return null;
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}
}
