// Backend stand-in, order area: the member's cart (lines kept in the Store's "cart" list).
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class OrderApi {

	/** What makes two lines of the same product different bookings. */
	private static final String[] BOOKING = {"wedding_date", "wedding_menutypeid", "car_date", "car_start_address_name", "car_end_address_name"};

	public static void register(BackendServer s) {
		s.on("/app/member/cart/add.action", OrderApi::cartAdd);
	}

	/** productid, quantity / ordercount (default 1), orderprice and booking details; needs the token. */
	static Object cartAdd(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject p = q.store.find("products", q.get("productid"));
		if (p == null) {
			return fail("1", "商品不存在");
		}
		int n = q.num(1, "quantity", "ordercount");
		BigDecimal price = q.get(null, "orderprice") != null ? new BigDecimal(q.get("orderprice")) : p.getBigDecimal("price").multiply(new BigDecimal(n));
		for (JSONObject line : q.store.all("cart")) {
			if (m.getString("id").equals(line.getString("memberid")) && p.getString("id").equals(line.getString("productid")) && same(line, q)) {
				line.put("quantity", line.getIntValue("quantity") + n);
				line.put("orderprice", line.getBigDecimal("orderprice").add(price));
				return ok(obj("id", line.getString("id")));
			}
		}
		JSONObject line = new JSONObject(true);
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			if (!e.getKey().equals("token")) {
				line.put(e.getKey(), e.getValue());
			}
		}
		line.put("memberid", m.getString("id"));
		line.put("companyid", p.getString("companyid"));
		line.put("quantity", n);
		line.put("price", p.getBigDecimal("price"));
		line.put("orderprice", price);
		q.store.add("cart", line);
		return ok(obj("id", line.getString("id")));
	}

	private static boolean same(JSONObject line, BackendServer.Req q) {
		for (String k : BOOKING) {
			if (!Objects.equals(line.getString(k), q.get(k))) {
				return false;
			}
		}
		return true;
	}
}
