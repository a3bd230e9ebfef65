// Backend stand-in, search area: search by keyword and the search tags, the product search,
// members' feedback, and seller applications (create, list, cancel).
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Store.obj;
import static server.Store.ok;

public class SearchApi {
	/** The feedback kinds the app sends, by name. */
	static final Map<String, String> ADVICE = new HashMap<String, String>();

	static {
		ADVICE.put("ad", "广告");
		ADVICE.put("lie", "虚假信息");
		ADVICE.put("low", "低俗");
		ADVICE.put("sensitive", "敏感信息");
		ADVICE.put("other", "其他");
	}

	public static void register(BackendServer s) {
		s.on("/app/search/search.action", SearchApi::search);
		s.on("/app/search/tag.action", q -> ok(q.store.all("searchtags")));
		s.on("/app/product/search.action", SearchApi::products);
		s.on("/app/memberadvice/list.action", q -> mine(q, "advices"));
		s.on("/app/memberadvice/add.action", SearchApi::advice);
		s.on("/app/memberregcompany/list.action", q -> mine(q, "applies"));
		s.on("/app/memberregcompany/create.action", SearchApi::apply);
		s.on("/app/memberregcompany/cancel.action", SearchApi::cancel);
	}

	static boolean has(JSONObject o, String key, String... fields) {
		for (String f : fields) {
			if (o.getString(f) != null && o.getString(f).contains(key)) {
				return true;
			}
		}
		return false;
	}

	/** Sellers, goods, set meals and topics that hold the keyword (none for a blank one): res = {companys, goods, products, blogs}. */
	static Object search(BackendServer.Req q) {
		String key = q.get("", "keyword").trim();
		List<JSONObject> companys = new ArrayList<JSONObject>(), goods = new ArrayList<JSONObject>(),
				products = new ArrayList<JSONObject>(), blogs = new ArrayList<JSONObject>();
		if (!key.isEmpty()) {
			for (JSONObject s : q.store.all("sellers")) {
				if (has(s, key, "name", "intro")) {
					companys.add(obj("cid", s.getString("id"), "cname", s.getString("name"), "cimage", q.store.img(s.getString("logo")),
							"cshortinformation", s.getString("intro")));
				}
			}
			for (JSONObject p : q.store.all("products")) {
				if (has(p, key, "name", "intro")) {
					("goods".equals(p.getString("kind")) ? goods : products).add(obj("pid", p.getString("id"), "pname", p.getString("name"),
							"pimage", q.store.img(p.getString("image")), "pshortinformation", p.getString("intro")));
				}
			}
			for (JSONObject t : q.store.all("topics")) {
				if (has(t, key, "content")) {
					List<Object> images = t.getJSONArray("images");
					blogs.add(obj("bid", t.getString("id"), "btitle", t.getString("content"),
							"bimage", images == null || images.isEmpty() ? "" : q.store.img((String) images.get(0)), "bshortinformation", t.getString("date")));
				}
			}
		}
		return ok(obj("companys", companys, "goods", goods, "products", products, "blogs", blogs));
	}

	/** Products whose name holds the keyword, paged: {status: "true", res: [{id, name, price, marketPrice, image, company: {name}}]}. */
	static Object products(BackendServer.Req q) {
		String key = q.get("", "keyword").trim();
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : q.store.all("products")) {
			if (!key.isEmpty() && has(p, key, "name")) {
				JSONObject s = q.store.find("sellers", p.getString("companyid"));
				l.add(obj("id", p.getString("id"), "name", p.getString("name"), "price", p.getString("price"), "marketPrice", p.getString("marketprice"),
						"image", q.store.img(p.getString("image")), "company", obj("id", s.getString("id"), "name", s.getString("name"))));
			}
		}
		return obj("status", "true", "message", "成功", "res", Store.page(l, q));
	}

	/** The member's own records of a collection, newest first, paged. */
	static Object mine(BackendServer.Req q, String name) {
		JSONObject m = q.member();
		if (m == null) {
			return Store.needLogin();
		}
		return ok(Store.page(MemberApi.mine(q.store, name, m), q));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Stores a feedback of the member (kind by name, "其他" when none was picked). */
	static Object advice(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return Store.needLogin();
		}
		JSONObject a = q.store.add("advices", obj("memberid", m.getString("id"), "membername", m.getString("nickname"),
				"memberlogo", q.store.img(m.getString("logo")), "content", q.get("content"), "advicetype", ADVICE.getOrDefault(q.get("other", "advicetype"), "其他"),
				"fromtype", q.get("fromtype"), "status", "待回复", "createdt", now()));
		return ok(a);
	}

	/** Stores a seller application of the member, under review (status "0"). */
	static Object apply(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return Store.needLogin();
		}
		JSONObject a = q.store.add("applies", obj("memberid", m.getString("id"), "companyname", q.get("companyname"), "categroy", q.get("categroy"),
				"mobile", q.get("mobile"), "comanylogo", "", "modifydt", now(), "status", "0", "sp_result", "审核中"));
		return ok(a);
	}

	/** Cancels one of the member's applications: status "10", which the app shows without a cancel button. */
	static Object cancel(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return Store.needLogin();
		}
		JSONObject a = q.store.owned("applies", q.get("id"), m);
		if (a == null) {
			return Store.fail("1", "没有该申请");
		}
		a.put("status", "10");
		a.put("sp_result", "已取消");
		a.put("modifydt", now());
		return ok(a);
	}
}
