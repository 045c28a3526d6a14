/*
 * Part of the stand-in for the app's backend (stubs/server): the applications tab's ad
 * (ad/findADsNew) and the skin file it loads, the school's broadcasts (bc/; bc/bcInfo is a
 * broadcast's page, with the xx_share_* elements the app's web screen reads), the post bars (bar/:
 * their topics, replies, followers, essence and top) and the share counts (sh/sc). The ad, skin,
 * broadcasts and bars (each with its owner's mobile) are fixed facts beside this file
 * (apps/apps.json, apps/ad.png, the folder apps/skin zipped as it starts); the files are served by
 * the file server; topics, replies and follows are kept from what clients send.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.HttpApi.Fail;

final class AppsPaths {
	/** The facts' folder, under the working folder. */
	static final Path DIR = Paths.get("stubs", "server", "apps");

	private static final int PAGE = 10;
	/** Replies that make a topic hot. */
	private static final int HOT = 10;

	private final StandInServer s;
	private final JsonObject data;
	/** The shares of each target ("type/targetID"). */
	private final Map<String, Integer> shares = new HashMap<String, Integer>();

	/** A topic of a post bar, with its replies. */
	private static final class Topic {
		final String id;
		final String bar;
		final String title;
		final String content;
		final String operator;
		final long created;
		long lastReply;
		boolean top;
		boolean essence;
		final List<JsonObject> replies = new ArrayList<JsonObject>();

		Topic(String id, String bar, String title, String content, String operator) {
			this.id = id;
			this.bar = bar;
			this.title = title;
			this.content = content;
			this.operator = operator;
			created = System.currentTimeMillis();
			lastReply = created;
		}
	}

	/** Each bar's followers, by stickBarID. */
	private final Map<String, Set<String>> followers = new HashMap<String, Set<String>>();
	private final List<Topic> topics = new ArrayList<Topic>();

	AppsPaths(StandInServer s, HttpApi api) throws IOException {
		this.s = s;
		s.apps = this;
		data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("apps.json")), StandardCharsets.UTF_8))
				.getAsJsonObject();
		byte[] picture = Files.readAllBytes(DIR.resolve(data.getAsJsonObject("ad").get("pic").getAsString()));
		byte[] skin = zip(DIR.resolve("skin"));

		// adVersion: the version of the ad the app holds. A newer ad comes whole; either way
		// the skin file's URL.
		api.route("ad/findADsNew", "platform,version", r -> {
			existing(r.get("xuexinid"));
			JsonObject ad = data.getAsJsonObject("ad");
			JsonObject o = new JsonObject();
			o.addProperty("adVersion", ad.get("adVersion").getAsString());
			if (!ad.get("adVersion").getAsString().equals(r.get("adVersion"))) {
				o.addProperty("title", ad.get("title").getAsString());
				o.addProperty("url", s.httpBase() + "bizserver/" + ad.get("url").getAsString());
				o.addProperty("pic", api.store(picture, "ad.png"));
			}
			o.addProperty("skin", api.store(skin, "skin.zip"));
			return o;
		});

		// page: from 1, ten broadcasts a page, newest first; sortKey is the month (yyyy-MM) they
		// are grouped under; status 1 marks a new one.
		api.route("bc/findBroadcastList", "xuexinid,page,platform,version", r -> {
			existing(r.get("xuexinid"));
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("broadcasts")) {
				all.add(e.getAsJsonObject());
			}
			all.sort(Comparator.comparing((JsonObject b) -> b.get("createDate").getAsString()).reversed());
			int from = (HttpApi.parse(r.get("page"), 1) - 1) * PAGE;
			JsonArray page = new JsonArray();
			for (int i = Math.max(from, 0); i < Math.min(from + PAGE, all.size()); i++) {
				JsonObject b = all.get(i).deepCopy();
				b.addProperty("sortKey", b.get("createDate").getAsString().substring(0, 7));
				b.remove("text");
				if (!b.has("status")) {
					b.addProperty("status", 0);
				}
				page.add(b);
			}
			return page;
		});

		// bcID: the broadcast's page: its title, time and text; the share fields (title, text, the
		// ad's picture as its image, the type xx_share_bc, the broadcast's id as target and belong).
		api.server.createContext("/bizserver/bc/bcInfo", ex -> {
			String id = HttpApi.form(ex.getRequestURI().getRawQuery()).get("bcID");
			JsonObject b = null;
			for (JsonElement e : data.getAsJsonArray("broadcasts")) {
				if (e.getAsJsonObject().get("broadcastID").getAsString().equals(id)) {
					b = e.getAsJsonObject();
				}
			}
			StringBuilder h = new StringBuilder();
			String title = b == null ? null : b.get("broadcastTitle").getAsString();
			if (b == null) {
				h.append("<p>没有这条广播</p>");
			} else {
				h.append("<h1 class=\"xx_share_title\">").append(title)
						.append("</h1><p>").append(b.get("createDate").getAsString()).append("</p><img class=\"xx_share_img\" src=\"")
						.append(api.store(picture, "ad.png")).append("\"><p class=\"xx_share_text\">").append(b.get("text").getAsString())
						.append("</p><input type=\"hidden\" class=\"xx_share_type\" value=\"xx_share_bc\"><span class=\"xx_share_publicId\" hidden>")
						.append(id).append("</span><span class=\"xx_share_gzMsgId\" hidden>").append(id).append("</span>");
			}
			HttpApi.sendPage(ex, b == null ? 404 : 200, title, h);
		});

		// The post bars: followed ones first; each with its first two topics (top ones first, then
		// the newest).
		api.route("bar/findStickBarList", "platform,version", r -> {
			StandInServer.Account a = existing(r.get("xuexinid"));
			JsonArray bars = new JsonArray();
			synchronized (this) {
				for (int followed = 1; followed >= 0; followed--) {
					for (JsonElement e : data.getAsJsonArray("bars")) {
						JsonObject bar = bar(e.getAsJsonObject(), a);
						if (bar.get("status").getAsInt() == followed) {
							JsonArray list = new JsonArray();
							for (Topic t : topics(bar.get("stickBarID").getAsString(), false, false)) {
								if (list.size() < 2) {
									JsonObject o = new JsonObject();
									o.addProperty("topicID", t.id);
									o.addProperty("topicTitle", t.title);
									o.addProperty("countReply", t.replies.size());
									o.addProperty("isEssence", t.essence);
									o.addProperty("isHot", t.replies.size() >= HOT);
									o.addProperty("isTop", t.top);
									list.add(o);
								}
							}
							bar.add("topicList", list);
							bars.add(bar);
						}
					}
				}
			}
			return bars;
		});

		// One bar and a page (ten) of its topics: all, the essence ones, or by their last reply.
		api.route("bar/findTopicList", "platform,version", r -> {
			StandInServer.Account a = existing(r.get("xuexinid"));
			synchronized (this) {
				JsonObject bar = bar(barData(r.get("stickBarID")), a);
				List<Topic> all = topics(r.get("stickBarID"), "true".equals(r.get("isEssence")), "true".equals(r.get("isNewReply")));
				int replies = 0;
				for (Topic t : all) {
					replies += t.replies.size();
				}
				bar.addProperty("countMember", followers(r.get("stickBarID")).size());
				bar.addProperty("countTopic", all.size());
				bar.addProperty("countReply", replies);
				int from = (HttpApi.parse(r.get("page"), 1) - 1) * PAGE;
				JsonArray list = new JsonArray();
				for (int i = Math.max(from, 0); i < Math.min(from + PAGE, all.size()); i++) {
					Topic t = all.get(i);
					StandInServer.Account op = s.account(t.operator);
					JsonObject o = new JsonObject();
					o.addProperty("topicID", t.id);
					o.addProperty("topicTitle", t.title);
					o.addProperty("operator", t.operator);
					o.addProperty("operatorName", op == null ? "" : op.s("name"));
					o.addProperty("operatorArtwork", op == null ? "" : op.s("avatar"));
					o.addProperty("isTop", t.top ? 1 : 0);
					o.addProperty("isEssence", t.essence ? 1 : 0);
					o.addProperty("isHot", t.replies.size() >= HOT ? 1 : 0);
					o.addProperty("newReplyDate", String.valueOf(t.lastReply));
					o.addProperty("countReply", t.replies.size());
					o.addProperty("createDate", String.valueOf(t.created));
					list.add(o);
				}
				bar.add("topicList", list);
				return bar;
			}
		});

		// status true follows the bar, false leaves it; the answer is the user's state after.
		api.route("bar/attentionStickBar", "platform,version", r -> {
			StandInServer.Account a = existing(r.get("xuexinid"));
			barData(r.get("stickBarID"));
			boolean follow = "true".equals(r.get("status"));
			synchronized (this) {
				if (follow) {
					followers(r.get("stickBarID")).add(a.uid);
				} else {
					followers(r.get("stickBarID")).remove(a.uid);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("status", follow);
			return o;
		});

		api.route("bar/publishTopic", "platform,version", r -> {
			StandInServer.Account a = existing(r.get("xuexinid"));
			barData(r.get("stickBarID"));
			if (r.get("topicTitle").isEmpty() || r.get("topicContent").isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			Topic t;
			synchronized (this) {
				t = new Topic(String.valueOf(topics.size() + 1), r.get("stickBarID"), r.get("topicTitle"),
						r.get("topicContent"), a.uid);
				topics.add(t);
			}
			JsonObject o = new JsonObject();
			o.addProperty("topicID", t.id);
			return o;
		});

		// replyPID: the reply answered, if any.
		api.route("bar/replyTopic", "platform,version", r -> {
			StandInServer.Account a = existing(r.get("xuexinid"));
			if (r.get("replyContent").isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			synchronized (this) {
				Topic t = topic(r.get("topicID"));
				JsonObject reply = new JsonObject();
				reply.addProperty("replyID", String.valueOf(t.replies.size() + 1));
				reply.addProperty("operator", a.uid);
				reply.addProperty("operatorName", a.s("name"));
				reply.addProperty("replyContent", r.get("replyContent"));
				reply.addProperty("replyPID", r.get("replyPID"));
				t.replies.add(reply);
				t.lastReply = System.currentTimeMillis();
				return reply;
			}
		});

		// The topic's page (topicID in Base64 in the query): its text and a page (ten) of replies,
		// the starter's alone (isMaster) or the newest first (isDesc).
		api.route("bar/barTopic", null, r -> {
			existing(r.get("xuexinid"));
			synchronized (this) {
				Topic t = topic(new String(Base64.getDecoder().decode(r.get("topicID")), StandardCharsets.UTF_8));
				List<JsonObject> replies = new ArrayList<JsonObject>();
				for (JsonObject reply : t.replies) {
					if (!"true".equals(r.get("isMaster")) || t.operator.equals(reply.get("operator").getAsString())) {
						replies.add(reply);
					}
				}
				if ("true".equals(r.get("isDesc"))) {
					Collections.reverse(replies);
				}
				JsonObject o = new JsonObject();
				o.addProperty("topicTitle", t.title);
				o.addProperty("topicContent", t.content);
				o.addProperty("isTop", t.top ? 1 : 0);
				o.addProperty("isEssence", t.essence ? 1 : 0);
				o.addProperty("allPage", Math.max(1, (replies.size() + PAGE - 1) / PAGE));
				int from = (HttpApi.parse(r.get("page"), 1) - 1) * PAGE;
				JsonArray list = new JsonArray();
				for (int i = Math.max(from, 0); i < Math.min(from + PAGE, replies.size()); i++) {
					list.add(replies.get(i));
				}
				o.add("replies", list);
				return o;
			}
		});

		// Only the bar's owner marks a topic essence or top (status true) or takes it back.
		api.route("bar/changeTopicEssence", "platform,version", r -> mark(r, false));
		api.route("bar/changeTopicTop", "platform,version", r -> mark(r, true));

		// A share of a topic, article or page (type, targetID, belong) on a channel (WX, WXFC,
		// WEIBO, QZONE, QQ): counted; the answer is the target's count on all channels.
		api.route("sh/sc", "type,targetID,belong,channel,platform,version", r -> {
			String key = r.get("type") + "/" + r.get("targetID");
			int n;
			synchronized (shares) {
				n = shares.merge(key, 1, Integer::sum);
			}
			JsonObject o = new JsonObject();
			o.addProperty("count", n);
			return o;
		});
	}

	/** A bar as the user sees it: followed (status), and whether the user owns it. */
	private JsonObject bar(JsonObject data, StandInServer.Account a) {
		StandInServer.Account owner = s.find(data.get("ownerMobile").getAsString());
		JsonObject bar = new JsonObject();
		bar.addProperty("stickBarID", data.get("stickBarID").getAsString());
		bar.addProperty("stickBarName", data.get("stickBarName").getAsString());
		bar.addProperty("stickBarArtwork", "");
		bar.addProperty("status", followers(data.get("stickBarID").getAsString()).contains(a.uid) ? 1 : 0);
		bar.addProperty("username", owner == null ? "" : owner.s("name"));
		bar.addProperty("isOwner", owner != null && owner.uid.equals(a.uid) ? 1 : 0);
		long day = System.currentTimeMillis() - 24 * 3600 * 1000L;
		int fresh = 0;
		for (Topic t : topics) {
			if (t.bar.equals(bar.get("stickBarID").getAsString()) && t.created > day) {
				fresh++;
			}
		}
		bar.addProperty("countNew", fresh);
		return bar;
	}

	void setOwner(String bar, String mobile) throws Fail {
		barData(bar).addProperty("ownerMobile", mobile);
	}

	private JsonObject barData(String id) throws Fail {
		for (JsonElement e : data.getAsJsonArray("bars")) {
			if (e.getAsJsonObject().get("stickBarID").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("XXBS-10001");
	}

	private Set<String> followers(String bar) {
		return followers.computeIfAbsent(bar, k -> new LinkedHashSet<String>());
	}

	/** A bar's topics: the top ones first, then the newest (or the last replied to). */
	private List<Topic> topics(String bar, boolean essenceOnly, boolean byReply) {
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : topics) {
			if (t.bar.equals(bar) && (!essenceOnly || t.essence)) {
				list.add(0, t);
			}
		}
		list.sort(Comparator.comparing((Topic t) -> !t.top).thenComparing(t -> -(byReply ? t.lastReply : t.created)));
		return list;
	}

	private Topic topic(String id) throws Fail {
		for (Topic t : topics) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		throw new Fail("XXBS-10001");
	}

	private JsonObject mark(HttpApi.Req r, boolean top) throws Fail {
		StandInServer.Account a = existing(r.get("xuexinid"));
		synchronized (this) {
			Topic t = topic(r.get("topicID"));
			StandInServer.Account owner = s.find(barData(t.bar).get("ownerMobile").getAsString());
			if (owner == null || !owner.uid.equals(a.uid)) {
				throw new Fail("XXBS-10002");
			}
			boolean status = "true".equals(r.get("status"));
			if (top) {
				t.top = status;
			} else {
				t.essence = status;
			}
			JsonObject o = new JsonObject();
			o.addProperty("status", status);
			return o;
		}
	}

	private StandInServer.Account existing(String uid) throws Fail {
		StandInServer.Account a = s.account(uid);
		if (a == null) {
			throw new Fail("XXBS-10013");
		}
		return a;
	}

	/** The folder's files, zipped with paths relative to it. */
	private static byte[] zip(Path dir) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b); Stream<Path> walk = Files.walk(dir)) {
			List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			for (Path f : files) {
				z.putNextEntry(new ZipEntry(dir.relativize(f).toString().replace(File.separatorChar, '/')));
				z.write(Files.readAllBytes(f));
				z.closeEntry();
			}
		}
		return b.toByteArray();
	}
}
