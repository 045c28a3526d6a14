/*
 * Part of the stand-in for the app's backend (stubs/server): the applications tab's ad
 * (ad/findADsNew) and the skin file it loads, both fixed facts beside this file (apps/apps.json,
 * apps/ad.png, the folder apps/skin zipped as it starts), served by the file server.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.HttpApi.Fail;

final class AppsPaths {
	/** The facts' folder, under the working folder. */
	static final Path DIR = Paths.get("stubs", "server", "apps");

	private final StandInServer s;
	private final JsonObject data;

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
