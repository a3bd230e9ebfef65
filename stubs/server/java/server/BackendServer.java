// Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1
// answering /app/...action in JSON (a card page in HTML) from an in-memory Store seeded from seed.json,
// and serving uploaded files under /images/NAME.png and /videos/NAME.EXT, else generated placeholder
// PNGs under /images/NAME.png.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

	/** One handler per action path; answers are turned into JSON. */
	public interface Handler {
		Object handle(Req q) throws Exception;
	}

	/** The areas of the backend. A new area is one class with a static register(BackendServer) and one line here. */
	private void registerAreas() {
		HomeApi.register(this);
		MemberApi.register(this);
		OrderApi.register(this);
		PlacesApi.register(this);
		SearchApi.register(this);
		CommunityApi.register(this);
		ToolsApi.register(this);
		CatalogApi.register(this);
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer http;
	private Store store;

	public void on(String path, Handler h) {
		routes.put(path, h);
	}

	/** Starts on 127.0.0.1 (port 0 = a free port), seeds a fresh Store, returns the base URL. */
	public String start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		store = new Store(base);
		registerAreas();
		http.createContext("/", this::serve);
		http.start();
		return base;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public Store store() {
		return store;
	}

	public static void main(String[] args) throws Exception {
		String url = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(url);
	}

	private void serve(HttpExchange ex) {
		try {
			// From the raw target: java.net.URI reads a leading "//app" as a host name.
			String path = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]+", "").replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
			byte[] upload = path.matches("/(images|videos)/[^/]+") ? store.uploaded(path.replaceAll("^/\\w+/|\\.\\w+$", "")) : null;
			if (upload != null) {
				String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(upload));
				reply(ex, 200, type != null ? type : "application/octet-stream", upload);
				return;
			}
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				reply(ex, 200, "image/png", png(path.substring(8, path.length() - 4)));
				return;
			}
			Handler h = routes.get(path);
			if (h == null) {
				reply(ex, 404, "application/json;charset=UTF-8", "{\"status\":\"404\",\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req q = new Req(ex, store);
			Object out;
			synchronized (store) {
				out = h.handle(q);
			}
			String json = out instanceof String ? (String) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
			reply(ex, 200, (json.startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** A small solid-colour PNG whose colour comes from the name. */
	static byte[] png(String name) throws Exception {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		float hue = (name.hashCode() & 0xffff) / 65536f;
		int rgb = Color.HSBtoRGB(hue, 0.35f, 0.9f);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 160; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	/** A request: query string and body (url-encoded, multipart with its files stored, or JSON) in one map. */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		/** The stored names (Store.upload) of every multipart file part, in order (parts of one name may repeat). */
		public final java.util.List<String> files = new java.util.ArrayList<String>();
		public final HttpExchange ex;
		public final Store store;

		Req(HttpExchange ex, Store store) throws Exception {
			this.ex = ex;
			this.store = store;
			form(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = read(ex.getRequestBody());
			if (body.length == 0) {
				return;
			}
			if (type != null && type.contains("multipart/form-data")) {
				multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9).replaceAll(";.*", "").replace("\"", ""));
			} else if (type != null && type.contains("json")) {
				JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
				if (o != null) {
					for (Map.Entry<String, Object> e : o.entrySet()) {
						params.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
					}
				}
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) throws Exception {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				} else if (!kv.isEmpty()) {
					params.put(URLDecoder.decode(kv, "UTF-8"), "");
				}
			}
		}

		/** Text parts give their value; file parts are stored and give their stored name. */
		private void multipart(String body, String boundary) {
			for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int sep = part.indexOf("\r\n\r\n");
				if (sep < 0) {
					continue;
				}
				String head = part.substring(0, sep);
				String name = attr(head, "name");
				if (name == null) {
					continue;
				}
				String file = attr(head, "filename");
				String value = part.substring(sep + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				if (file != null) {
					file = store.upload(file, value.getBytes(StandardCharsets.ISO_8859_1));
					files.add(file);
				}
				params.put(name, file != null ? file : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		private static String attr(String head, String key) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static byte[] read(InputStream in) throws Exception {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				bo.write(buf, 0, n);
			}
			return bo.toByteArray();
		}

		public String get(String name) {
			return params.get(name);
		}

		/** The first non-empty one of the given parameter names, else def. */
		public String get(String def, String... names) {
			for (String n : names) {
				String v = params.get(n);
				if (v != null && !v.isEmpty()) {
					return v;
				}
			}
			return def;
		}

		public int num(int def, String... names) {
			try {
				return Integer.parseInt(get(null, names));
			} catch (Exception e) {
				return def;
			}
		}

		/** The member of the token in the "token" header or parameter, or null. */
		public JSONObject member() {
			String t = ex.getRequestHeaders().getFirst("token");
			if (t == null || t.isEmpty() || "null".equals(t)) {
				t = params.get("token");
			}
			return store.byToken(t);
		}
	}
}
