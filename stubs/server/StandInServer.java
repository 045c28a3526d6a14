/*
 * Stand-in for the app's backend (its servers can't be had here): the HTTP API under
 * bizserver/, the file server under fileserver/operate/ and the XMPP server, on loopback.
 * It keeps its state in memory and answers from what clients sent before; the few outside
 * facts (system account, schools, regions, releases) come from data.json beside this file.
 *
 * Start: java -cp <classes and dependencies> server.StandInServer [httpPort] [xmppPort]
 * (0 or nothing = a free port); in-process: StandInServer.start(0, 0) ... stop().
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelor.commonConfig.CommonData;

public final class StandInServer {

	/** One account: its profile as the HTTP answers show it, its password MD5 and roster. */
	static final class Account {
		final String uid;
		String md5 = "";
		/** name, mobile, email, province, city, role, … as userdetail answers them. */
		final JsonObject p = new JsonObject();
		/** Friends by uid. */
		final Map<String, RosterItem> roster = new LinkedHashMap<String, RosterItem>();
		int rosterVersion;
		/** userdetail's classes, students and parents; the class and family paths fill them. */
		final JsonArray classes = new JsonArray();
		final JsonArray students = new JsonArray();
		final JsonArray parents = new JsonArray();
		final List<JsonObject> loginLog = new ArrayList<JsonObject>();
		/** The last appletoken form (platform, device, appleToken). */
		final Map<String, String> appleToken = new LinkedHashMap<String, String>();

		Account(String uid) {
			this.uid = uid;
		}

		String s(String field) {
			JsonElement e = p.get(field);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}

		void touch() {
			p.addProperty("modificationDate", String.valueOf(Instant.now().toEpochMilli()));
		}
	}

	/** One roster entry: subscription none/to/from/both, a pending outgoing request, a nick. */
	static final class RosterItem {
		String sub = "none";
		boolean ask;
		String name = "";
	}

	/** A code sent by SMS, voice call or email, and what it unlocks. */
	static final class Code {
		final String code;
		final String target;

		Code(String code, String target) {
			this.code = code;
			this.target = target;
		}
	}

	final JsonObject data;
	final String domain;
	final String groupDomain;
	final String systemUid;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Codes by purpose and address: "reg:<mobile>", "pwd:<uid>", "mobile:<uid>", "email:<uid>". */
	final Map<String, Code> codes = new LinkedHashMap<String, Code>();
	/** Mobiles whose registration code was checked. */
	final Set<String> verifiedMobiles = new LinkedHashSet<String>();
	/** What went out by SMS, voice call or email: {channel, to, text, code}. */
	final List<Map<String, String>> outbox = new ArrayList<Map<String, String>>();
	/** The reports made through cc/complaint: {informer, target, type, reason, content}. */
	final List<Map<String, String>> complaints = new ArrayList<Map<String, String>>();
	/** Group chats by id (g<n>, cp<classID>, cs<classID>, s<snsID>): the member uids. */
	final Map<String, Set<String>> groups = new LinkedHashMap<String, Set<String>>();
	/** Classes and circles by number: the member uids. */
	final Map<String, Set<String>> classes = new LinkedHashMap<String, Set<String>>();
	final Map<String, Set<String>> circles = new LinkedHashMap<String, Set<String>>();
	/** "<gid> <uid>": the groups a member asked not to be told of (muc/changesetting). */
	final Set<String> quietGroups = new LinkedHashSet<String>();
	private long nextUid;
	private final SecureRandom random = new SecureRandom();

	private HttpApi http;
	ClassPaths classPaths;
	PublicChatPaths publicChat;
	AppsPaths apps;
	private XmppServer xmpp;

	private StandInServer(JsonObject data) {
		this.data = data;
		domain = data.get("domain").getAsString();
		groupDomain = data.get("groupDomain").getAsString();
		JsonObject sys = data.getAsJsonObject("systemAccount");
		systemUid = sys.get("xuexinid").getAsString();
		Account a = new Account(systemUid);
		for (Map.Entry<String, JsonElement> e : sys.entrySet()) {
			a.p.add(e.getKey(), e.getValue());
		}
		accounts.put(systemUid, a);
		nextUid = data.get("firstUid").getAsLong();
	}

	/** Starts on 127.0.0.1; a port of 0 takes a free one. */
	public static StandInServer start(int httpPort, int xmppPort) throws IOException {
		System.setProperty("java.awt.headless", "true");
		StandInServer s = new StandInServer(loadData());
		s.http = new HttpApi(s, httpPort);
		s.xmpp = new XmppServer(s, xmppPort);
		s.log("HTTP on " + s.httpBase() + ", XMPP on 127.0.0.1:" + s.xmppPort() + " (domain "
				+ s.domain + ")");
		return s;
	}

	public void stop() {
		xmpp.stop();
		http.stop();
	}

	/** Takes the HTTP side out of reach (every request answered 503) or brings it back. */
	public void httpDown(boolean down) {
		http.down = down;
	}

	public int httpPort() {
		return http.port();
	}

	public int xmppPort() {
		return xmpp.port();
	}

	/** "http://127.0.0.1:PORT/": the app's httpUrl and filemore. */
	public String httpBase() {
		return "http://127.0.0.1:" + httpPort() + "/";
	}

	/**
	 * Points the app's server settings at this server. Call it before HttpRequestUrl is first
	 * loaded: its fields are built from bizServerUrl once.
	 */
	public void pointApp() {
		CommonData.httpUrl = httpBase();
		CommonData.httpUrlStatic = httpBase();
		CommonData.bizServerUrl = httpBase() + "bizserver/";
		CommonData.filemore = httpBase();
		CommonData.hostImage = "127.0.0.1:" + httpPort() + "/";
		CommonData.XMPP_SERVER = "127.0.0.1";
		CommonData.XMPP_PORT = xmppPort();
	}

	public static void main(String[] args) throws IOException {
		int h = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		int x = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		start(h, x);
	}

	// ---- codes that would go by SMS or email ----

	/** The code last sent to this mobile or email address, or null. */
	public synchronized String lastCode(String to) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i).get("to").equals(to)) {
				return outbox.get(i).get("code");
			}
		}
		return null;
	}

	/** Everything sent so far by SMS, voice call or email: channel, to, text, code. */
	public synchronized List<Map<String, String>> outbox() {
		return new ArrayList<Map<String, String>>(outbox);
	}

	/** The reports made so far (cc/complaint). */
	public synchronized List<Map<String, String>> complaints() {
		return new ArrayList<Map<String, String>>(complaints);
	}

	synchronized String newCode(String purpose, String target, String channel, String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose, new Code(code, target));
		String text;
		if (purpose.startsWith("email:")) {
			text = "您的验证码是" + code + "。确认绑定请打开 " + httpBase()
					+ "bizserver/usercenter/security/verifyEmail?xuexinid=" + purpose.substring(6) + "&vCode=" + code;
		} else {
			text = "您的验证码是" + code + "【" + data.getAsJsonObject("systemAccount").get("name").getAsString() + "】";
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("channel", channel);
		m.put("to", to);
		m.put("text", text);
		m.put("code", code);
		outbox.add(m);
		log(channel + " to " + to + ": " + text);
		return code;
	}

	// ---- accounts ----

	synchronized Account newAccount() {
		Account a = new Account(String.valueOf(nextUid++));
		accounts.put(a.uid, a);
		return a;
	}

	synchronized Account account(String uid) {
		return uid == null ? null : accounts.get(uid.trim().toLowerCase());
	}

	/** The account with this uid, bound mobile or bound email. */
	synchronized Account find(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		Account a = account(key);
		if (a != null) {
			return a;
		}
		for (Account b : accounts.values()) {
			if (key.equals(b.s("mobile")) || key.equalsIgnoreCase(b.s("email"))) {
				return b;
			}
		}
		return null;
	}

	/** The account (or null) whose roster changed, from the XMPP side; bumps roster versions. */
	synchronized void rosterChanged(Account a) {
		a.rosterVersion++;
	}

	// ---- groups and notices, for the HTTP paths that change them ----

	/** The members of a group chat, created empty when new; change it under this server's lock. */
	public synchronized Set<String> groupMembers(String gid) {
		Set<String> m = groups.get(gid);
		if (m == null) {
			m = new LinkedHashSet<String>();
			groups.put(gid, m);
		}
		return m;
	}

	/** The members of a class, created empty when new; change it under this server's lock. */
	public synchronized Set<String> classMembers(String classId) {
		Set<String> m = classes.get(classId);
		if (m == null) {
			m = new LinkedHashSet<String>();
			classes.put(classId, m);
		}
		return m;
	}

	/** The members of a circle, created empty when new; change it under this server's lock. */
	public synchronized Set<String> snsMembers(String snsId) {
		Set<String> m = circles.get(snsId);
		if (m == null) {
			m = new LinkedHashSet<String>();
			circles.put(snsId, m);
		}
		return m;
	}

	/** Shares a file in a class or circle as uid (fc/filelist lists it): the file's number. */
	public int addClassFile(String id, String uid, String fileName, byte[] bytes) {
		return classPaths.addFile(id, uid, fileName, bytes);
	}

	/**
	 * Sends a system notice (notes/2, families table) to a user, stored while they are offline:
	 * a message of type msgType from fromJid with a body (or none) and systems{type, value}.
	 */
	public void sendSystem(String toUid, String fromJid, String msgType, String type, String value,
			String body) {
		xmpp.sendSystem(toUid, fromJid, msgType, type, value, body);
	}

	/** A class, SNS or account notice: type chat from the system account, with a body. */
	public void sendAccountNotice(String toUid, String type, String value, String body) {
		sendSystem(toUid, systemUid + "@" + domain, "chat", type, value, body);
	}

	/** The school makes the account with this mobile the owner of a post bar (apps.json's ownerMobile). */
	public void setBarOwner(String stickBarID, String mobile) {
		try {
			apps.setOwner(stickBarID, mobile);
		} catch (HttpApi.Fail e) {
			throw new IllegalArgumentException(e.code);
		}
	}

	/** A public account's menu as its admin sets it: {"button": [{name, type view/click, url, key, subbutton}]}. */
	public void setPublicMenu(String publicID, String menu) {
		try {
			publicChat.setMenu(publicID, menu);
		} catch (HttpApi.Fail e) {
			throw new IllegalArgumentException(e.code);
		}
	}

	/**
	 * A public account publishes articles (title, text, title, text, …) under a menu key to its
	 * followers, as one headline: the message id.
	 */
	public String publish(String publicID, String key, String... titlesAndTexts) {
		try {
			return publicChat.publish(publicID, key, titlesAndTexts);
		} catch (HttpApi.Fail e) {
			throw new IllegalArgumentException(e.code);
		}
	}

	/** A headline from a public account: st, mt or pay with its JSON. */
	void sendHeadline(String toUid, String publicID, String id, String kind, String json) {
		xmpp.sendHeadline(toUid, publicID, id, kind, json);
	}

	/** Whether the user has an XMPP session now. */
	public boolean isOnline(String uid) {
		return xmpp.isOnline(uid);
	}

	// ---- helpers ----

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void log(String s) {
		System.out.println("[stand-in server] " + s);
	}

	/** The region with this id from data.json (id, name, parent), or null. */
	JsonObject region(String id) {
		for (JsonElement e : data.getAsJsonArray("regions")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** data.json: -Dstandin.data, else stubs/server/data.json under the working folder, else the class path. */
	private static JsonObject loadData() throws IOException {
		String p = System.getProperty("standin.data");
		File f = p != null ? new File(p) : new File("stubs/server/data.json");
		if (f.isFile()) {
			return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject();
		}
		InputStream in = StandInServer.class.getResourceAsStream("data.json");
		if (in == null) {
			throw new IOException("data.json not found (" + f.getAbsolutePath() + ")");
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}
}
