/*
 * Part of the stand-in for the app's backend (stubs/server): the applications tab's ad
 * (ad/findADsNew) and the skin file it loads, the school's broadcasts (bc/) and the share counts
 * (sh/sc). The ad, skin and broadcasts are fixed facts
 * beside this file (apps/apps.json, apps/ad.png, the folder apps/skin zipped as it starts), the
 * files served by the file server.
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

	private final StandInServer s;
	private final JsonObject data;
	/** The shares of each target ("type/targetID"). */
	private final Map<String, Integer> shares = new HashMap<String, Integer>();

	AppsPaths(StandInServer s, HttpApi api) throws IOException {
		this.s = s;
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
				if (!b.has("status")) {
					b.addProperty("status", 0);
				}
				page.add(b);
			}
			return page;
		});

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
