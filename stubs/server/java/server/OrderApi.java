// Backend stand-in, order area: the member's cart, settling it, orders (one per seller), their
// cancel / receipt / send-back / delete, receivers (also the contacts), free gifts, payment, and
// consultation bookings (预约) made for a seller.
// Payment is billing: it records what is to be paid and answers unpaid; the order stays unpaid.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class OrderApi {

	/** What makes two lines of the same product different bookings. */
	private static final String[] BOOKING = {"wedding_date", "wedding_menutypeid", "car_date", "car_start_address_name", "car_end_address_name"};

	private static final Map<String, String> METHODS = new LinkedHashMap<String, String>();

	static {
		METHODS.put("alipay", "支付宝");
		METHODS.put("weixinpay", "微信支付");
		METHODS.put("unionpay", "银联支付");
	}

	public static void register(BackendServer s) {
		s.on("/app/member/cart/add.action", OrderApi::cartAdd);
		s.on("/app/member/cart/cartlist.action", OrderApi::cartList);
		s.on("/app/member/cart/delete.action", OrderApi::cartDelete);
		s.on("/app/member/order/settle.action", OrderApi::settle);
		s.on("/app/member/order/create/do.action", OrderApi::create);
		s.on("/app/member/order/createFreeOrder.action", OrderApi::freeOrder);
		s.on("/app/member/order/list.action", OrderApi::orders);
		s.on("/app/member/order/cancel.action", q -> change(q, "cancel", "cancelled", "true", "该订单不能取消"));
		s.on("/app/member/order/orderconfirm.action", q -> change(q, "goodconfirm", "received", "0", "该订单不能签收"));
		s.on("/app/member/order/ordersendback.action", q -> change(q, "sendback", "returning", "true", "该订单不能退货"));
		s.on("/app/member/order/delete.action", OrderApi::delete);
		s.on("/app/member/receiver/list.action", OrderApi::receivers);
		s.on("/app/member/receiver/save.action", OrderApi::saveReceiver);
		s.on("/app/member/receiver/update.action", OrderApi::saveReceiver);
		s.on("/app/member/payment/pay.action", OrderApi::pay);
		s.on("/app/member/payment/submit.action", OrderApi::pay);
		s.on("/ccb/pay.action", OrderApi::tn);
		s.on("/app/consultation/create.action", OrderApi::consult);
		s.on("/app/consultation/list.action", OrderApi::consultations);
		s.on("/app/consultation/detail.action", q -> consultation(q, false));
		s.on("/app/consultation/delete.action", q -> consultation(q, true));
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

	/** The member's cart lines (by token, else by the memberid the cart screen sends): res.items. */
	static Object cartList(BackendServer.Req q) {
		JSONObject m = q.member() != null ? q.member() : q.store.find("members", q.get("memberid"));
		if (m == null) {
			return needLogin();
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject line : lines(q.store, m, null)) {
			JSONObject p = q.store.find("products", line.getString("productid"));
			BigDecimal pref = money(p, "preference");
			items.add(obj("id", line.getString("id"), "name", p.getString("name"), "image", q.store.img(p.getString("image")),
					"companyname", q.store.find("sellers", line.getString("companyid")).getString("name"),
					"preference", pref.signum() > 0 ? "优惠" + pref + "元" : "", "quantity", line.getString("quantity"), "price", unit(line)));
		}
		return ok(obj("items", items));
	}

	/** Deletes the member's lines "id" or "ids" (comma list). */
	static Object cartDelete(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		q.store.list("cart").removeAll(lines(q.store, m, q.get("", "ids", "id")));
		return ok(null);
	}

	/** The member's cart lines, all or those of a comma list of ids. */
	static List<JSONObject> lines(Store st, JSONObject m, String ids) {
		List<String> want = ids == null ? null : Arrays.asList(ids.split(","));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject line : st.all("cart")) {
			if (m.getString("id").equals(line.getString("memberid")) && (want == null || want.contains(line.getString("id")))) {
				l.add(line);
			}
		}
		return l;
	}

	/** Price of one unit of a cart line: what was booked over how many. */
	static BigDecimal unit(JSONObject line) {
		return line.getBigDecimal("orderprice").divide(new BigDecimal(line.getIntValue("quantity")), 2, RoundingMode.HALF_UP);
	}

	static BigDecimal money(JSONObject o, String key) {
		BigDecimal v = o.getBigDecimal(key);
		return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * ids and _quantity (parallel comma lists) of the member's cart lines: keeps the quantities and
	 * answers res = {token (to create the order with), balance, effectivePrice, items, receivers}.
	 */
	static Object settle(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		String[] ids = q.get("", "ids").split(","), counts = q.get("", "_quantity").split(",");
		JSONArray chosen = new JSONArray();
		List<JSONObject> items = new ArrayList<JSONObject>();
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < ids.length; i++) {
			List<JSONObject> found = lines(q.store, m, ids[i]);
			if (found.isEmpty()) {
				return fail("1", "购物车中没有该商品");
			}
			JSONObject line = found.get(0);
			if (i < counts.length && !counts[i].isEmpty()) {
				BigDecimal unit = unit(line);
				line.put("quantity", Integer.parseInt(counts[i]));
				line.put("orderprice", unit.multiply(new BigDecimal(counts[i])));
			}
			JSONObject item = item(q.store, line, false);
			items.add(item);
			total = total.add(item.getBigDecimal("amountPayable"));
			chosen.add(line.getString("id"));
		}
		JSONObject s = q.store.add("settles", obj("memberid", m.getString("id"), "lines", chosen, "token", UUID.randomUUID().toString()));
		return ok(obj("token", s.getString("token"), "balance", balance(m).toString(), "effectivePrice", total,
				"items", items, "receivers", receiverList(q.store, m)));
	}

	/**
	 * A cart line as an order line: totals for its quantity, the full-payment discount (the
	 * product's "preference" a unit) and the earnest (its "earnest" a unit, when it takes one).
	 * subtotal is what the order costs, due what is to be paid first.
	 */
	static JSONObject item(Store st, JSONObject line, boolean earnest) {
		JSONObject p = st.find("products", line.getString("productid"));
		BigDecimal n = new BigDecimal(line.getIntValue("quantity")), unit = unit(line), total = unit.multiply(n);
		BigDecimal pref = money(p, "preference").multiply(n), earn = money(p, "earnest").multiply(n);
		boolean takesEarnest = earn.signum() > 0;
		BigDecimal subtotal = earnest && takesEarnest ? total : total.subtract(pref);
		return obj("id", line.getString("id"), "productid", p.getString("id"), "name", p.getString("name"), "image", st.img(p.getString("image")),
				"company", st.find("sellers", line.getString("companyid")).getString("name"), "quantity", line.getString("quantity"),
				"price", unit, "totalmoney", total, "preference", money(p, "preference"), "earnest", money(p, "earnest"), "supportEarnest", takesEarnest,
				"amountPayable", total.subtract(pref), "earnestPayable", earn, "preferencePayable", pref,
				"type", earnest && takesEarnest ? "定金" : "全款", "subtotal", subtotal, "due", earnest && takesEarnest ? earn : subtotal);
	}

	static BigDecimal balance(JSONObject m) {
		return money(m, "useBalance");
	}

	/**
	 * The app has two kinds of order calls: the older send the token as a header and read status
	 * "0", the newer (MyOrderActivity2, OrderQueRenActivity) send it as a parameter and read "true".
	 */
	static String okStatus(BackendServer.Req q) {
		return q.params.containsKey("token") ? "true" : "0";
	}

	/**
	 * Orders the lines of a settle (carToken or cartToken) to the member's receiverId, each line
	 * paid in full or by earnest as items [{id, type}] say (type 1 or "earnest"): one order per
	 * seller; the lines leave the cart. res = the orders to pay {sn, paymoney, orders}.
	 */
	static Object create(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject s = null;
		for (JSONObject o : q.store.all("settles")) {
			if (o.getString("token").equals(q.get("", "carToken", "cartToken")) && m.getString("id").equals(o.getString("memberid"))) {
				s = o;
			}
		}
		if (s == null) {
			return fail("1", "订单已提交或已失效");
		}
		JSONObject r = q.store.owned("receivers", q.get("receiverId"), m);
		if (r == null) {
			return fail("1", "请选择收货人");
		}
		Map<String, String> types = new LinkedHashMap<String, String>();
		JSONArray chosen = JSON.parseArray(q.get("[]", "items"));
		for (int i = 0; i < chosen.size(); i++) {
			types.put(chosen.getJSONObject(i).getString("id"), chosen.getJSONObject(i).getString("type"));
		}
		Map<String, JSONObject> bySeller = new LinkedHashMap<String, JSONObject>();
		for (JSONObject line : lines(q.store, m, String.join(",", s.getJSONArray("lines").toJavaList(String.class)))) {
			JSONObject o = bySeller.get(line.getString("companyid"));
			if (o == null) {
				o = order(q.store, m, line.getString("companyid"), r.getString("id"));
				bySeller.put(line.getString("companyid"), o);
			}
			String type = types.get(line.getString("id"));
			addItem(o, item(q.store, line, "1".equals(type) || "earnest".equals(type)));
			q.store.list("cart").remove(line);
		}
		q.store.list("settles").remove(s);
		if (bySeller.isEmpty()) {
			return fail("1", "购物车中没有该商品");
		}
		return obj("status", okStatus(q), "message", "下单成功", "res", payment(q.store, new ArrayList<JSONObject>(bySeller.values())));
	}

	/** A new order of the member at a seller, with no lines yet. */
	static JSONObject order(Store st, JSONObject m, String companyid, String receiverId) {
		JSONObject o = st.add("orders", obj("memberid", m.getString("id"), "companyid", companyid, "receiverId", receiverId,
				"createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "state", "wait",
				"amount", BigDecimal.ZERO, "due", BigDecimal.ZERO, "amountPaid", BigDecimal.ZERO, "items", new JSONArray()));
		o.put("sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.getString("id"));
		return o;
	}

	static void addItem(JSONObject o, JSONObject item) {
		o.getJSONArray("items").add(item);
		o.put("amount", o.getBigDecimal("amount").add(item.getBigDecimal("subtotal")));
		o.put("due", o.getBigDecimal("due").add(item.getBigDecimal("due")));
	}

	/** receiverId and productId of a gift of this week's free gifts: a free order, one a member. */
	static Object freeOrder(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject p = q.store.find("products", q.get("productId"));
		JSONObject gifts = null;
		for (JSONObject pr : q.store.all("promotions")) {
			if ("freeGiftsWeek".equals(pr.getString("name"))) {
				gifts = pr;
			}
		}
		if (p == null || gifts == null || !gifts.getJSONArray("products").contains(p.getString("id"))) {
			return fail("1", "该礼品不可领取");
		}
		JSONObject r = q.store.owned("receivers", q.get("receiverId"), m);
		if (r == null) {
			return fail("1", "请选择收货人");
		}
		for (JSONObject o : MemberApi.mine(q.store, "orders", m)) {
			if (o.getBooleanValue("free") && p.getString("id").equals(o.getJSONArray("items").getJSONObject(0).getString("productid"))) {
				return fail("1", "您已领取过该礼品");
			}
		}
		JSONObject o = order(q.store, m, p.getString("companyid"), r.getString("id"));
		o.put("free", true);
		addItem(o, obj("productid", p.getString("id"), "name", p.getString("name"), "image", q.store.img(p.getString("image")),
				"company", q.store.find("sellers", p.getString("companyid")).getString("name"), "quantity", "1", "price", BigDecimal.ZERO,
				"type", "赠品", "subtotal", BigDecimal.ZERO, "due", BigDecimal.ZERO));
		return obj("status", "0", "message", "领取成功", "res", o.getString("sn"));
	}

	/** The member's orders, newest first. */
	static boolean paid(JSONObject o) {
		return o.getBigDecimal("amountPaid").compareTo(o.getBigDecimal("amount")) >= 0;
	}

	/** What is to be paid now: the first payment (earnests and full lines) until it is in, then the rest. */
	static BigDecimal payable(JSONObject o) {
		BigDecimal paidIn = o.getBigDecimal("amountPaid");
		return (paidIn.compareTo(o.getBigDecimal("due")) < 0 ? o.getBigDecimal("due") : o.getBigDecimal("amount")).subtract(paidIn);
	}

	/**
	 * The actions an order offers: cancel while nothing is paid, pay until all is paid, confirm
	 * receipt once paid, send back once paid (before or after receipt). None once cancelled or sent back.
	 */
	static List<String> actions(JSONObject o) {
		List<String> l = new ArrayList<String>();
		String state = o.getString("state");
		boolean paid = paid(o);
		if ("wait".equals(state) && o.getBigDecimal("amountPaid").signum() == 0 && !paid) {
			l.add("cancel");
		}
		if ("wait".equals(state) && !paid) {
			l.add("pay");
		}
		if ("wait".equals(state) && paid) {
			l.add("goodconfirm");
		}
		if (paid && ("wait".equals(state) || "received".equals(state))) {
			l.add("sendback");
		}
		return l;
	}

	static String showStatus(JSONObject o) {
		switch (o.getString("state")) {
		case "cancelled":
			return "已取消";
		case "returning":
			return "退货中";
		case "received":
			return "已完成";
		default:
			return paid(o) ? "待收货" : o.getBigDecimal("amountPaid").signum() > 0 ? "部分支付" : "待付款";
		}
	}

	/** An order as both order lists read it (OrderInfo and MyOrderMel). */
	static JSONObject view(Store st, JSONObject o) {
		JSONObject seller = st.find("sellers", o.getString("companyid"));
		List<String> can = actions(o);
		int n = 0;
		for (int i = 0; i < o.getJSONArray("items").size(); i++) {
			n += o.getJSONArray("items").getJSONObject(i).getIntValue("quantity");
		}
		BigDecimal paidIn = o.getBigDecimal("amountPaid");
		// MyOrderAdapter shows a button when its flag is 0 and hides it otherwise.
		return obj("id", o.getString("id"), "sn", o.getString("sn"), "company", seller.getString("name"), "companylogo", st.img(seller.getString("logo")),
				"createDate", o.getString("createDate"), "quantity", n, "amount", o.getBigDecimal("amount").setScale(2, RoundingMode.HALF_UP),
				"amountPaid", paidIn.setScale(2, RoundingMode.HALF_UP), "amountPayable", payable(o).setScale(2, RoundingMode.HALF_UP),
				"earnestPayable", o.getBigDecimal("due").setScale(2, RoundingMode.HALF_UP),
				"showstatus", showStatus(o), "status", "cancelled".equals(o.getString("state")) ? "取消" : showStatus(o),
				"paymentStatus", paid(o) ? "已支付" : paidIn.signum() > 0 ? "部分支付" : "未支付",
				"showcancellbtn", can.contains("cancel") ? 0 : 1, "showpaybtn", can.contains("pay") ? 0 : 1,
				"showgoodconfirmbtn", can.contains("goodconfirm") ? 0 : 1, "showsendbackbtn", can.contains("sendback") ? 0 : 1,
				"items", o.getJSONArray("items"));
	}

	/** The member's orders, paged (pageNumber, pageSize): res, and total for the newer callers. */
	static Object orders(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		List<JSONObject> mine = MemberApi.mine(q.store, "orders", m), l = new ArrayList<JSONObject>();
		for (JSONObject o : Store.page(mine, q)) {
			l.add(view(q.store, o));
		}
		return obj("status", okStatus(q), "message", "成功", "total", mine.size(), "res", l);
	}

	/** The member's order sn, when it offers the action, moves to the new state. */
	static Object change(BackendServer.Req q, String action, String state, String okStatus, String refusal) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		for (JSONObject o : MemberApi.mine(q.store, "orders", m)) {
			if (o.getString("sn").equals(q.get("sn")) && actions(o).contains(action)) {
				o.put("state", state);
				return obj("status", okStatus, "message", "成功");
			}
		}
		return fail("false", refusal);
	}

	/** Deletes the member's cancelled orders of ids (comma list). */
	static Object delete(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		List<String> ids = Arrays.asList(q.get("", "ids").split(","));
		for (JSONObject o : MemberApi.mine(q.store, "orders", m)) {
			if (ids.contains(o.getString("id")) && !"cancelled".equals(o.getString("state"))) {
				return fail("false", "只能删除已取消的订单");
			}
		}
		for (JSONObject o : MemberApi.mine(q.store, "orders", m)) {
			if (ids.contains(o.getString("id"))) {
				q.store.list("orders").remove(o);
			}
		}
		return obj("status", "true", "message", "删除成功");
	}

	static List<JSONObject> receiverList(Store st, JSONObject m) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : receiversOf(st, m)) {
			boolean d = r.getBooleanValue("isDefault");
			l.add(obj("id", r.getString("id"), "consignee", r.getString("consignee"), "phone", r.getString("phone"),
					"address", r.getString("address"), "zipcode", r.getString("zipcode"), "default", d, "isdefault", d));
		}
		return l;
	}

	/** The member's receivers (the contacts too): res = [ReceiverItemInfo]. */
	static Object receivers(BackendServer.Req q) {
		JSONObject m = q.member();
		return m == null ? needLogin() : ok(receiverList(q.store, m));
	}

	/**
	 * Adds a receiver, or with an id changes the member's one: consignee, phone, address, zipcode
	 * (those sent), isDefault ("true" makes it the only default). res = the default address.
	 */
	static Object saveReceiver(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject r;
		if (q.get(null, "id") != null) {
			r = q.store.owned("receivers", q.get("id"), m);
			if (r == null) {
				return fail("false", "收货人不存在");
			}
		} else {
			r = q.store.add("receivers", obj("memberid", m.getString("id"), "isDefault", false));
		}
		for (String k : new String[] {"consignee", "phone", "address", "zipcode"}) {
			if (q.get(k) != null) {
				r.put(k, q.get(k));
			}
		}
		boolean d = "true".equals(q.get("isDefault"));
		String address = "";
		for (JSONObject o : receiversOf(q.store, m)) {
			o.put("isDefault", o == r ? d : d ? false : o.getBooleanValue("isDefault"));
			address = o.getBooleanValue("isDefault") ? o.getString("address") : address;
		}
		return obj("status", "true", "message", "保存成功", "res", address == null ? "" : address);
	}

	static List<JSONObject> receiversOf(Store st, JSONObject m) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : st.all("receivers")) {
			if (m.getString("id").equals(r.getString("memberid"))) {
				l.add(r);
			}
		}
		return l;
	}

	/** The orders to pay as the payment screens read them: {sn (comma list), paymoney, orders}. */
	static JSONObject payment(Store st, List<JSONObject> orders) {
		List<String> sns = new ArrayList<String>();
		List<JSONObject> views = new ArrayList<JSONObject>();
		BigDecimal money = BigDecimal.ZERO;
		for (JSONObject o : orders) {
			sns.add(o.getString("sn"));
			views.add(view(st, o));
			money = money.add(payable(o));
		}
		return obj("sn", String.join(",", sns), "paymoney", money.setScale(2, RoundingMode.HALF_UP), "orders", views);
	}

	/**
	 * pay.action: the orders of sns to pay together; submit.action: sn (a payment's or orders')
	 * paid by payMethod, with the balance first when useBalance is "true". Either records a
	 * payment and answers it {sn, paymethod, paymoney, orders}; nothing is paid until the payment
	 * service says so, which the stand-in never does.
	 */
	static Object pay(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject pay = null;
		for (JSONObject p : q.store.all("payments")) {
			if (p.getString("sn").equals(q.get("sn")) && m.getString("id").equals(p.getString("memberid"))) {
				pay = p;
			}
		}
		List<String> sns = pay != null ? pay.getJSONArray("orders").toJavaList(String.class) : Arrays.asList(q.get("", "sns", "sn").split(","));
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject o : MemberApi.mine(q.store, "orders", m)) {
			if (sns.contains(o.getString("sn"))) {
				if (!actions(o).contains("pay")) {
					return fail("false", "订单" + o.getString("sn") + "无需支付");
				}
				orders.add(o);
			}
		}
		if (orders.isEmpty()) {
			return fail("false", "订单不存在");
		}
		JSONObject res = payment(q.store, orders);
		if (pay == null) {
			pay = q.store.add("payments", obj("memberid", m.getString("id"), "orders", sns, "status", "unpaid"));
			pay.put("sn", "P" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + pay.getString("id"));
		}
		BigDecimal money = res.getBigDecimal("paymoney");
		if ("true".equals(q.get("useBalance"))) {
			money = money.subtract(balance(m).min(money));
		}
		String method = METHODS.get(q.get("alipay", "payMethod"));
		pay.put("paymethod", method);
		pay.put("paymoney", money);
		res.put("sn", pay.getString("sn"));
		res.put("paymethod", method);
		res.put("paymoney", money.toString());
		return obj("status", "true", "message", "待支付", "res", res);
	}

	/** UnionPay's transaction number (tn) for a payment or order (goodsId); the payment stays unpaid. */
	static Object tn(BackendServer.Req q) {
		String sn = q.get("", "goodsId");
		for (JSONObject p : q.store.all("payments")) {
			if (p.getString("sn").equals(sn) || p.getJSONArray("orders").contains(sn)) {
				p.put("tn", String.valueOf(System.currentTimeMillis()) + p.getString("id"));
				return obj("res", obj("respCode", "00", "respMsg", "成功", "qid", p.getString("tn")));
			}
		}
		return obj("res", obj("respCode", "01", "respMsg", "订单不存在"));
	}

	/**
	 * A booking of the member for seller companyid: companycategory, intendeduername, intendedutel,
	 * intenddate, content, address (or the map's intendeaddress with intendelat, intendelng).
	 * Without a login status "3", which BespokeActivity reads as not logged in.
	 */
	static Object consult(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return fail("3", "请先登录");
		}
		if (q.store.find("sellers", q.get("companyid")) == null) {
			return fail("1", "商家不存在");
		}
		JSONObject b = obj("memberid", m.getString("id"), "createdt", MemberApi.now(), "intendeaddress", q.get("", "intendeaddress", "address"));
		for (String k : new String[] {"companyid", "companycategory", "intendeduername", "intendedutel", "intenddate", "content", "intendelat", "intendelng"}) {
			b.put(k, q.get(k));
		}
		return ok(obj("id", q.store.add("consultations", b).getString("id")));
	}

	/** A booking as Bespoke reads it: with its seller's name and logo and the category's name. */
	static JSONObject bespoke(Store st, JSONObject b) {
		JSONObject s = st.find("sellers", b.getString("companyid"));
		JSONObject o = obj("companyname", s.getString("name"), "companylogo", st.img(s.getString("logo")),
				"productcategory", CatalogApi.categoryName(st, b.getString("companycategory")));
		o.putAll(b);
		return o;
	}

	/** The member's bookings, newest first, paged (pageNumber, pageSize): res = [Bespoke]. */
	static Object consultations(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject b : MemberApi.mine(q.store, "consultations", m)) {
			l.add(bespoke(q.store, b));
		}
		return ok(Store.page(l, q));
	}

	/** The member's booking id: its detail (res = Bespoke), or with delete it is deleted. */
	static Object consultation(BackendServer.Req q, boolean delete) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject b = q.store.owned("consultations", q.get("id"), m);
		if (b == null) {
			return fail("1", "预约不存在");
		}
		if (delete) {
			q.store.list("consultations").remove(b);
			return ok(null);
		}
		return ok(bespoke(q.store, b));
	}
}
