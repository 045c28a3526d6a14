/*
 * Part of the stand-in for the app's backend (stubs/server): what a public account sends into its
 * chat. Its admin sets its menu and publishes articles under a menu key (the server's
 * own API, StandInServer.setPublicMenu and publish): one article goes to the followers as a
 * headline with st, several as one with mt. A click item of the menu (gz/mc) sends the articles
 * last published under its key to the one who clicked. An article's page is gz/viewMsg; an
 * account's history page (gz/gzMsgHistory) lists what it published, newest first. A school
 * card payment is told to the holder and the linked parents as a headline with pay, from the
 * team's own account.
 */
package server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import server.HttpApi.Fail;

final class PublicChatPaths {
	/** The account that tells of card payments. */
	static final String TEAM = "100001";

	private final StandInServer s;
	private final PublicPaths follows;
	/** The articles of each message sent, by message id: {title, text} each. */
	private final Map<Long, String[][]> pages = new LinkedHashMap<Long, String[][]>();
	/** The articles last published under "<publicID>/<key>". */
	private final Map<String, String[][]> latest = new LinkedHashMap<String, String[][]>();
	/** Each account's publications, newest first: the message id its articles' pages have. */
	private final Map<String, List<Long>> published = new LinkedHashMap<String, List<Long>>();
	private long next = 1000001;

	PublicChatPaths(StandInServer s, HttpApi api, PublicPaths follows) {
		this.s = s;
		this.follows = follows;
		s.publicChat = this;

		// A click item of the account's menu; its articles come as a headline.
		api.route("gz/mc", "xuexinid,publicID,type,key,platform,version", r -> {
			String uid = r.get("xuexinid");
			String pid = r.get("publicID");
			if (s.account(uid) == null) {
				throw new Fail("XXBS-10014");
			}
			if (!"click".equals(r.get("type")) || !clickKey(account(pid).get("menu").getAsString(), r.get("key"))) {
				throw new Fail("XXBS-10001");
			}
			String[][] a;
			synchronized (s) {
				a = latest.get(pid + "/" + r.get("key"));
			}
			if (a != null) {
				send(uid, pid, a);
			}
			return null;
		});

		api.server.createContext("/bizserver/gz/viewMsg", this::viewMsg);
		api.server.createContext("/bizserver/gz/gzMsgHistory", this::history);
	}

	void setMenu(String publicID, String menu) throws Fail {
		JsonObject p = account(publicID);
		synchronized (s) {
			p.addProperty("menu", menu);
		}
	}

	/** Publishes the articles (title, text, title, text, …) to the followers: the message id. */
	String publish(String publicID, String key, String... titlesAndTexts) throws Fail {
		account(publicID);
		String[][] a = new String[titlesAndTexts.length / 2][];
		for (int i = 0; i < a.length; i++) {
			a[i] = new String[] { titlesAndTexts[2 * i], titlesAndTexts[2 * i + 1] };
		}
		List<String> to = follows.followers(publicID);
		synchronized (s) {
			latest.put(publicID + "/" + key, a);
			pages.put(next, a);
			published.computeIfAbsent(publicID, k -> new ArrayList<Long>()).add(0, next++);
		}
		String id = null;
		for (String uid : to) {
			id = send(uid, publicID, a);
		}
		return id;
	}

	/** One article as st {t, i, u, s}; several as mt [{t, i, u}], each u its own page. */
	private String send(String uid, String publicID, String[][] a) {
		long id;
		synchronized (s) {
			id = next++;
			pages.put(id, a);
		}
		if (a.length == 1) {
			JsonObject o = article(a[0][0], "");
			o.addProperty("s", a[0][1]);
			s.sendHeadline(uid, publicID, String.valueOf(id), "st", o.toString());
		} else {
			JsonArray l = new JsonArray();
			for (int i = 0; i < a.length; i++) {
				l.add(article(a[i][0], s.httpBase() + "bizserver/gz/viewMsg?msgId=" + Long.toHexString(id) + "&item=" + i));
			}
			s.sendHeadline(uid, publicID, String.valueOf(id), "mt", l.toString());
		}
		return String.valueOf(id);
	}

	private static JsonObject article(String title, String url) {
		JsonObject o = new JsonObject();
		o.addProperty("t", title);
		o.addProperty("i", "");
		o.addProperty("u", url);
		return o;
	}

	/** A card payment told to each uid: the goods ({goodsName, price, quantity}), the sum, the balance left. */
	void paid(List<String> to, StandInServer.Account holder, String shop, JsonArray goods, double amount, double balance) {
		JsonObject o = new JsonObject();
		o.addProperty("name", holder.s("name"));
		o.addProperty("xuexinid", holder.uid);
		o.addProperty("unit", shop);
		o.addProperty("title", holder.s("name"));
		o.addProperty("balance", String.format(java.util.Locale.ROOT, "%.2f", balance));
		o.addProperty("amount", String.valueOf(amount));
		o.addProperty("shopAvatar", "");
		JsonArray d = new JsonArray();
		for (JsonElement e : goods) {
			JsonObject g = e.getAsJsonObject();
			JsonObject i = new JsonObject();
			i.addProperty("i", "");
			try {
				i.addProperty("gn", URLEncoder.encode(g.get("goodsName").getAsString(), "UTF-8"));
			} catch (UnsupportedEncodingException x) {
				throw new IllegalStateException(x);
			}
			i.addProperty("p", g.get("price").getAsString());
			i.addProperty("q", g.get("quantity").getAsString());
			d.add(i);
		}
		o.add("detail", d);
		for (String uid : to) {
			long id;
			synchronized (s) {
				id = next++;
			}
			s.sendHeadline(uid, TEAM, String.valueOf(id), "pay", o.toString());
		}
	}

	/** msgId (hex) and, for one of several articles, item: the article's page. */
	private void viewMsg(HttpExchange ex) throws IOException {
		Map<String, String> q = HttpApi.form(ex.getRequestURI().getRawQuery());
		String[] a = null;
		try {
			String[][] l;
			synchronized (s) {
				l = pages.get(Long.parseLong(q.get("msgId"), 16));
			}
			a = l == null ? null : l[q.containsKey("item") ? Integer.parseInt(q.get("item")) : 0];
		} catch (RuntimeException e) {
			// no such message
		}
		HttpApi.sendPage(ex, a == null ? 404 : 200, null, a == null ? "<p>消息不存在</p>" : "<h1>" + a[0] + "</h1><p>" + a[1] + "</p>");
	}

	/** publicID: the account's history page, each article published linking to its page. */
	private void history(HttpExchange ex) throws IOException {
		StringBuilder b = new StringBuilder("<ul>");
		synchronized (s) {
			List<Long> l = published.get(HttpApi.form(ex.getRequestURI().getRawQuery()).get("publicID"));
			for (long id : l == null ? new ArrayList<Long>() : l) {
				String[][] a = pages.get(id);
				for (int i = 0; i < a.length; i++) {
					b.append("<li><a href=\"").append(s.httpBase()).append("bizserver/gz/viewMsg?msgId=")
							.append(Long.toHexString(id)).append("&amp;item=").append(i).append("\">").append(a[i][0]).append("</a></li>");
				}
			}
		}
		HttpApi.sendPage(ex, 200, "历史消息", b.append("</ul>"));
	}

	/** Whether the menu ({button: [{type, key, sub_button…}]}) holds a click item with this key. */
	private static boolean clickKey(String menu, String key) {
		if (menu.isEmpty()) {
			return false;
		}
		for (JsonElement e : JsonParser.parseString(menu).getAsJsonObject().getAsJsonArray("button")) {
			JsonObject b = e.getAsJsonObject();
			JsonArray sub = b.has("subbutton") ? b.getAsJsonArray("subbutton") : new JsonArray();
			sub.add(b);
			for (JsonElement x : sub) {
				JsonObject i = x.getAsJsonObject();
				if (i.has("key") && "click".equals(i.get("type").getAsString()) && key.equals(i.get("key").getAsString())) {
					return true;
				}
			}
		}
		return false;
	}

	private JsonObject account(String id) throws Fail {
		for (JsonElement e : s.data.getAsJsonArray("publicAccounts")) {
			if (e.getAsJsonObject().get("publicID").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("XXBS-60002");
	}
}
