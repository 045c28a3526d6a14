/*
 * Part of the stand-in for the app's backend (stubs/server): a small XMPP server for the app's
 * Smack 4.0.7 client. No TLS; SASL PLAIN with the app's password string; bind and session;
 * roster get/set and pushes; presence and subscriptions; chat delivery stamped with msgtime and
 * answered with a receipt (a refused message with an error carrying it); group fan-out; offline
 * storage handed over on the XEP-0013 fetch; XEP-0199 ping; the appletoken IQ; a second login
 * ends the first with a conflict stream error.
 * The app's message extensions take the form stubs/README.md gives (namespace urn:welbelor:message).
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import com.welbelor.utils.des.DesUtils;

import server.StandInServer.Account;
import server.StandInServer.RosterItem;

final class XmppServer {
	static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
	static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";
	static final String SESSION = "urn:ietf:params:xml:ns:xmpp-session";
	static final String STREAMS = "urn:ietf:params:xml:ns:xmpp-streams";
	static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
	static final String ROSTER = "jabber:iq:roster";
	static final String PING = "urn:xmpp:ping";
	static final String OFFLINE = "http://jabber.org/protocol/offline";
	static final String DISCO_INFO = "http://jabber.org/protocol/disco#info";
	static final String MSG = "urn:welbelor:message";
	private static final DateTimeFormatter MSGTIME = DateTimeFormatter
			.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

	private final StandInServer s;
	private final ServerSocket server;
	private final XMLInputFactory xif;
	private final Set<Session> sessions = new CopyOnWriteArraySet<Session>();
	/** The bound session of each uid (at most one: a second login ends the first). */
	private final Map<String, Session> online = new LinkedHashMap<String, Session>();
	/** Messages kept for users who were offline, as delivered stanzas. */
	private final Map<String, List<Xml>> offline = new LinkedHashMap<String, List<Xml>>();
	/** Subscription requests not answered yet: by the asked uid, then by the asking uid. */
	private final Map<String, Map<String, Xml>> pendingSubs = new LinkedHashMap<String, Map<String, Xml>>();
	private final AtomicLong ids = new AtomicLong(Instant.now().toEpochMilli() * 10);

	XmppServer(StandInServer s, int port) throws IOException {
		this.s = s;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		xif = XMLInputFactory.newDefaultFactory();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
		Thread t = new Thread(this::accept, "stand-in xmpp");
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Session x : sessions) {
			x.close();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket c = server.accept();
				Session x = new Session(c);
				sessions.add(x);
				Thread t = new Thread(x, "stand-in xmpp session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	boolean isOnline(String uid) {
		synchronized (s) {
			return online.containsKey(uid);
		}
	}

	private String domain() {
		return s.domain;
	}

	private String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	private static String now() {
		return MSGTIME.format(Instant.now());
	}

	private static String node(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at < 0 ? null : jid.substring(0, at).toLowerCase();
	}

	private static String host(String jid) {
		if (jid == null) {
			return null;
		}
		String b = bare(jid);
		int at = b.indexOf('@');
		return (at < 0 ? b : b.substring(at + 1)).toLowerCase();
	}

	private static String bare(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	private static Xml msgtime(String time) {
		return new Xml("msgtime", MSG).text(time);
	}

	// ---- delivery ----

	/** Hands a stanza to the user's session, or keeps a message until their offline fetch. */
	private void deliver(String uid, Xml stanza) {
		Session x;
		synchronized (s) {
			x = online.get(uid);
			if (x == null) {
				if (stanza.name.equals("message") && s.account(uid) != null && !uid.equals(s.systemUid)) {
					List<Xml> l = offline.get(uid);
					if (l == null) {
						l = new ArrayList<Xml>();
						offline.put(uid, l);
					}
					l.add(stanza);
				}
				return;
			}
		}
		Xml copy = stanza.copy();
		copy.attr("to", x.jid());
		x.send(copy.toString());
	}

	/** Builds and delivers a system notice (see StandInServer.sendSystem). */
	void sendSystem(String toUid, String fromJid, String msgType, String type, String value, String body) {
		Xml m = new Xml("message", "jabber:client");
		m.attr("to", toUid + "@" + domain()).attr("from", fromJid).attr("id", nextId());
		if (msgType != null && !msgType.equals("normal")) {
			m.attr("type", msgType);
		}
		if (body != null) {
			m.add(new Xml("body", "jabber:client")).text(body);
		}
		m.add(new Xml("systems", MSG)).attr("type", type).text(value);
		m.add(msgtime(now()));
		deliver(toUid, m);
	}

	/** Delivers a public account's headline with this id and st, mt or pay. */
	void sendHeadline(String toUid, String publicID, String id, String kind, String json) {
		Xml m = new Xml("message", "jabber:client");
		m.attr("to", toUid + "@" + domain()).attr("from", publicID + "@" + domain() + "/public").attr("id", id)
				.attr("type", "headline");
		m.add(new Xml(kind, MSG)).text(json);
		m.add(msgtime(now()));
		deliver(toUid, m);
	}

	// ---- a client's stanzas ----

	private void message(Session x, Xml m) {
		String to = m.attr("to");
		String type = m.attr("type");
		if (to == null || "error".equals(type)) {
			return;
		}
		String peer = node(to);
		String host = host(to);
		String time = now();
		m.remove("msgtime", MSG);
		m.add(msgtime(time));
		boolean receipt = m.child("received", MSG) != null;
		String revoke = m.childText("revoke", MSG);
		if (revoke != null) {
			m.remove("revoke", MSG);
			m.add(new Xml("systems", MSG)).attr("type", "revoke").text(revoke);
		}
		if (host.equals(s.groupDomain) && peer != null && receipt) {
			// A member's receipt for a group message goes to the sender the resource names; one
			// for a group's own notice (no resource) has no one to go to.
			if (to.contains("/")) {
				m.attr("from", peer + "@" + s.groupDomain + "/" + x.uid);
				deliver(to.substring(to.indexOf('/') + 1), m);
			}
		} else if (host.equals(s.groupDomain) && peer != null) {
			Set<String> members;
			synchronized (s) {
				members = new LinkedHashSet<String>(s.groupMembers(peer));
			}
			if (!members.contains(x.uid)) {
				bounce(x, m, "not-allowed");
				return;
			}
			m.attr("from", peer + "@" + s.groupDomain + "/" + x.uid);
			for (String u : members) {
				if (!u.equals(x.uid)) {
					deliver(u, m);
				}
			}
		} else if (host.equals(domain()) && peer != null) {
			if (s.account(peer) == null) {
				bounce(x, m, "item-not-found");
				return;
			}
			m.attr("from", revoke != null ? x.uid + "@" + domain() + "/" + x.uid : x.jid());
			deliver(peer, m);
		} else {
			bounce(x, m, "item-not-found");
			return;
		}
		if (!receipt) {
			Xml r = new Xml("message", "jabber:client");
			r.attr("to", x.jid()).attr("from", bare(to)).attr("id", "r" + m.attr("id"));
			r.add(new Xml("received", MSG)).attr("id", m.attr("id")).attr("msgtime", time);
			r.add(msgtime(time));
			x.send(r.toString());
		}
	}

	private void bounce(Session x, Xml m, String condition) {
		Xml e = new Xml("message", "jabber:client");
		e.attr("to", x.jid()).attr("from", m.attr("to")).attr("type", "error").attr("id", m.attr("id"));
		e.add(new Xml("error", "jabber:client")).attr("type", "cancel").add(new Xml(condition, STANZAS));
		String time = now();
		e.add(new Xml("received", MSG)).attr("id", m.attr("id")).attr("msgtime", time);
		e.add(msgtime(time));
		x.send(e.toString());
	}

	private void presence(Session x, Xml p) {
		String type = p.attr("type");
		String to = p.attr("to");
		if (type == null || type.equals("unavailable")) {
			if (to != null && node(to) != null) {
				p.attr("from", x.jid());
				deliver(node(to), p);
				return;
			}
			boolean initial = !x.available;
			x.available = type == null;
			x.presence = type == null ? p : null;
			p.attr("from", x.jid());
			broadcast(x.uid, p);
			if (initial && type == null) {
				probe(x);
			}
			return;
		}
		String peer = node(to);
		if (peer == null || s.account(peer) == null) {
			return;
		}
		Account me = s.account(x.uid);
		Account other = s.account(peer);
		p.attr("from", x.uid + "@" + domain());
		p.attr("to", peer + "@" + domain());
		boolean relay = true;
		synchronized (s) {
			RosterItem mine = item(me, peer);
			RosterItem theirs = other.roster.get(x.uid);
			if (theirs == null) {
				theirs = new RosterItem();
				if (!type.equals("subscribe")) {
					other.roster.put(x.uid, theirs);
				}
			}
			if (type.equals("subscribe")) {
				if (has(theirs.sub, "to")) {
					// They asked for me first: their request stands for my approval too.
					relay = false;
					mine.sub = add(mine.sub, "to");
					theirs.sub = add(theirs.sub, "from");
				} else {
					mine.ask = true;
					Map<String, Xml> l = pendingSubs.get(peer);
					if (l == null) {
						l = new LinkedHashMap<String, Xml>();
						pendingSubs.put(peer, l);
					}
					l.put(x.uid, p.copy());
				}
			} else if (type.equals("subscribed")) {
				dropPending(x.uid, peer);
				mine.sub = add(mine.sub, "from");
				theirs.sub = add(theirs.sub, "to");
				theirs.ask = false;
			} else if (type.equals("unsubscribe")) {
				mine.sub = drop(mine.sub, "to");
				mine.ask = false;
				theirs.sub = drop(theirs.sub, "from");
			} else if (type.equals("unsubscribed")) {
				dropPending(x.uid, peer);
				mine.sub = drop(mine.sub, "from");
				theirs.sub = drop(theirs.sub, "to");
				theirs.ask = false;
			} else {
				return;
			}
			s.rosterChanged(me);
			s.rosterChanged(other);
		}
		push(x.uid, peer);
		if (!type.equals("subscribe") || !relay) {
			push(peer, x.uid);
		}
		if (relay) {
			deliver(peer, p);
		} else {
			Xml ok = new Xml("presence", "jabber:client");
			ok.attr("from", peer + "@" + domain()).attr("to", x.uid + "@" + domain()).attr("type", "subscribed");
			deliver(x.uid, ok);
		}
		if (type.equals("subscribed") || !relay) {
			String subscriber = relay ? peer : x.uid;
			String contact = relay ? x.uid : peer;
			Session c;
			synchronized (s) {
				c = online.get(contact);
			}
			if (c != null && c.presence != null) {
				deliver(subscriber, c.presence);
			}
		}
	}

	private void dropPending(String asked, String asking) {
		Map<String, Xml> l = pendingSubs.get(asked);
		if (l != null) {
			l.remove(asking);
		}
	}

	private static boolean has(String sub, String dir) {
		return sub.equals("both") || sub.equals(dir);
	}

	private static String add(String sub, String dir) {
		return has(sub, dir) ? sub : sub.equals("none") ? dir : "both";
	}

	private static String drop(String sub, String dir) {
		return !has(sub, dir) ? sub : sub.equals("both") ? (dir.equals("to") ? "from" : "to") : "none";
	}

	private static RosterItem item(Account a, String peer) {
		RosterItem i = a.roster.get(peer);
		if (i == null) {
			i = new RosterItem();
			a.roster.put(peer, i);
		}
		return i;
	}

	/** The user's presence to every contact subscribed to it (from/both) that is online. */
	private void broadcast(String uid, Xml p) {
		List<String> to = new ArrayList<String>();
		synchronized (s) {
			for (Map.Entry<String, RosterItem> e : s.account(uid).roster.entrySet()) {
				if (has(e.getValue().sub, "from") && online.containsKey(e.getKey())) {
					to.add(e.getKey());
				}
			}
		}
		for (String u : to) {
			deliver(u, p);
		}
	}

	/** After initial presence: the contacts' presences and the unanswered subscription requests. */
	private void probe(Session x) {
		List<Xml> out = new ArrayList<Xml>();
		synchronized (s) {
			for (Map.Entry<String, RosterItem> e : s.account(x.uid).roster.entrySet()) {
				Session c = online.get(e.getKey());
				if (has(e.getValue().sub, "to") && c != null && c.presence != null) {
					out.add(c.presence);
				}
			}
			Map<String, Xml> l = pendingSubs.get(x.uid);
			if (l != null) {
				out.addAll(l.values());
			}
		}
		for (Xml p : out) {
			deliver(x.uid, p);
		}
	}

	/** A roster push of the user's entry for peer to the user's session. */
	private void push(String uid, String peer) {
		Xml iq = new Xml("iq", "jabber:client");
		iq.attr("type", "set").attr("id", "push" + nextId());
		Xml q = iq.add(new Xml("query", ROSTER));
		synchronized (s) {
			if (!online.containsKey(uid)) {
				return;
			}
			RosterItem i = s.account(uid).roster.get(peer);
			q.add(rosterItem(peer, i == null ? null : i));
		}
		deliver(uid, iq);
	}

	private Xml rosterItem(String peer, RosterItem i) {
		Xml e = new Xml("item", ROSTER).attr("jid", peer + "@" + domain());
		if (i == null) {
			return e.attr("subscription", "remove");
		}
		e.attr("subscription", i.sub);
		if (i.ask) {
			e.attr("ask", "subscribe");
		}
		if (!i.name.isEmpty()) {
			e.attr("name", i.name);
		}
		return e;
	}

	private void iq(Session x, Xml iq) {
		String type = iq.attr("type");
		String to = iq.attr("to");
		Xml q = iq.firstChild();
		String ns = q == null ? "" : q.ns;
		if ("result".equals(type) || "error".equals(type)) {
			if (to != null && node(to) != null) {
				iq.attr("from", x.jid());
				deliver(node(to), iq);
			}
			return;
		}
		if (to != null && host(to).equals("appletoken." + domain())) {
			appleToken(x, iq);
			result(x, iq, null);
			return;
		}
		if (to != null && node(to) != null && !node(to).equals(x.uid) && to.contains("/")) {
			Session c;
			synchronized (s) {
				c = online.get(node(to));
			}
			if (c != null) {
				iq.attr("from", x.jid());
				deliver(c.uid, iq);
			} else {
				error(x, iq, "service-unavailable");
			}
			return;
		}
		if (ns.equals(SESSION)) {
			result(x, iq, null);
		} else if (ns.equals(PING)) {
			result(x, iq, null);
		} else if (ns.equals(ROSTER)) {
			roster(x, iq, q);
		} else if (ns.equals(OFFLINE)) {
			offlineRequest(x, iq, q);
		} else if (ns.equals(DISCO_INFO) && "get".equals(type) && (to == null || node(to) == null)) {
			Xml info = new Xml("query", DISCO_INFO);
			info.add(new Xml("identity", DISCO_INFO)).attr("category", "server").attr("type", "im")
					.attr("name", domain());
			for (String f : new String[] { DISCO_INFO, ROSTER, PING, OFFLINE, "msgoffline" }) {
				info.add(new Xml("feature", DISCO_INFO)).attr("var", f);
			}
			result(x, iq, info);
		} else {
			error(x, iq, "service-unavailable");
		}
	}

	private void appleToken(Session x, Xml iq) {
		Account a = s.account(x.uid);
		List<Xml> todo = new ArrayList<Xml>(iq.elements(null));
		while (!todo.isEmpty()) {
			Xml e = todo.remove(0);
			if (e.name.equals("field") && e.attr("var") != null) {
				synchronized (s) {
					a.appleToken.put(e.attr("var"), e.childText("value", e.ns) == null ? "" : e.childText("value", e.ns));
				}
			}
			todo.addAll(e.elements(null));
		}
	}

	private void roster(Session x, Xml iq, Xml q) {
		if ("get".equals(iq.attr("type"))) {
			Xml out = new Xml("query", ROSTER);
			synchronized (s) {
				Account a = s.account(x.uid);
				out.attr("ver", String.valueOf(a.rosterVersion));
				for (Map.Entry<String, RosterItem> e : a.roster.entrySet()) {
					if (!e.getValue().sub.equals("none") || e.getValue().ask) {
						out.add(rosterItem(e.getKey(), e.getValue()));
					}
				}
			}
			result(x, iq, out);
			return;
		}
		Xml it = q.child("item", ROSTER);
		String peer = it == null ? null : node(it.attr("jid"));
		if (peer == null || s.account(peer) == null) {
			error(x, iq, "item-not-found");
			return;
		}
		List<Xml> notices = new ArrayList<Xml>();
		synchronized (s) {
			Account me = s.account(x.uid);
			Account other = s.account(peer);
			if ("remove".equals(it.attr("subscription"))) {
				RosterItem mine = me.roster.remove(peer);
				RosterItem theirs = other.roster.get(x.uid);
				if (mine != null && theirs != null) {
					if (has(mine.sub, "to")) {
						notices.add(subPresence(x.uid, peer, "unsubscribe"));
					}
					if (has(mine.sub, "from")) {
						notices.add(subPresence(x.uid, peer, "unsubscribed"));
					}
					theirs.sub = "none";
					theirs.ask = false;
				}
				dropPending(x.uid, peer);
				s.rosterChanged(other);
			} else {
				item(me, peer).name = it.attr("name") == null ? "" : it.attr("name");
			}
			s.rosterChanged(me);
		}
		result(x, iq, null);
		push(x.uid, peer);
		push(peer, x.uid);
		for (Xml n : notices) {
			deliver(peer, n);
		}
	}

	private Xml subPresence(String from, String to, String type) {
		Xml p = new Xml("presence", "jabber:client");
		return p.attr("from", from + "@" + domain()).attr("to", to + "@" + domain()).attr("type", type);
	}

	/** XEP-0013: fetch hands over the kept messages, then the result; purge drops them. */
	private void offlineRequest(Session x, Xml iq, Xml q) {
		boolean fetch = q.child("fetch", OFFLINE) != null;
		List<Xml> l = null;
		if (fetch || q.child("purge", OFFLINE) != null) {
			synchronized (s) {
				l = offline.remove(x.uid);
			}
		}
		if (l != null && fetch) {
			for (Xml m : l) {
				Xml c = m.copy();
				String stamp = c.childText("msgtime", MSG);
				c.add(new Xml("offline", OFFLINE)).add(new Xml("item", OFFLINE)).attr("node", stamp == null ? "" : stamp);
				deliver(x.uid, c);
			}
		}
		result(x, iq, null);
	}

	private void result(Session x, Xml iq, Xml child) {
		Xml r = new Xml("iq", "jabber:client");
		r.attr("type", "result").attr("id", iq.attr("id")).attr("to", x.jid());
		r.attr("from", iq.attr("to") == null ? domain() : iq.attr("to"));
		if (child != null) {
			r.add(child);
		}
		x.send(r.toString());
	}

	private void error(Session x, Xml iq, String condition) {
		Xml r = iq.copy();
		r.attr("type", "error").attr("to", x.jid()).attr("from", iq.attr("to") == null ? domain() : iq.attr("to"));
		r.add(new Xml("error", "jabber:client")).attr("type", "cancel").add(new Xml(condition, STANZAS));
		x.send(r.toString());
	}

	/** SASL PLAIN: the password is DES of "<md5>_android_<uuid>_<version>_<brand>". */
	private boolean passwordOk(String uid, String password) {
		Account a = s.account(uid);
		if (a == null || a.md5.isEmpty()) {
			return false;
		}
		try {
			String md5 = DesUtils.getDes().decode(password).split("_")[0];
			return md5.equalsIgnoreCase(a.md5);
		} catch (Exception e) {
			return false;
		}
	}

	// ---- one connection ----

	private final class Session implements Runnable {
		private final Socket socket;
		private OutputStream out;
		String uid;
		String resource;
		private boolean authenticated;
		private boolean bound;
		boolean available;
		Xml presence;
		private final AtomicBoolean closed = new AtomicBoolean();

		Session(Socket socket) {
			this.socket = socket;
		}

		String jid() {
			return uid + "@" + domain() + "/" + resource;
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				out = socket.getOutputStream();
				while (!closed.get()) {
					XMLStreamReader r = xif.createXMLStreamReader(in, "UTF-8");
					int ev = r.next();
					while (ev != XMLStreamConstants.START_ELEMENT && ev != XMLStreamConstants.END_DOCUMENT) {
						ev = r.next();
					}
					if (ev == XMLStreamConstants.END_DOCUMENT) {
						return;
					}
					open();
					boolean restart = false;
					while (!restart) {
						ev = r.next();
						if (ev == XMLStreamConstants.START_ELEMENT) {
							restart = handle(Xml.read(r));
						} else if (ev == XMLStreamConstants.END_ELEMENT || ev == XMLStreamConstants.END_DOCUMENT) {
							send("</stream:stream>");
							return;
						}
					}
				}
			} catch (Exception e) {
				// the peer went away or sent what can't be read
			} finally {
				close();
			}
		}

		private void open() {
			StringBuilder b = new StringBuilder();
			b.append("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
					+ " xmlns:stream='http://etherx.jabber.org/streams' from='").append(domain())
					.append("' id='").append(nextId()).append("' version='1.0' xml:lang='en'><stream:features>");
			if (!authenticated) {
				b.append("<mechanisms xmlns='").append(SASL).append("'><mechanism>PLAIN</mechanism></mechanisms>");
			} else {
				b.append("<bind xmlns='").append(BIND).append("'/><session xmlns='").append(SESSION).append("'/>");
			}
			send(b.append("</stream:features>").toString());
		}

		/** Returns true when the stream restarts (after SASL success). */
		private boolean handle(Xml e) {
			if (!authenticated) {
				if (e.name.equals("auth") && e.ns.equals(SASL) && "PLAIN".equals(e.attr("mechanism"))) {
					String[] parts;
					try {
						parts = new String(Base64.getDecoder().decode(e.text().trim()), StandardCharsets.UTF_8).split("\0", -1);
					} catch (IllegalArgumentException bad) {
						parts = new String[0];
					}
					String user = parts.length == 3 ? parts[1].trim().toLowerCase() : null;
					if (user != null && passwordOk(user, parts[2])) {
						uid = user;
						authenticated = true;
						send("<success xmlns='" + SASL + "'/>");
						return true;
					}
					s.log("XMPP login refused for " + user);
					send("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
				} else if (e.ns.equals(SASL)) {
					send("<failure xmlns='" + SASL + "'><invalid-mechanism/></failure>");
				} else {
					streamError("not-authorized");
				}
				return false;
			}
			if (!bound) {
				Xml b = e.child("bind", BIND);
				if (e.name.equals("iq") && b != null) {
					bind(e, b);
				} else {
					streamError("not-authorized");
				}
				return false;
			}
			if (e.name.equals("message")) {
				message(this, e);
			} else if (e.name.equals("presence")) {
				presence(this, e);
			} else if (e.name.equals("iq")) {
				iq(this, e);
			}
			return false;
		}

		private void bind(Xml iq, Xml b) {
			String res = b.childText("resource", BIND);
			resource = res == null || res.trim().isEmpty() ? "stand-in" : res.trim();
			Session old;
			synchronized (s) {
				old = online.put(uid, this);
				bound = true;
			}
			if (old != null && old != this) {
				old.streamError("conflict");
			}
			s.log("XMPP " + jid() + " bound");
			Xml r = new Xml("iq", "jabber:client");
			r.attr("type", "result").attr("id", iq.attr("id"));
			r.add(new Xml("bind", BIND)).add(new Xml("jid", BIND)).text(jid());
			send(r.toString());
		}

		void streamError(String condition) {
			send("<stream:error><" + condition + " xmlns='" + STREAMS + "'/></stream:error></stream:stream>");
			close();
		}

		void send(String xml) {
			boolean failed = false;
			synchronized (this) {
				if (closed.get() || out == null) {
					return;
				}
				try {
					out.write(xml.getBytes(StandardCharsets.UTF_8));
					out.flush();
				} catch (IOException e) {
					failed = true;
				}
			}
			if (failed) {
				close();
			}
		}

		void close() {
			if (!closed.compareAndSet(false, true)) {
				return;
			}
			sessions.remove(this);
			boolean wasOnline;
			synchronized (s) {
				wasOnline = uid != null && online.get(uid) == this;
				if (wasOnline) {
					online.remove(uid);
				}
			}
			if (wasOnline && available) {
				Xml p = new Xml("presence", "jabber:client");
				p.attr("from", jid()).attr("type", "unavailable");
				broadcast(uid, p);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}
}
