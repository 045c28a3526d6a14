/*
 * Part of the stand-in for the app's backend (stubs/server): the group chats under
 * bizserver/muc/: creating one (muc/create), the details of the user's groups (muc/findbyids,
 * which the app asks for after muc/mygroup at every login), and the group card's changes
 * (members, name, nicks, notify setting, owner, exit, mute all, mute one). The members live in
 * the server's groups (StandInServer.groups, which the XMPP side fans out to); the owner, name,
 * nicks and mutes of each group are kept here. Each change is told to the other members by a
 * system notice from <gid>@group.welbelor (groupCreated, groupAddMember, groupRemMember,
 * groupChangeName, groupChangeNick, groupChangeOwner; groupDisabled and groupGag from
 * <gid>@group.welbelor/<operator uid>, as group messages carry their sender); the member who
 * made it writes its own notice.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class GroupPaths {
	private final StandInServer s;
	/** The owner of each discussion group, by gid. */
	private final Map<String, String> owners = new LinkedHashMap<String, String>();
	/** The name of each discussion group ("" until renamed), by gid. */
	private final Map<String, String> names = new LinkedHashMap<String, String>();
	/** Each member's nick in a group, by gid, then uid. */
	private final Map<String, Map<String, String>> nicks = new LinkedHashMap<String, Map<String, String>>();
	/** The groups whose members may not speak (mute all): "1". */
	private final Map<String, String> disabled = new LinkedHashMap<String, String>();
	/** The members muted one by one, by gid. */
	private final Map<String, Set<String>> gagged = new LinkedHashMap<String, Set<String>>();
	private long nextGroup = 1;

	GroupPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// members: the invited uids, comma-separated, packed as ZipUtils packs (gzip, Base64).
		// Answers {groupid, createDate}.
		api.route("muc/create", "xuexinid,members,platform,version", r -> {
			Account a = existing(r.get("xuexinid"));
			Set<String> members = new LinkedHashSet<String>();
			members.add(a.uid);
			for (String m : unpack(r.get("members")).split(",")) {
				if (!m.trim().isEmpty()) {
					members.add(existing(m.trim()).uid);
				}
			}
			if (members.size() < 2) {
				throw new Fail("XXBS-10001");
			}
			String gid;
			synchronized (s) {
				gid = "g" + nextGroup++;
				s.groupMembers(gid).addAll(members);
				owners.put(gid, a.uid);
				names.put(gid, "");
			}
			JsonObject notice = new JsonObject();
			notice.addProperty("groupid", gid);
			notice.addProperty("groupName", "");
			notice.addProperty("opName", a.s("name"));
			notice.addProperty("operator", a.uid);
			notice.add("members", members(gid));
			String value = LoginLoadPaths.pack(notice.toString());
			for (String m : members) {
				s.sendSystem(m, gid + "@" + s.groupDomain, "normal", "groupCreated", value, null);
			}
			JsonObject o = new JsonObject();
			o.addProperty("groupid", gid);
			o.addProperty("createDate", String.valueOf(Instant.now().toEpochMilli()));
			return o;
		});

		// groupids: comma-separated; the details of those the user is a member of, packed.
		api.route("muc/findbyids", "xuexinid,groupids,platform,version", r -> {
			Account a = existing(r.get("xuexinid"));
			JsonArray l = new JsonArray();
			for (String gid : r.get("groupids").split(",")) {
				gid = gid.trim();
				synchronized (s) {
					Set<String> m = s.groups.get(gid);
					if (gid.isEmpty() || m == null || !m.contains(a.uid)) {
						continue;
					}
					JsonObject o = new JsonObject();
					o.addProperty("groupid", gid);
					o.addProperty("groupName", name(gid));
					o.addProperty("maxUsers", 200);
					o.addProperty("version", 1);
					o.addProperty("disabled", disabled.containsKey(gid) ? disabled.get(gid) : "0");
					o.add("members", members(gid));
					l.add(o);
				}
			}
			return new JsonPrimitive(LoginLoadPaths.pack(l.toString()));
		});

		// members: the uids to add, comma-separated; a member already in is refused (50006).
		// The members before are told groupAddMember (the new ones, packed); the new ones get
		// groupCreated with every member, as when a group is made.
		api.route("muc/addmember", "groupid,xuexinid,members,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = member(gid, r.get("xuexinid"));
			Set<String> before;
			Set<String> added = new LinkedHashSet<String>();
			synchronized (s) {
				before = new LinkedHashSet<String>(s.groupMembers(gid));
				for (String m : r.get("members").split(",")) {
					if (!m.trim().isEmpty()) {
						String uid = existing(m.trim()).uid;
						if (before.contains(uid)) {
							throw new Fail("XXBS-50006");
						}
						added.add(uid);
					}
				}
				if (added.isEmpty()) {
					throw new Fail("XXBS-10001");
				}
				s.groupMembers(gid).addAll(added);
			}
			JsonArray all = members(gid);
			JsonArray news = new JsonArray();
			for (int i = 0; i < all.size(); i++) {
				if (added.contains(all.get(i).getAsJsonObject().get("xuexinid").getAsString())) {
					news.add(all.get(i));
				}
			}
			JsonObject v = new JsonObject();
			v.add("members", news);
			tell(gid, before, a.uid, "groupAddMember", LoginLoadPaths.pack(v.toString()));
			JsonObject created = new JsonObject();
			created.addProperty("groupid", gid);
			created.addProperty("groupName", name(gid));
			created.addProperty("opName", a.s("name"));
			created.addProperty("operator", a.uid);
			created.add("members", all);
			tell(gid, added, a.uid, "groupCreated", LoginLoadPaths.pack(created.toString()));
			return dated();
		});

		// Only the owner removes a member, who is told too: groupRemMember {member, operator, opName}.
		api.route("muc/remmember", "groupid,xuexinid,member,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = owner(gid, r.get("xuexinid"));
			String m = r.get("member");
			Set<String> told;
			synchronized (s) {
				told = new LinkedHashSet<String>(s.groupMembers(gid));
				if (m.equals(a.uid) || !s.groupMembers(gid).remove(m)) {
					throw new Fail("XXBS-10001");
				}
			}
			removed(gid, m, a, told);
			return dated();
		});

		// Only the owner renames; the others are told groupChangeName = the new name.
		api.route("muc/changegroupname", "groupid,xuexinid,groupName,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = owner(gid, r.get("xuexinid"));
			synchronized (s) {
				names.put(gid, r.get("groupName"));
			}
			tell(gid, null, a.uid, "groupChangeName", r.get("groupName"));
			return dated();
		});

		// A member's own nick in the group; the others are told groupChangeNick {xuexinid, nick}.
		api.route("muc/changenick", "groupid,xuexinid,nick,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = member(gid, r.get("xuexinid"));
			synchronized (s) {
				Map<String, String> n = nicks.get(gid);
				if (n == null) {
					n = new LinkedHashMap<String, String>();
					nicks.put(gid, n);
				}
				n.put(a.uid, r.get("nick"));
			}
			JsonObject v = new JsonObject();
			v.addProperty("xuexinid", a.uid);
			v.addProperty("nick", r.get("nick"));
			tell(gid, null, a.uid, "groupChangeNick", v.toString());
			return dated();
		});

		// groupNotice: "true" to be told of new messages, "false" for quiet; muc/mygroup answers it.
		api.route("muc/changesetting", "groupid,xuexinid,groupNotice,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = member(gid, r.get("xuexinid"));
			synchronized (s) {
				if ("false".equals(r.get("groupNotice"))) {
					s.quietGroups.add(gid + " " + a.uid);
				} else {
					s.quietGroups.remove(gid + " " + a.uid);
				}
			}
			return dated();
		});

		// The owner hands the group to another member; the others are told groupChangeOwner = the new owner.
		api.route("muc/changeowner", "groupid,oldOwner,newOwner,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = owner(gid, r.get("oldOwner"));
			Account b = member(gid, r.get("newOwner"));
			synchronized (s) {
				owners.put(gid, b.uid);
			}
			tell(gid, null, a.uid, "groupChangeOwner", b.uid);
			return dated();
		});

		// A member leaves; the owner must hand the group on first (50013).
		api.route("muc/exitgroup", "groupid,xuexinid,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = member(gid, r.get("xuexinid"));
			Set<String> told;
			synchronized (s) {
				if (a.uid.equals(owners.get(gid))) {
					throw new Fail("XXBS-50013");
				}
				s.groupMembers(gid).remove(a.uid);
				told = new LinkedHashSet<String>(s.groupMembers(gid));
			}
			removed(gid, a.uid, a, told);
			return null;
		});

		// Mute all (disabled 1) or let all speak (0) in a class or circle group; the others are told groupDisabled.
		api.route("muc/groupswitch", "xuexinid,groupid,disabled,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = member(gid, r.get("xuexinid"));
			String d = "1".equals(r.get("disabled")) ? "1" : "0";
			synchronized (s) {
				disabled.put(gid, d);
			}
			tell(gid, null, a.uid, "groupDisabled", d);
			return null;
		});

		// Mute (gag 1) or unmute (0) one member, who is told groupGag.
		api.route("muc/groupgag", "xuexinid,targetid,groupid,gag,platform,version", r -> {
			String gid = r.get("groupid");
			Account a = member(gid, r.get("xuexinid"));
			Account t = member(gid, r.get("targetid"));
			String g = "1".equals(r.get("gag")) ? "1" : "0";
			synchronized (s) {
				Set<String> m = gagged.get(gid);
				if (m == null) {
					m = new LinkedHashSet<String>();
					gagged.put(gid, m);
				}
				if (g.equals("1")) {
					m.add(t.uid);
				} else {
					m.remove(t.uid);
				}
			}
			s.sendSystem(t.uid, gid + "@" + s.groupDomain + "/" + a.uid, "normal", "groupGag", g, null);
			return null;
		});

		// csId: the class or circle, whose group is cp<csId> or s<csId>; the uids muted one by one.
		api.route("muc/findgag", "csId,platform,version", r -> {
			JsonArray l = new JsonArray();
			synchronized (s) {
				String cs = r.get("csId");
				Set<String> m = gagged.get((s.circles.containsKey(cs) ? "s" : "cp") + cs);
				for (String uid : m == null ? new LinkedHashSet<String>() : m) {
					l.add(uid);
				}
			}
			return l;
		});
	}

	/** Tells the members (all now in the group when null) but the operator a group notice. */
	private void tell(String gid, Set<String> to, String operator, String type, String value) {
		Set<String> l;
		synchronized (s) {
			l = new LinkedHashSet<String>(to == null ? s.groupMembers(gid) : to);
		}
		l.remove(operator);
		for (String m : l) {
			s.sendSystem(m, gid + "@" + s.groupDomain + (type.equals("groupDisabled") ? "/" + operator : ""), "normal", type, value, null);
		}
	}

	/** groupRemMember {member, operator, opName} to those told, the operator aside. */
	private void removed(String gid, String member, Account operator, Set<String> told) {
		JsonObject v = new JsonObject();
		v.addProperty("member", member);
		v.addProperty("operator", operator.uid);
		v.addProperty("opName", operator.s("name"));
		tell(gid, told, operator.uid, "groupRemMember", v.toString());
	}

	private String name(String gid) {
		synchronized (s) {
			return names.containsKey(gid) ? names.get(gid) : "";
		}
	}

	private static JsonObject dated() {
		JsonObject o = new JsonObject();
		o.addProperty("createDate", String.valueOf(Instant.now().toEpochMilli()));
		return o;
	}

	/** The account, which must be a member of the group. */
	private Account member(String gid, String uid) throws Fail {
		Account a = existing(uid);
		synchronized (s) {
			Set<String> m = s.groups.get(gid);
			if (m == null || !m.contains(a.uid)) {
				throw new Fail("XXBS-50001");
			}
		}
		return a;
	}

	/** The account, which must own the group. */
	private Account owner(String gid, String uid) throws Fail {
		Account a = member(gid, uid);
		synchronized (s) {
			if (!a.uid.equals(owners.get(gid))) {
				throw new Fail("XXBS-50002");
			}
		}
		return a;
	}

	/** {xuexinid, name, nick, avatar, owner (1: the owner)} for each member. */
	private JsonArray members(String gid) {
		JsonArray out = new JsonArray();
		synchronized (s) {
			for (String uid : s.groupMembers(gid)) {
				Account m = s.account(uid);
				JsonObject o = new JsonObject();
				o.addProperty("xuexinid", uid);
				o.addProperty("name", m == null ? "" : m.s("name"));
				Map<String, String> n = nicks.get(gid);
				o.addProperty("nick", n != null && n.containsKey(uid) ? n.get(uid) : "");
				o.addProperty("avatar", m == null ? "" : m.s("avatar"));
				o.addProperty("owner", uid.equals(owners.get(gid)) ? "1" : "0");
				out.add(o);
			}
		}
		return out;
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}

	private static String unpack(String packed) throws Fail {
		if (packed.isEmpty()) {
			return "";
		}
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(packed)))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException | IllegalArgumentException e) {
			throw new Fail("XXBS-10001");
		}
	}
}
