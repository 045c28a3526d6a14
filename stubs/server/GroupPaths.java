/*
 * Part of the stand-in for the app's backend (stubs/server): the discussion groups under
 * bizserver/muc/ that the group chat job (B6) needs: creating one (muc/create) and the details
 * of the user's groups (muc/findbyids, which the app asks for after muc/mygroup at every login).
 * The members live in the server's groups (StandInServer.groups, which the XMPP side fans out
 * to); the owner and the name of each group are kept here. A new group is announced to every
 * member by the system notice groupCreated from <gid>@group.welbelor.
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
					o.addProperty("groupName", names.containsKey(gid) ? names.get(gid) : "");
					o.addProperty("maxUsers", 200);
					o.addProperty("version", 1);
					o.addProperty("disabled", "0");
					o.add("members", members(gid));
					l.add(o);
				}
			}
			return new JsonPrimitive(LoginLoadPaths.pack(l.toString()));
		});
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
				o.addProperty("nick", "");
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
