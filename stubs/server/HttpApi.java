/*
 * Part of the stand-in for the app's backend (stubs/server): the HTTP side. Form POSTs to
 * bizserver/<path> with a sign checked as the app makes it, answers in the app's JSON form;
 * the file server under fileserver/ (uploads kept in memory and served back); debug/ paths
 * that show what went out by SMS or email.
 */
package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.utils.des.DesUtils;

final class HttpApi {

	/** One path's work: the answer's result (or null), or a Fail with the error code. */
	interface Handler {
		JsonElement handle(Req r) throws Fail;
	}

	/** An error answer: {"success":"false","errorCode":code}. */
	static final class Fail extends Exception {
		final String code;

		Fail(String code) {
			super(code);
			this.code = code;
		}
	}

	/** A multipart file part. */
	static final class Part {
		final String filename;
		final byte[] bytes;

		Part(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/** A request: its form fields (query and body) and file parts. */
	static final class Req {
		final Map<String, String> f = new LinkedHashMap<String, String>();
		final Map<String, List<Part>> files = new LinkedHashMap<String, List<Part>>();

		/** A field, trimmed; "" when absent. */
		String get(String k) {
			String v = f.get(k);
			return v == null ? "" : v.trim();
		}

		boolean has(String k) {
			return f.containsKey(k);
		}
	}

	private static final class Route {
		final String[] signed;
		final Handler h;

		Route(String[] signed, Handler h) {
			this.signed = signed;
			this.h = h;
		}
	}

	private final StandInServer s;
	final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long nextFile = 1;
	/** While true every request is answered 503, as when the servers can't be reached. */
	volatile boolean down;

	HttpApi(StandInServer s, int port) throws IOException {
		this.s = s;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in http");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::serve);
		new AccountPaths(s, this);
		new ContactPaths(s, this);
		new LoginLoadPaths(s, this);
		new GroupPaths(s, this);
		new ScanPaths(s, this);
		new MePaths(s, this);
		new ClassPaths(s, this);
		new TopicPaths(s, this);
		new EduPaths(s, this);
		new AppsPaths(s, this);
		new PublicChatPaths(s, this, new PublicPaths(s, this));
		fileRoutes();
		server.start();
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/**
	 * Adds a path ("usercenter/search" under bizserver/, or "fileserver/operate/upload") with
	 * the fields its sign covers, in order, comma-separated (null: no sign).
	 */
	void route(String path, String signed, Handler h) {
		routes.put(path, new Route(signed == null ? null : signed.split(","), h));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			if (down) {
				send(ex, 503, new byte[0], "text/plain");
				return;
			}
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/fileserver/f/") || path.startsWith("/welbelor/f/")) {
				byte[] b;
				synchronized (files) {
					b = files.get(path.substring(path.indexOf("/f/") + 3));
				}
				send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, contentType(path));
				return;
			}
			if (path.startsWith("/debug/")) {
				debug(ex, path.substring("/debug/".length()), form(ex.getRequestURI().getRawQuery()));
				return;
			}
			String key = path.startsWith("/bizserver/") ? path.substring("/bizserver/".length()) : path.substring(1);
			Route route = routes.get(key);
			if (route == null) {
				s.log("no such path: " + path);
				send(ex, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
				return;
			}
			Req r = read(ex);
			JsonObject answer = new JsonObject();
			try {
				checkSign(route.signed, r);
				JsonElement result = route.h.handle(r);
				answer.addProperty("success", "true");
				if (result != null) {
					answer.add("result", result);
				}
			} catch (Fail f) {
				answer.addProperty("success", "false");
				answer.addProperty("errorCode", f.code);
			}
			s.log(key + " " + r.f.keySet() + " -> " + answer);
			send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	/** The app's rule: sign = MD5 of "f1=v1&f2=v2…" (the listed fields, as sent) + keywords. */
	private static void checkSign(String[] signed, Req r) throws Fail {
		if (signed == null) {
			return;
		}
		String sign = r.get("sign");
		if (sign.isEmpty()) {
			throw new Fail("XXBS-00002");
		}
		StringBuilder b = new StringBuilder();
		for (String k : signed) {
			if (k.equals("platform") && r.get(k).isEmpty()) {
				throw new Fail("XXBS-00004");
			}
			if (k.equals("version") && r.get(k).isEmpty()) {
				throw new Fail("XXBS-00006");
			}
			String v = r.f.get(k);
			b.append(b.length() == 0 ? "" : "&").append(k).append('=').append(v == null ? "" : v);
		}
		if (!StandInServer.md5(b + CommonData.keywords).equalsIgnoreCase(sign)) {
			throw new Fail("XXBS-00003");
		}
	}

	private void debug(HttpExchange ex, String what, Map<String, String> q) throws IOException {
		Gson g = new Gson();
		String body;
		if (what.equals("outbox")) {
			body = g.toJson(s.outbox());
		} else if (what.equals("code")) {
			JsonObject o = new JsonObject();
			o.addProperty("code", s.lastCode(q.containsKey("to") ? q.get("to") : ""));
			body = o.toString();
		} else {
			send(ex, 404, new byte[0], "text/plain");
			return;
		}
		send(ex, 200, body.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		}
		ex.close();
	}

	/** An HTML page in UTF-8: its title (null: none) and the markup of its body. */
	static void sendPage(HttpExchange ex, int status, String title, CharSequence body) throws IOException {
		String html = "<html><head><meta charset=\"utf-8\">" + (title == null ? "" : "<title>" + title + "</title>")
				+ "</head><body>" + body + "</body></html>";
		send(ex, status, html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/** The uid the app's web screen names in its user agent ("… Welbelor/<version> (<uid, DES>)"), or "". */
	static String webUser(HttpExchange ex) {
		Matcher m = Pattern.compile("Welbelor/\\S* \\((.+)\\)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
		try {
			return m.find() ? DesUtils.getDes().decode(m.group(1)) : "";
		} catch (Exception e) {
			return "";
		}
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.f.putAll(form(ex.getRequestURI().getRawQuery()));
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find()) {
				multipart(body, m.group(1), r);
			}
		} else {
			r.f.putAll(form(new String(body, StandardCharsets.UTF_8)));
		}
		return r;
	}

	/** a=b&c=d, URL-decoded as UTF-8; a value the app wrote without encoding stays as written. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(decode(k), decode(v));
		}
		return m;
	}

	private static String decode(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2; // CRLF before the next delimiter
			byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					List<Part> l = r.files.get(name.group(1));
					if (l == null) {
						l = new ArrayList<Part>();
						r.files.put(name.group(1), l);
					}
					l.add(new Part(file.group(1), content));
				} else {
					r.f.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			o.write(buf, 0, n);
		}
		return o.toByteArray();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".png")) {
			return "image/png";
		}
		return "application/octet-stream";
	}

	// ---- the file server ----

	/**
	 * Stores the bytes under a new name "<n>.<suffix>" and returns its URL. The app takes the
	 * original of a thumbnail as the part before the "_" plus ".jpg", so names hold no other "_".
	 */
	String store(byte[] bytes, String name) {
		synchronized (files) {
			files.put(name, bytes);
		}
		return s.httpBase() + "fileserver/f/" + name;
	}

	synchronized long fileNumber() {
		return nextFile++;
	}

	private static String suffix(Req r) {
		String x = r.get("suffix").replaceAll("[^A-Za-z0-9]", "");
		return x.isEmpty() ? "jpg" : x;
	}

	private static Part file(Req r) throws Fail {
		List<Part> l = r.files.get("file");
		if (l == null || l.isEmpty()) {
			throw new Fail("XXBS-10001");
		}
		return l.get(0);
	}

	private void fileRoutes() {
		route("fileserver/operate/uploadImgWithThumb", "height,width,suffix", r -> {
			Part p = file(r);
			long n = fileNumber();
			String x = suffix(r);
			JsonObject o = new JsonObject();
			o.addProperty("original", store(p.bytes, n + "." + x));
			int w = parse(r.get("width"), 120);
			int h = parse(r.get("height"), 120);
			byte[] thumb = p.bytes;
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.bytes));
				if (img != null) {
					if ("true".equals(r.get("constrain"))) {
						double k = Math.min(1.0, Math.min((double) w / img.getWidth(), (double) h / img.getHeight()));
						w = Math.max(1, (int) Math.round(img.getWidth() * k));
						h = Math.max(1, (int) Math.round(img.getHeight() * k));
					}
					BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = t.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					g.drawImage(img, 0, 0, w, h, null);
					g.dispose();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(t, x.equalsIgnoreCase("png") ? "png" : "jpeg", out);
					thumb = out.toByteArray();
				}
			} catch (IOException e) {
				s.log("thumbnail: " + e);
			}
			o.addProperty("thumbnail", store(thumb, n + "_" + w + "X" + h + "." + x));
			return o;
		});
		// A voice clip's address is a path under the file server, "welbelor/f/<name>", as the chat's
		// player looks a clip up by.
		route("fileserver/operate/upload", "type,suffix", r -> {
			JsonObject o = new JsonObject();
			String url = store(file(r).bytes, fileNumber() + "." + suffix(r));
			o.addProperty("original", "audio".equals(r.get("type")) ? "welbelor/f/" + url.substring(url.lastIndexOf('/') + 1) : url);
			return o;
		});
		// Several "file" parts; the answer maps each file's name (without its suffix) to its URL.
		route("fileserver/operate/batchimgupload", "type,suffix", r -> {
			JsonObject o = new JsonObject();
			List<Part> l = r.files.get("file");
			if (l == null || l.isEmpty()) {
				throw new Fail("XXBS-10001");
			}
			for (Part p : l) {
				String key = p.filename.contains(".") ? p.filename.substring(0, p.filename.lastIndexOf('.')) : p.filename;
				o.addProperty(key, store(p.bytes, fileNumber() + "." + suffix(r)));
			}
			return o;
		});
	}

	static int parse(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return dflt;
		}
	}
}
