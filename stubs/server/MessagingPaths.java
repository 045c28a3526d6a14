/*
 * Part of the stand-in for the app's backend (stubs/server): the paths under bizserver/ that the
 * messaging jobs call beyond plain chat: a member's reminder setting for a group
 * (muc/changesetting).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import server.HttpApi.Fail;

final class MessagingPaths {
	private final StandInServer s;
	/** Each member's reminder setting ("true" or "false"), by "<gid>/<uid>". */
	final Map<String, String> reminders = new LinkedHashMap<String, String>();

	MessagingPaths(StandInServer s, HttpApi api) {
		this.s = s;

		// groupNotice: "true" (remind) or "false" (不提醒); only a member may set it.
		api.route("muc/changesetting", "groupid,xuexinid,groupNotice,platform,version", r -> {
			String gid = r.get("groupid");
			String uid = r.get("xuexinid");
			String notice = r.get("groupNotice");
			synchronized (s) {
				if (!s.groupMembers(gid).contains(uid) || !(notice.equals("true") || notice.equals("false"))) {
					throw new Fail("XXBS-10001");
				}
				reminders.put(gid + "/" + uid, notice);
			}
			return null;
		});
	}
}
