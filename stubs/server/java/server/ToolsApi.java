// Backend stand-in, tools area: invitation cards (templates, the member's cards, their pages and
// guests' replies), the cash-gift book, the budget, events (list, detail, enrolment).
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class ToolsApi {

	/** Budget shares in percent, the banquet first (it is also shown per table). */
	private static final String[] BUDGET = {"婚宴", "婚礼策划", "婚纱摄影", "婚纱礼服", "婚车", "其他"};
	private static final int[] SHARE = {40, 20, 15, 10, 5, 10};

	public static void register(BackendServer s) {
		s.on("/app/carduser/cardtemplatelist.action", q -> ok(obj("list", Store.page(templates(q), q))));
		s.on("/app/carduser/doeditcard.action", ToolsApi::editCard);
		s.on("/app/carduser/getcarduser.action", ToolsApi::cardInfo);
		s.on("/app/carduser/create.action", ToolsApi::saveInfo);
		s.on("/app/carduser/membercardlist.action", ToolsApi::cards);
		s.on("/app/carduser/deletecareproduct.action", ToolsApi::deleteCard);
		s.on("/app/carduser/editsavecardpage.action", ToolsApi::savePage);
		s.on("/app/carduser/deletepage.action", ToolsApi::deletePage);
		s.on("/app/carduser/listwedingdestine.action", ToolsApi::replies);
		s.on("/app/carduser/show.action", ToolsApi::show);
		s.on("/app/cashgift/list.action", q -> q.member() == null ? needLogin() : ok(giftBook(q, true)));
		s.on("/app/member/cash/list.action", ToolsApi::giftList);
		s.on("/app/cashgift/create.action", ToolsApi::saveGift);
		s.on("/app/member/cash/delete.action", ToolsApi::deleteGift);
		s.on("/app/helpmarry/compute.action", ToolsApi::budget);
		s.on("/app/article/list_act.action", ToolsApi::events);
		s.on("/app/article/detail.action", ToolsApi::detail);
		s.on("/app/article/activityEnroll.action", ToolsApi::enroll);
	}

	/* ---------- invitation cards ---------- */

	static List<JSONObject> templates(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : q.store.all("cardtemplates")) {
			l.add(obj("id", t.getString("id"), "name", t.getString("name"), "image", q.store.img(t.getJSONArray("pages").getString(0)),
					"exampleurl", q.store.base + "/app/carduser/show.action?templateid=" + t.getString("id")));
		}
		return l;
	}

	static List<JSONObject> of(BackendServer.Req q, String collection, String key, String value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : q.store.all(collection)) {
			if (value.equals(o.getString(key))) {
				l.add(o);
			}
		}
		return l;
	}

	/** The card's pages as CardProductPage. */
	static List<JSONObject> pages(BackendServer.Req q, JSONObject card) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : of(q, "cardpages", "cardid", card.getString("id"))) {
			l.add(obj("id", p.getString("id"), "productid", card.getString("id"), "pagenumber", p.getString("pagenumber"),
					"pagefacepic", q.store.img(p.getString("pic")), "pagebuildpic", q.store.img(p.getString("pic"))));
		}
		return l;
	}

	/** The card as the app reads it (WeddingCard / CardProduct), with its pages. */
	static JSONObject cardView(BackendServer.Req q, JSONObject card) {
		List<JSONObject> pages = pages(q, card);
		String cover = pages.isEmpty() ? "" : pages.get(0).getString("pagefacepic");
		String name = q.store.find("cardtemplates", card.getString("templateid")).getString("name");
		return obj("id", card.getString("id"), "name", name, "image", cover, "cardtemplateid", card.getString("templateid"),
				"sharetitle", card.containsKey("gentleman") ? card.getString("gentleman") + " & " + card.getString("lady") + " 的婚礼" : name,
				"sharecontent", card.getString("welecome"), "sharepic", cover,
				"shareurl", q.store.base + "/app/carduser/show.action?id=" + card.getString("id"), "pagelist", pages);
	}

	/** A card's pages to edit: the member's card of that id, or a new card made from the template of that id. */
	static Object editCard(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject card = q.store.owned("weddingcards", q.get("productid"), m);
		if (card == null) {
			JSONObject t = q.store.find("cardtemplates", q.get("productid"));
			if (t == null) {
				return fail("1", "请帖不存在");
			}
			card = q.store.add("weddingcards", obj("memberid", m.getString("id"), "templateid", t.getString("id")));
			for (int i = 0; i < t.getJSONArray("pages").size(); i++) {
				q.store.add("cardpages", obj("cardid", card.getString("id"), "pagenumber", String.valueOf(i + 1), "pic", t.getJSONArray("pages").getString(i)));
			}
		}
		return ok(cardView(q, card));
	}

	/** The wedding's details of a card (WeddingCardInfo); none yet is status 1. */
	static Object cardInfo(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject card = q.store.owned("weddingcards", q.get("cardproductid"), m);
		if (card == null || !card.containsKey("gentleman")) {
			return fail("1", "未填写个人信息");
		}
		return ok(info(card));
	}

	static JSONObject info(JSONObject card) {
		return obj("id", card.getString("id"), "gentleman", card.getString("gentleman"), "lady", card.getString("lady"),
				"welecome", card.getString("welecome"), "address", card.getString("address"), "weddingdate", card.getString("weddingdate"),
				"lat", card.getString("lat"), "lng", card.getString("lng"));
	}

	/** Saves the wedding's details of the card productId. */
	static Object saveInfo(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject card = q.store.owned("weddingcards", q.get("productId"), m);
		if (card == null) {
			return fail("1", "请帖不存在");
		}
		for (String k : new String[] {"gentleman", "lady", "welecome", "address", "weddingdate", "lat", "lng"}) {
			card.put(k, q.get(k));
		}
		return ok(obj("id", card.getString("id")));
	}

	/** The member's cards, newest first, paged; id picks one. */
	static Object cards(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : of(q, "weddingcards", "memberid", m.getString("id"))) {
			if (q.get(null, "id") == null || c.getString("id").equals(q.get("id"))) {
				l.add(0, cardView(q, c));
			}
		}
		return ok(Store.page(l, q));
	}

	static Object deleteCard(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject card = q.store.owned("weddingcards", q.get("id"), m);
		if (card == null) {
			return fail("1", "请帖不存在");
		}
		q.store.list("weddingcards").remove(card);
		q.store.list("cardpages").removeAll(of(q, "cardpages", "cardid", card.getString("id")));
		q.store.list("cardreplies").removeAll(of(q, "cardreplies", "cardid", card.getString("id")));
		return ok(obj("id", card.getString("id")));
	}

	/** The uploaded picture (cardFileName) becomes page pagenumber of the card productid. */
	static Object savePage(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject card = q.store.owned("weddingcards", q.get("productid"), m);
		for (JSONObject p : card == null ? new ArrayList<JSONObject>() : of(q, "cardpages", "cardid", card.getString("id"))) {
			if (p.getString("pagenumber").equals(q.get("pagenumber"))) {
				p.put("pic", q.get("cardFileName").replaceAll("\\.[^.]*$", ""));
				return ok(obj("id", p.getString("id")));
			}
		}
		return fail("1", "页面不存在");
	}

	static Object deletePage(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject p = q.store.find("cardpages", q.get("pageid"));
		JSONObject card = p == null ? null : q.store.find("weddingcards", p.getString("cardid"));
		if (card == null || !card.getString("memberid").equals(m.getString("id"))) {
			return fail("1", "页面不存在");
		}
		q.store.list("cardpages").remove(p);
		return ok(obj("id", p.getString("id")));
	}

	/** Guests' replies to the card productid, newest first: {total, list} (CardFeedback). */
	static Object replies(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject card = q.store.owned("weddingcards", q.get("productid"), m);
		List<JSONObject> l = card == null ? new ArrayList<JSONObject>() : of(q, "cardreplies", "cardid", card.getString("id"));
		Collections.reverse(l);
		return ok(obj("total", String.valueOf(l.size()), "list", Store.page(l, q)));
	}

	/** The card page a guest opens (id), or a template's example (templateid), as HTML: the wedding's details, then the pages. */
	static Object show(BackendServer.Req q) {
		JSONObject card = q.store.find("weddingcards", q.get("id"));
		JSONObject t = q.store.find("cardtemplates", card != null ? card.getString("templateid") : q.get("templateid"));
		if (t == null) {
			return fail("1", "请帖不存在");
		}
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(t.getString("name")) + "</title></head><body>");
		if (card != null && card.containsKey("gentleman")) {
			b.append("<h1>").append(esc(card.getString("gentleman") + " & " + card.getString("lady"))).append("</h1><p>").append(esc(card.getString("welecome")))
					.append("</p><p>婚期：").append(esc(card.getString("weddingdate"))).append("</p><p>地址：").append(esc(card.getString("address")))
					.append("</p><p>位置：").append(esc(card.getString("lat") + "," + card.getString("lng"))).append("</p>");
		}
		if (card != null) {
			for (JSONObject p : pages(q, card)) {
				b.append("<img src=\"").append(p.getString("pagefacepic")).append("\">");
			}
		} else {
			for (Object pic : t.getJSONArray("pages")) {
				b.append("<img src=\"").append(q.store.img((String) pic)).append("\">");
			}
		}
		return b.append("</body></html>").toString();
	}

	/** Text as HTML shows it. */
	static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/* ---------- cash-gift book ---------- */

	/** The member's gifts, newest first, with their count and sum: {total, totalmoney, list} (LiJin). */
	static JSONObject giftBook(BackendServer.Req q, boolean paged) {
		List<JSONObject> l = of(q, "cashgifts", "memberid", q.member().getString("id"));
		Collections.reverse(l);
		return obj("total", String.valueOf(l.size()), "totalmoney", sum(l).stripTrailingZeros().toPlainString(), "list", paged ? Store.page(l, q) : l);
	}

	static BigDecimal sum(List<JSONObject> gifts) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject g : gifts) {
			sum = sum.add(new BigDecimal(g.getString("money")));
		}
		return sum;
	}

	/** The whole book, status "true" and totalAmount beside it. */
	static Object giftList(BackendServer.Req q) {
		if (q.member() == null) {
			return needLogin();
		}
		JSONObject book = giftBook(q, false);
		return obj("status", "true", "message", "成功", "totalAmount", book.getString("totalmoney"), "res", book);
	}

	/** type "add" adds a gift; "update" changes the member's gift id. */
	static Object saveGift(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject g;
		if ("update".equals(q.get("type"))) {
			g = q.store.owned("cashgifts", q.get("id"), m);
			if (g == null) {
				return fail("1", "记录不存在");
			}
		} else {
			g = q.store.add("cashgifts", obj("memberid", m.getString("id")));
		}
		g.put("friendname", q.get("friendname"));
		g.put("money", q.get("money"));
		g.put("content", q.get("", "content"));
		return ok(obj("id", g.getString("id")));
	}

	static Object deleteGift(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject g = q.store.owned("cashgifts", q.get("id"), m);
		if (g == null) {
			return fail("false", "记录不存在");
		}
		q.store.list("cashgifts").remove(g);
		return fail("true", "删除成功");
	}

	/* ---------- budget ---------- */

	/** Splits money over the budget items; the banquet also per table: res.content is HTML. */
	static Object budget(BackendServer.Req q) {
		BigDecimal money = new BigDecimal(q.get("money"));
		BigDecimal tables = new BigDecimal(q.get("desktotal"));
		StringBuilder b = new StringBuilder("<p>总预算：" + money.toPlainString() + "元，" + tables.toPlainString() + "桌</p>");
		for (int i = 0; i < BUDGET.length; i++) {
			BigDecimal part = money.multiply(new BigDecimal(SHARE[i])).divide(new BigDecimal(100), 0, RoundingMode.DOWN);
			b.append("<p>").append(BUDGET[i]).append("：").append(part.toPlainString()).append("元");
			if (i == 0) {
				b.append("（每桌").append(part.divide(tables, 0, RoundingMode.DOWN).toPlainString()).append("元）");
			}
			b.append("</p>");
		}
		return ok(obj("content", b.toString()));
	}

	/* ---------- events ---------- */

	/** An event or article as ActivityInfo. */
	static JSONObject event(BackendServer.Req q, JSONObject e) {
		return obj("id", e.getString("id"), "title", e.getString("title"), "image", q.store.img(e.getString(e.containsKey("pic") ? "pic" : "image")),
				"seoKeywords", e.getString(e.containsKey("subname") ? "subname" : "seoKeywords"), "showcreatedt", e.getString("date"),
				"author", e.getString("author"), "content", e.getString("content"));
	}

	/** The events of category id, newest first, paged. */
	static Object events(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : of(q, "actarticles", "catid", q.get("", "id"))) {
			l.add(0, event(q, e));
		}
		return ok(Store.page(l, q));
	}

	static JSONObject findEvent(BackendServer.Req q, String id) {
		JSONObject e = q.store.find("actarticles", id);
		return e != null ? e : q.store.find("articles", id);
	}

	/** An event or article by id. */
	static Object detail(BackendServer.Req q) {
		JSONObject e = findEvent(q, q.get("id"));
		return e == null ? fail("1", "文章不存在") : ok(event(q, e));
	}

	/** Enrols the token's member (with mobile) in the event activityId, once. */
	static Object enroll(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		if (findEvent(q, q.get("activityId")) == null) {
			return fail("1", "活动不存在");
		}
		for (JSONObject e : of(q, "enrolls", "activityid", q.get("activityId"))) {
			if (e.getString("memberid").equals(m.getString("id"))) {
				return fail("1", "您已报名该活动");
			}
		}
		q.store.add("enrolls", obj("activityid", q.get("activityId"), "memberid", m.getString("id"), "mobile", q.get("mobile"), "date", Store.today()));
		return ok(obj("activityId", q.get("activityId")));
	}
}
