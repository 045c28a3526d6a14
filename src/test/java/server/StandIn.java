package server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import com.welbelor.activity.login.register.RegisterHelp;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.utils.des.Md5;

/** For tests: posts to the stand-in server as the app does and registers accounts by phone. */
public final class StandIn {
	public static final String PV = "platform=android&version=3.2";

	private StandIn() {
	}

	private static StandInServer shared;

	/**
	 * The server the app's screens talk to in this test run: started on first use, on free
	 * loopback ports, with CommonData pointed at it. HttpRequestUrl fixes its URLs when it is first
	 * loaded, so every test that drives the app's HTTP calls uses this one server.
	 */
	public static synchronized StandInServer shared() throws java.io.IOException {
		if (shared == null) {
			shared = StandInServer.start(0, 0);
		}
		shared.pointApp();
		pointDict(shared, RuntimeEnvironment.getApplication());
		return shared;
	}

	/**
	 * Points the connection rows of the app's copy of raw/dict (XS_ConnConfig, which
	 * ConnConfigNext falls back to when a connection fails) at the server too, in place of the
	 * example hosts.
	 */
	public static void pointDict(StandInServer s, Context context) {
		DictDBService.close();
		DictDBService.getInstance(context).execSQL(
				"update XS_ConnConfig set hostName = ?, port = ?, http = ?, oss = ?, hostImage = ?",
				new Object[] { "127.0.0.1", s.xmppPort(), s.httpBase(), s.httpBase(),
						"127.0.0.1:" + s.httpPort() + "/" });
		DictDBService.close();
	}

	/** POSTs "fields" (a=b&c=d, unencoded) plus the sign over "signed" to bizserver/path. */
	public static JSONObject post(StandInServer s, String path, String fields, String signed) throws Exception {
		String body = fields + "&sign=" + Md5.getMD5Str(signed + CommonData.keywords);
		return postRaw(s, path, body);
	}

	public static JSONObject postRaw(StandInServer s, String path, String body) throws Exception {
		StringBuilder b = new StringBuilder();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			b.append(b.length() == 0 ? "" : "&").append(pair, 0, i + 1)
					.append(URLEncoder.encode(pair.substring(i + 1), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(s.httpBase() + "bizserver/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static int mobiles;

	/**
	 * A phone number no account of this run's server holds yet (prefix and eight digits): a test
	 * run again after a failure, against the same server, registers anew.
	 */
	public static synchronized String freshMobile(String prefix) {
		return String.format("%s%08d", prefix, 99000000 + ++mobiles);
	}

	/** Registers by phone (code, check, register) and returns the new xuexinid. */
	public static String register(StandInServer s, String mobile, String name, String password) throws Exception {
		post(s, "usercenter/getvcode", "mobile=" + mobile + "&" + PV, PV);
		post(s, "usercenter/testvcode", "mobile=" + mobile + "&vcode=" + s.lastCode(mobile) + "&" + PV, PV);
		String fields = "name=" + name + "&plainPassword=" + password;
		JSONObject r = post(s, "usercenter/register",
				fields + "&mobile=" + mobile + "&province=440000&city=440100&role=1&phase=2&" + PV, fields + "&" + PV);
		return r.getJSONObject("result").getString("xuexinid");
	}

	/** Another client of uid ("pc", password abc123), which answers no subscription by itself. */
	public static XMPPTCPConnection device(StandInServer s, String uid) throws Exception {
		ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", s.xmppPort(), "welbelor");
		cc.setReconnectionAllowed(false);
		XMPPTCPConnection c = new XMPPTCPConnection(cc);
		c.connect();
		c.login(uid, RegisterHelp.getPassword(RuntimeEnvironment.getApplication(), "abc123"), "pc");
		c.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		return c;
	}

	/**
	 * a and b become friends through two clients, as the app does it (b asks, a answers subscribed
	 * and asks back), before the app starts; returns b's client, still connected.
	 */
	public static XMPPTCPConnection befriend(StandInServer s, String a, String b) throws Exception {
		XMPPTCPConnection ca = device(s, a);
		XMPPTCPConnection cb = device(s, b);
		PacketCollector asked = ca.createPacketCollector(
				p -> p instanceof Presence && ((Presence) p).getType() == Presence.Type.subscribe);
		cb.sendPacket(presence(Presence.Type.subscribe, a));
		if (asked.nextResult(10000) == null) {
			throw new AssertionError("A is asked");
		}
		asked.cancel();
		ca.sendPacket(presence(Presence.Type.subscribed, b));
		ca.sendPacket(presence(Presence.Type.subscribe, b));
		for (int i = 0;; i++) {
			RosterEntry e = cb.getRoster().getEntry(a + "@welbelor");
			if (e != null && e.getType() == RosterPacket.ItemType.both) {
				break;
			}
			if (i == 100) {
				throw new AssertionError("the server keeps both as friends");
			}
			Thread.sleep(100);
		}
		ca.disconnect();
		return cb;
	}

	/**
	 * A class as the class paths leave it once made and joined: the master (role 9) and the
	 * parents (role 2) hold it in their userdetail, and its parents' group cp<classID> holds them all.
	 */
	public static void parentsGroup(StandInServer s, int classID, String master, String... parents) {
		synchronized (s) {
			s.groupMembers("cp" + classID).add(master);
			for (String uid : parents) {
				s.groupMembers("cp" + classID).add(uid);
			}
			for (int i = -1; i < parents.length; i++) {
				com.google.gson.JsonObject c = new com.google.gson.JsonObject();
				c.addProperty("classID", classID);
				c.addProperty("className", "三年二班");
				c.addProperty("role", i < 0 ? 9 : 2);
				s.account(i < 0 ? master : parents[i]).classes.add(c);
			}
		}
	}

	/** uid asks to join (as a parent of 小明, for a class) and the owner approves, through the class paths. */
	public static void joined(StandInServer s, String uid, String owner, String id, boolean sns) throws Exception {
		String signed = "xuexinid=" + uid + "&" + PV;
		JSONObject r = sns ? post(s, "sns/joinsns", "xuexinid=" + uid + "&snsID=" + id + "&ps=&" + PV, signed)
				: post(s, "classes/joinclass", "xuexinid=" + uid + "&classID=" + id
						+ "&role=2&relation=0&studentName=小明&studentID=&ps=&" + PV, signed);
		succeeded(r);
		String key = sns ? "snsID" : "classID";
		JSONObject list = post(s, (sns ? "sns" : "classes") + "/findjoinapply",
				"xuexinid=" + owner + "&" + key + "=" + id + "&" + PV, "xuexinid=" + owner + "&" + key + "=" + id + "&" + PV);
		org.json.JSONArray l = sns ? list.getJSONArray("result") : list.getJSONObject("result").getJSONArray("classes");
		String apply = l.getJSONObject(l.length() - 1).getString("applyID");
		succeeded(post(s, (sns ? "sns" : "classes") + "/approvejoin", "xuexinid=" + owner + "&" + key + "=" + id
				+ "&applyID=" + apply + "&status=1&" + PV, "xuexinid=" + owner + "&" + PV));
	}

	/** The backend closes a class or circle, as no app path does: its members leave it and are told. */
	public static void closed(StandInServer s, String id) throws Exception {
		s.classPaths.close(id);
	}

	private static void succeeded(JSONObject r) throws Exception {
		if (!"true".equals(r.getString("success"))) {
			throw new AssertionError(r.toString());
		}
	}

	/** A parent and a child bound as the class and card paths bind them: each holds the pair in userdetail. */
	public static void family(StandInServer s, String parent, String child, String relation) {
		com.google.gson.JsonObject pair = new com.google.gson.JsonObject();
		pair.addProperty("studentID", child);
		pair.addProperty("parentID", parent);
		pair.addProperty("relation", relation);
		pair.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
		synchronized (s) {
			s.account(parent).students.add(pair);
			s.account(child).parents.add(pair.deepCopy());
		}
	}

	public static Presence presence(Presence.Type type, String to) {
		Presence p = new Presence(type);
		p.setTo(to + "@welbelor");
		return p;
	}

	/** The backend raises an account's level (sl; 7 and up mark answer cards) and tells its app. */
	public static void level(StandInServer s, String uid, String sl) {
		s.account(uid).p.addProperty("sl", sl);
		s.sendAccountNotice(uid, "changeSl", sl, null);
	}

	/**
	 * The server's record of uid in a class (userdetail's classes), as the class paths keep it
	 * when a join is approved, a role changes or the class goes: role 0 drops it.
	 */
	public static void classRole(StandInServer s, String uid, int classID, int role) {
		synchronized (s) {
			com.google.gson.JsonArray l = s.account(uid).classes;
			for (int i = l.size() - 1; i >= 0; i--) {
				if (l.get(i).getAsJsonObject().get("classID").getAsInt() == classID) {
					l.remove(i);
				}
			}
			if (role != 0) {
				com.google.gson.JsonObject c = new com.google.gson.JsonObject();
				c.addProperty("classID", classID);
				c.addProperty("role", role);
				l.add(c);
			}
		}
	}
}
