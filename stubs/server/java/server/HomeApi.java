// Backend stand-in, home area: banners, seller / goods categories, article lists, promotions.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static server.Store.obj;
import static server.Store.ok;

public class HomeApi {

	public static void register(BackendServer s) {
		s.on("/app/home/top.action", HomeApi::top);
		s.on("/app/home/sellertopsort.action", HomeApi::sorts);
		s.on("/app/home/goodstopsort.action", HomeApi::sorts);
		s.on("/app/article/list.action", HomeApi::articles);
		s.on("/app/promotion.action", HomeApi::promotion);
	}

	/** Banners of one ad position: res.ads = BannerAdInfo list. */
	static Object top(BackendServer.Req q) {
		List<JSONObject> ads = new ArrayList<JSONObject>();
		for (JSONObject b : q.store.all("banners")) {
			if (b.getString("adposition").equals(q.get("3", "adposition"))) {
				ads.add(obj("id", b.getString("id"), "title", b.getString("title"), "img", q.store.img(b.getString("img")),
						"gotype", b.getString("gotype"), "goid", b.getString("goid"), "positontype", "1", "isshowtitle", "1", "content", b.getString("title")));
			}
		}
		return ok(obj("ads", ads));
	}

	/** Child categories of parentid: res.sellertopsort = [{id, name, ico_url}]. */
	static Object sorts(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : q.store.all("categories")) {
			if (c.getString("parentid").equals(q.get("0", "parentid"))) {
				l.add(obj("id", c.getString("id"), "name", c.getString("name"), "ico_url", q.store.img(c.getString("ico")), "parentid", c.getString("parentid")));
			}
		}
		return ok(obj("sellertopsort", l));
	}

	/** Articles of a keycode, paged: res = [{id, title, subname, pic_url, content, date}]. */
	static Object articles(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : q.store.all("articles")) {
			if (q.get(null, "keycode") == null || a.getString("keycode").equals(q.get("keycode"))) {
				l.add(obj("id", a.getString("id"), "title", a.getString("title"), "subname", a.getString("subname"), "pic_url", q.store.img(a.getString("pic")),
						"content", a.getString("content"), "date", a.getString("date"), "keycode", a.getString("keycode")));
			}
		}
		return ok(Store.page(l, q));
	}

	/** A named promotion with its products (in the area asked for, if any), its period (day, week, nextweek, month) from today and introduction: {status: true, promotion}. */
	static Object promotion(BackendServer.Req q) {
		JSONObject p = null;
		for (JSONObject o : q.store.all("promotions")) {
			if (o.getString("name").equals(q.get("promotionName"))) {
				p = o;
			}
		}
		if (p == null) {
			return obj("status", false, "message", "没有该活动");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object id : p.getJSONArray("products")) {
			JSONObject pr = q.store.find("products", (String) id);
			JSONObject s = q.store.find("sellers", pr.getString("companyid"));
			if (q.store.inArea(s.getString("areaid"), q.get(null, "areaId", "areaid"))) {
				l.add(obj("id", pr.getString("id"), "name", pr.getString("name"), "image", q.store.img(pr.getString("image")),
						"price", p.getBooleanValue("free") ? 0 : pr.getBigDecimal("price"), "productPrice", pr.getBigDecimal("marketprice"),
						"companyId", s.getString("id"), "companyName", s.getString("name"), "productCategoryId", pr.getString("categoryid")));
			}
		}
		long begin = 0, end = 0;
		String period = p.getString("period");
		if (period != null) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (period.equals("month")) {
				c.set(Calendar.DAY_OF_MONTH, 1);
			} else if (period.endsWith("week")) {
				// A week runs Monday to Sunday: back to this week's Monday, on to next week's for "nextweek".
				c.add(Calendar.DATE, (period.equals("nextweek") ? 7 : 0) - (c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
			}
			begin = c.getTimeInMillis();
			c.add(period.equals("month") ? Calendar.MONTH : Calendar.DATE, period.endsWith("week") ? 7 : 1);
			// A day's sale counts down to the next midnight; a week or a month ends on its last day.
			end = c.getTimeInMillis() - (period.equals("day") ? 0 : 1);
		}
		return obj("status", true, "message", "成功", "promotion", obj("id", p.getString("name"), "title", p.getString("title"),
				"beginDate", begin, "endDate", end, "introduction", p.getString("introduction"), "isFreeShipping", false, "products", l));
	}
}
