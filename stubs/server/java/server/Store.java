// Backend stand-in's in-memory state: the collections of seed.json (areas, categories, sellers,
// products, cases, videos, halls, menus, reviews, articles, banners, promotions, topics, members,
// messages) plus whatever the areas add (cart, orders ...), uploaded files, login tokens and the RSA key pair.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class Store {
	public final String base;
	private final JSONObject data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final KeyPair keys;
	private int nextId = 1000;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public Store(String base) throws Exception {
		this.base = base;
		InputStream in = Store.class.getResourceAsStream("/seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/data/seed.json"));
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bo.write(buf, 0, n);
		}
		in.close();
		data = JSON.parseObject(new String(bo.toByteArray(), StandardCharsets.UTF_8));
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
	}

	/** A collection by name; a missing one is created empty (e.g. "cart"). */
	public JSONArray list(String name) {
		JSONArray a = data.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			data.put(name, a);
		}
		return a;
	}

	public List<JSONObject> all(String name) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : list(name)) {
			l.add((JSONObject) o);
		}
		return l;
	}

	public JSONObject find(String name, String id) {
		for (JSONObject o : all(name)) {
			if (id != null && id.equals(o.getString("id"))) {
				return o;
			}
		}
		return null;
	}

	/** The record of the list with that id when the member owns it (its memberid), else null. */
	public JSONObject owned(String name, String id, JSONObject member) {
		JSONObject o = find(name, id);
		return o != null && member.getString("id").equals(o.getString("memberid")) ? o : null;
	}

	/** Appends a record to a collection with a fresh id, and returns it. */
	public JSONObject add(String name, JSONObject o) {
		o.put("id", String.valueOf(nextId++));
		list(name).add(o);
		return o;
	}

	/** Full URL of an image by its name: an uploaded file, else a placeholder the server generates from the name. */
	public String img(String name) {
		return name == null || name.isEmpty() ? "" : base + "/images/" + name + ".png";
	}

	/** Keeps an uploaded file under a fresh name, which it returns with the file's extension. */
	public synchronized String upload(String file, byte[] data) {
		String name = "upload" + nextId++;
		uploads.put(name, data);
		return name + (file.lastIndexOf('.') < 0 ? "" : file.substring(file.lastIndexOf('.')));
	}

	/** An uploaded file by its name less the extension, or null. */
	public synchronized byte[] uploaded(String name) {
		return uploads.get(name);
	}

	/** True when want is empty, or areaid is want or lies under it (district in city in province). */
	public boolean inArea(String areaid, String want) {
		if (want == null || want.isEmpty() || "null".equals(want)) {
			return true;
		}
		for (JSONObject a = find("areas", areaid); a != null; a = find("areas", a.getString("parentid"))) {
			if (a.getString("id").equals(want)) {
				return true;
			}
		}
		return false;
	}

	/** The page of a list the request asks for (pageNumber/pageNo/page, pageSize/perPage). */
	public static <T> List<T> page(List<T> l, BackendServer.Req q) {
		int size = q.num(10, "pageSize", "perPage", "rows");
		int from = (q.num(1, "pageNumber", "pageNo", "page") - 1) * size;
		return from < 0 || from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
	}

	public String login(JSONObject member) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, member.getString("id"));
		return t;
	}

	public JSONObject byToken(String token) {
		return token == null ? null : find("members", tokens.get(token));
	}

	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** Decrypts what the app encrypted with publicKey() (RSA/PKCS#1, Base64 with line breaks). */
	public String decrypt(String s) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
	}

	public static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x & 0xff));
		}
		return b.toString();
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** {"status":"0","res":res} */
	public static JSONObject ok(Object res) {
		return obj("status", "0", "message", "成功", "res", res);
	}

	public static JSONObject fail(String status, String message) {
		return obj("status", status, "message", message);
	}

	/** The answer to a call that needs a logged-in member but has no valid token. */
	public static JSONObject needLogin() {
		return fail("-1", "请先登录");
	}

	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
