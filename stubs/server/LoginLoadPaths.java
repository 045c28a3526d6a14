/*
 * Part of the stand-in for the app's backend (stubs/server): the lists the app loads after every
 * login besides the profile and the roster: its group chats (muc/mygroup); its circles
 * (sns/mysns) are ClassPaths', its public accounts (gz/sublist) PublicPaths'. The app asks again,
 * without end, for a list it gets no answer to, so it is answered from what the server keeps: the
 * server's group members (gid g<n>, cp<classID>, cs<classID>, s<snsID>). The detail paths
 * (muc/findbyids) and the paths that create groups are GroupPaths' and ClassPaths'.
 */
package server;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.HttpApi.Fail;
import server.StandInServer.Account;

final class LoginLoadPaths {
	private static final String SIGNED = "xuexinid,platform,version";

	private final StandInServer s;

	LoginLoadPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// {groupid, groupNotice (1: notices on), version}
		api.route("muc/mygroup", SIGNED, r -> {
			Account a = existing(r.get("xuexinid"));
			JsonArray l = new JsonArray();
			synchronized (s) {
				for (Map.Entry<String, Set<String>> g : s.groups.entrySet()) {
					if (g.getValue().contains(a.uid)) {
						JsonObject o = new JsonObject();
						o.addProperty("groupid", g.getKey());
						o.addProperty("groupNotice", s.quietGroups.contains(g.getKey() + " " + a.uid) ? 0 : 1);
						o.addProperty("version", 1);
						l.add(o);
					}
				}
			}
			return l;
		});
	}

	private Account existing(String uid) throws Fail {
		Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}

	static String pack(String text) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(out)) {
				z.write(text.getBytes(StandardCharsets.UTF_8));
			}
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
