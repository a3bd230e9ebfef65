// Backend stand-in, catalog area: districts, seller and product lists (area, category, seller type,
// sort, paging), seller and product detail by kind (general, car hire, hotel) with videos, halls
// and banquet menus, follow state, video praise, car search, reviews, seller activities, wedding loans.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class CatalogApi {

	/** The price ranges the car search offers: "N元以下", "A-B元", "N元以上". */
	private static final String[] CAR_PRICES = {"1000元以下", "1000-2000元", "2000元以上"};

	/**
	 * Every route runs inside the server's lock on the store, so the handlers below read and
	 * change the store without locking of their own.
	 */
	public static void register(BackendServer s) {
		s.on("/app/product/productarea.action", q -> ok(PlacesApi.children(q.store, q.get("", "citycode"))));
		s.on("/app/product/listhot.action", CatalogApi::hot);
		s.on("/app/product/listcategoryproduct.action", CatalogApi::sellers);
		s.on("/app/product/listcategoryandsonproduct.action", CatalogApi::products);
		s.on("/app/product/listquick.action", CatalogApi::products);
		s.on("/app/product/list.action", CatalogApi::deals);
		s.on("/app/product/list/category.action", CatalogApi::deals);
		s.on("/app/product/listbycompany.action", q -> ok(Store.page(sellerProducts(q.store, q.get("id"), null), q)));
		s.on("/app/product/detail.action", CatalogApi::productDetail);
		s.on("/app/company/detail.action", CatalogApi::sellerDetail);
		s.on("/app/company/companyvideo.action", q -> ok(Store.page(videos(q.store, q.member(), q.get("id")), q)));
		s.on("/app/company/productlistbytradetype6.action", q -> ok(obj("productlist", Store.page(halls(q.store, q.get("id")), q))));
		s.on("/app/company/productlistbytradetype3.action", q -> ok(obj("productlist", Store.page(menus(q.store, q.get("id")), q))));
		s.on("/app/company/productcarsearchcondition.action", CatalogApi::carOptions);
		s.on("/app/company/productlistsearchcar.action", CatalogApi::carSearch);
		s.on("/app/company/list/category.action", CatalogApi::activity);
		s.on("/app/syspraise/create.action", CatalogApi::praise);
		s.on("/app/review/create.action", CatalogApi::reviewCreate);
		s.on("/app/review/listcompany.action", q -> ok(Store.page(reviews(q.store, q.get("companyid"), null), q)));
		s.on("/app/review/listproduct.action", q -> ok(Store.page(reviews(q.store, null, q.get("productid")), q)));
		s.on("/app/applyLoan.action", CatalogApi::applyLoan);
	}

	// ---- lists ----

	/** One set meal of each hot seller (area from areaId / citycode), sorted and paged: res = [CategoryHotSeller]. */
	static Object hot(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : q.store.all("sellers")) {
			List<JSONObject> meals = sellerProductsRaw(q.store, s.getString("id"), "meal");
			// A hot seller appears only if it has at least one meal product, and its first meal in
			// store order stands for it.
			if (s.getBooleanValue("hot") && !meals.isEmpty() && q.store.inArea(s.getString("areaid"), q.get(null, "areaId", "citycode"))) {
				JSONObject p = meals.get(0);
				l.add(obj("id", p.getString("id"), "companyid", s.getString("id"), "prodcutname", p.getString("name"),
						"memo", p.getBigDecimal("price").toPlainString() + "*" + p.getString("name"), "companyname", s.getString("name"),
						"companylogo", q.store.img(s.getString("logo")), "producategoryid", s.getString("categoryid"),
						"producategoryname", categoryName(q.store, s.getString("categoryid")), "prodcutprice", p.getBigDecimal("price"),
						"producthits", p.getIntValue("sales"), "company_level", level(q.store, s)));
			}
		}
		return ok(Store.page(order(l, q.get(null, "ordertype")), q));
	}

	/** Sellers of productCategoryid, area, seller type and sort, paged: res = [HomeHotSeller]. */
	static Object sellers(BackendServer.Req q) {
		JSONObject m = q.member();
		String type = q.get("all", "type");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : q.store.all("sellers")) {
			List<JSONObject> ps = sellerProductsRaw(q.store, s.getString("id"), null);
			// A missing productCategoryid defaults to the seller's own category, so that test
			// passes for every seller; a missing type defaults to "all".
			if (!s.getString("categoryid").equals(q.get(s.getString("categoryid"), "productCategoryid")) || ps.isEmpty()
					|| !q.store.inArea(s.getString("areaid"), q.get(null, "areaId")) || !("all".equals(type) || type.equals(s.getString("type")))) {
				continue;
			}
			// The row shows the seller's cheapest product; ps is not empty here, so
			// Collections.min does not throw.
			JSONObject cheap = Collections.min(ps, Comparator.comparing(p -> p.getBigDecimal("price")));
			int sales = 0;
			for (JSONObject p : ps) {
				sales += p.getIntValue("sales");
			}
			l.add(obj("id", cheap.getString("id"), "productid", cheap.getString("id"), "companyid", s.getString("id"), "companyname", s.getString("name"),
					"companylogo", q.store.img(s.getString("logo")), "company_position", s.getString("address"), "company_distiance", distance(q, s),
					"producthits", sales, "company_level", level(q.store, s), "companysubtitle", "￥" + cheap.getBigDecimal("price").toPlainString() + "起",
					"prodcutname", cheap.getString("name"), "prodcutpic", q.store.img(cheap.getString("image")), "prodcutprice", cheap.getBigDecimal("price"),
					"prodcutmaketprice", cheap.getBigDecimal("marketprice"), "producategoryid", s.getString("categoryid"),
					"producategoryname", categoryName(q.store, s.getString("categoryid")), "focus_status", CommunityApi.focus(q.store, m, "1", s.getString("id")),
					"is_focus", CommunityApi.focus(q.store, m, "1", s.getString("id"))));
		}
		return ok(Store.page(order(l, q.get(null, "ordertype")), q));
	}

	/** Products of productCategoryid or its sub-categories, area and sort, paged: res = [WeddingProduct]. */
	static Object products(BackendServer.Req q) {
		JSONObject m = q.member();
		String cat = q.get(null, "productCategoryid");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : q.store.all("products")) {
			JSONObject s = q.store.find("sellers", p.getString("companyid"));
			if ((cat == null || inCategory(q.store, p, cat)) && q.store.inArea(s.getString("areaid"), q.get(null, "areaId"))) {
				l.add(obj("id", p.getString("id"), "prodcutname", p.getString("name"), "prodcutprice", p.getBigDecimal("price"),
						"prodcutmaketprice", p.getBigDecimal("marketprice"), "prodcutpic", q.store.img(p.getString("image")),
						"producthits", p.getString("sales"), "companyid", s.getString("id"), "companyname", s.getString("name"),
						"companylogo", q.store.img(s.getString("logo")), "company_position", s.getString("address"),
						"company_level", level(q.store, s), "producategoryname", categoryName(q.store, p.getString("categoryid")),
						"focus_status", CommunityApi.focus(q.store, m, "1", s.getString("id"))));
			}
		}
		return ok(Store.page(order(l, q.get(null, "ordertype")), q));
	}

	/** Products with tag tagIds (or of category id), in areaId, paged: res = [{id, name, price, marketPrice, image, company}]. */
	static Object deals(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : q.store.all("products")) {
			JSONObject s = q.store.find("sellers", p.getString("companyid"));
			JSONArray tags = p.getJSONArray("tags");
			// When tagIds is sent, the category id is ignored.
			boolean wanted = q.get(null, "tagIds") != null ? tags != null && tags.contains(q.get("tagIds")) : inCategory(q.store, p, q.get("", "id"));
			if (wanted && q.store.inArea(s.getString("areaid"), q.get(null, "areaId"))) {
				l.add(obj("id", p.getString("id"), "name", p.getString("name"), "price", p.getString("price"), "marketPrice", p.getString("marketprice"),
						"image", q.store.img(p.getString("image")), "company", obj("id", s.getString("id"), "name", s.getString("name"))));
			}
		}
		return ok(Store.page(l, q));
	}

	/** A seller's products of one kind ("meal", "goods"; null for all) as SellerProductItem rows. */
	static List<JSONObject> sellerProducts(Store st, String companyid, String kind) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : sellerProductsRaw(st, companyid, kind)) {
			l.add(obj("id", p.getString("id"), "name", p.getString("name"), "image", st.img(p.getString("image")), "price", p.getString("price"),
					"marketPrice", p.getString("marketprice"), "hits", p.getString("sales"), "producategoryid", p.getString("categoryid")));
		}
		return l;
	}

	static List<JSONObject> sellerProductsRaw(Store st, String companyid, String kind) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : st.all("products")) {
			if (p.getString("companyid").equals(companyid) && (kind == null || kind.equals(p.getString("kind")))) {
				l.add(p);
			}
		}
		return l;
	}

	/** A seller's videos with the praise count and whether the member praised each: [SellerVedioCase]. */
	static List<JSONObject> videos(Store st, JSONObject m, String companyid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject v : st.all("videos")) {
			if (v.getString("companyid").equals(companyid)) {
				List<JSONObject> praised = praises(st, null, v.getString("id"));
				l.add(obj("id", v.getString("id"), "name", v.getString("title"), "shortinformation", v.getString("title"),
						"hits", String.valueOf(praised.size()), "ispraise", m != null && !praises(st, m, v.getString("id")).isEmpty() ? "1" : "0",
						"videofilepic", st.img(v.getString("image")), "videofilepicurl", v.getString("url"), "videofiletype", "mp4"));
			}
		}
		return l;
	}

	/** A hotel's banquet halls; id is the hall's product (what SetMealActivity8 shows): [SellerDetailProduct]. */
	static List<JSONObject> halls(Store st, String companyid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject h : st.all("halls")) {
			if (h.getString("companyid").equals(companyid)) {
				l.add(obj("id", h.getString("productid"), "name", h.getString("name"), "image", st.img(h.getString("image")),
						"itemarea", h.getString("area"), "itemcount", h.getString("tables") + "桌", "itemupright", h.getString("height")));
			}
		}
		return l;
	}

	/** A hotel's banquet menus with their dishes: [MenuCase]. */
	static List<JSONObject> menus(Store st, String companyid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject mc : st.all("menus")) {
			if (mc.getString("companyid").equals(companyid)) {
				List<JSONObject> items = new ArrayList<JSONObject>();
				for (Object o : mc.getJSONArray("items")) {
					JSONArray d = (JSONArray) o;
					items.add(obj("id", mc.getString("id") + "-" + items.size(), "menuitemname", d.getString(0), "menuitemunit", d.getString(1),
							"menuitemprice", d.getString(2), "menuitemcomment", ""));
				}
				l.add(obj("id", mc.getString("id"), "name", mc.getString("name"), "price", mc.getString("price"),
						"showprice", "￥" + mc.getString("price") + "/桌", "menuitem", items));
			}
		}
		return l;
	}

	// ---- details ----

	/** A seller with what its kind shows (set meals, videos, cars, halls and menus), its reviews and follow state. */
	static Object sellerDetail(BackendServer.Req q) {
		JSONObject s = q.store.find("sellers", q.get("id"));
		if (s == null) {
			return fail("1", "商家不存在");
		}
		JSONObject m = q.member();
		String id = s.getString("id");
		List<JSONObject> meals = sellerProducts(q.store, id, "meal");
		List<JSONObject> cars = new ArrayList<JSONObject>();
		for (JSONObject p : sellerProductsRaw(q.store, id, "meal")) {
			cars.add(car(q.store, p));
		}
		List<JSONObject> videos = videos(q.store, m, id);
		List<JSONObject> halls = halls(q.store, id);
		List<JSONObject> menus = menus(q.store, id);
		List<JSONObject> reviews = reviews(q.store, id, null);
		JSONObject o = obj("id", id, "name", s.getString("name"), "logo", q.store.img(s.getString("logo")),
				"logobackgrouppic", q.store.img(s.getString("bg")), "address", s.getString("address"), "companyphone", s.getString("tel"),
				"lat", s.getString("lat"), "lng", s.getString("lng"), "description", s.getString("intro"), "companyscore", String.valueOf(level(q.store, s)),
				"categoryid", s.getString("categoryid"), "companycategory", s.getString("categoryid"), "type", s.getString("type"),
				"categoryname", categoryName(q.store, s.getString("categoryid")), "companycategoryname", categoryName(q.store, s.getString("categoryid")),
				"is_focus", CommunityApi.focus(q.store, m, "1", id), "iscanreview", m != null ? "0" : "1", "favorite", String.valueOf(followers(q.store, id)),
				"productstotal", String.valueOf(meals.size()), "products", meals.subList(0, Math.min(3, meals.size())),
				"videostotal", String.valueOf(videos.size()), "videocases", videos.subList(0, Math.min(2, videos.size())),
				"productcars", cars, "halltotal", String.valueOf(halls.size()), "producthalllist", halls,
				"menutotal", String.valueOf(menus.size()), "menucases", menus, "reviewstotalcount", String.valueOf(reviews.size()),
				"reviews", reviews.subList(0, Math.min(3, reviews.size())), "companblogtotal", "0", "sDTimeLineCellModel", new ArrayList<Object>(),
				"sharetitle", s.getString("name"), "sharecontext", s.getString("intro"), "sharepic", q.store.img(s.getString("logo")),
				"shareurl", q.store.base + "/company/detail.action?id=" + id);
		return ok(o);
	}

	/** A product with its seller, pictures, reviews and (for a hotel) the banquet menus: res = MealProdDetail. */
	static Object productDetail(BackendServer.Req q) {
		JSONObject p = q.store.find("products", q.get("id"));
		if (p == null) {
			return fail("1", "商品不存在");
		}
		JSONObject s = q.store.find("sellers", p.getString("companyid"));
		List<JSONObject> images = new ArrayList<JSONObject>();
		for (int i = 1; i <= 2; i++) {
			String url = q.store.img(p.getString("image") + "_" + i);
			images.add(obj("thumbnail", obj("picurl", url), "large", obj("picurl", url)));
		}
		List<JSONObject> reviews = reviews(q.store, null, p.getString("id"));
		return ok(obj("id", p.getString("id"), "productname", p.getString("name"), "productfullname", s.getString("name") + " " + p.getString("name"),
				"productprice", p.getString("price"), "productmarketprice", p.getString("marketprice"), "productheadpic", q.store.img(p.getString("image")),
				"productimagelist", images, "productintroduction", "<p>" + p.getString("intro") + "</p>",
				"notestobuy", "<p>请至少提前7天预订，付款后商家将与您联系确认细节。</p>", "producthit", p.getString("sales"),
				"producttypeid", s.getString("categoryid"), "producttypename", categoryName(q.store, p.getString("categoryid")),
				"companyid", s.getString("id"), "companyname", s.getString("name"), "companylogo", q.store.img(s.getString("logo")),
				"companyaddress", s.getString("address"), "companyphone", s.getString("tel"), "iscanreview", q.member() != null ? "0" : "1",
				"reviewstotalcount", String.valueOf(reviews.size()), "reviews", reviews.subList(0, Math.min(3, reviews.size())),
				"productMenulist", menus(q.store, s.getString("id")), "sharetitle", p.getString("name"), "sharecontext", p.getString("intro"),
				"sharepic", q.store.img(p.getString("image")), "shareurl", q.store.base + "/product/detail.action?id=" + p.getString("id")));
	}

	// ---- car hire ----

	static JSONObject car(Store st, JSONObject p) {
		return obj("id", p.getString("id"), "name", p.getString("name"), "image", st.img(p.getString("image")), "price", p.getString("price"),
				"hits", p.getString("sales"));
	}

	/** The brands and colours of a car-hire seller's cars, and the price ranges: res = {carbrand, carpricerage, carcolor} each {options}. */
	static Object carOptions(BackendServer.Req q) {
		Set<String> brands = new LinkedHashSet<String>(), colors = new LinkedHashSet<String>();
		for (JSONObject p : sellerProductsRaw(q.store, q.get("id"), "meal")) {
			brands.add(p.getString("carbrand"));
			colors.add(p.getString("carcolor"));
		}
		// A product without a brand or colour adds null to the sets, so null is removed here
		// before the options are sent.
		brands.remove(null);
		colors.remove(null);
		return ok(obj("carbrand", obj("options", brands), "carpricerage", obj("options", CAR_PRICES), "carcolor", obj("options", colors)));
	}

	/** Cars (of seller id, if given) of brand, price range and colour, paged: res = {productlist: [ProductCar]}. */
	static Object carSearch(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : q.store.all("products")) {
			if (p.getString("carbrand") != null && (q.get(null, "id") == null || p.getString("companyid").equals(q.get("id")))
					&& q.get(p.getString("carbrand"), "carbrand").equals(p.getString("carbrand"))
					&& q.get(p.getString("carcolor"), "carcolor").equals(p.getString("carcolor"))
					&& inRange(p.getBigDecimal("price").intValue(), q.get(null, "carpricerage"))) {
				l.add(car(q.store, p));
			}
		}
		return ok(obj("productlist", Store.page(l, q)));
	}

	/** "N元以下" is below N, "N元以上" N and above, "A-B元" from A to below B; no range takes every price. */
	static boolean inRange(int price, String range) {
		if (range == null) {
			return true;
		}
		// "1000-2000元" strips to "1000-2000", giving low 1000 and high 2000, so 2000 itself falls
		// outside; "1000元以下" gives low Integer.MIN_VALUE and high 1000.
		String[] n = range.replaceAll("[^0-9-]", "").split("-");
		int low = range.contains("以下") ? Integer.MIN_VALUE : Integer.parseInt(n[0]);
		int high = range.contains("以上") ? Integer.MAX_VALUE : Integer.parseInt(n[n.length - 1]);
		return price >= low && price < high;
	}

	// ---- activities, follows, praise ----

	/** The sellers of category id taking part in an activity: {status: true, res: [Business]}. */
	static Object activity(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : q.store.all("sellers")) {
			if (s.getString("categoryid").equals(q.get("id"))) {
				l.add(obj("id", s.getString("id"), "name", s.getString("name"), "description", s.getString("intro"), "phone", s.getString("tel"),
						"logo", q.store.img(s.getString("logo")), "address", s.getString("address")));
			}
		}
		return obj("status", true, "message", "成功", "res", Store.page(l, q));
	}

	static int followers(Store st, String companyid) {
		int n = 0;
		for (JSONObject f : st.all("follows")) {
			if ("1".equals(f.getString("focustype")) && companyid.equals(f.getString("befocusid"))) {
				n++;
			}
		}
		return n;
	}

	/** Praises bepraiseid (prasietype 2 a video), or takes the praise back: res = {hits: praises, ispraise: "1" praised, "0" not}. */
	static Object praise(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		String id = q.get("bepraiseid");
		List<JSONObject> mine = praises(q.store, m, id);
		if (mine.isEmpty()) {
			// Praise is a toggle: the first call adds one record, and the next removes the
			// member's records for that id; ispraise is taken from the list read before the
			// change.
			q.store.add("praises", obj("memberid", m.getString("id"), "type", q.get("2", "prasietype"), "bepraiseid", id));
		} else {
			q.store.list("praises").removeAll(mine);
		}
		return ok(obj("hits", String.valueOf(praises(q.store, null, id).size()), "ispraise", mine.isEmpty() ? "1" : "0"));
	}

	static List<JSONObject> praises(Store st, JSONObject m, String id) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : st.all("praises")) {
			if (p.getString("bepraiseid").equals(id) && (m == null || p.getString("memberid").equals(m.getString("id")))) {
				l.add(p);
			}
		}
		return l;
	}

	// ---- reviews ----

	/** Multipart content, score, reviewtype (1 seller, 2 product), bereviewid and reviewFiles; needs the token. */
	static Object reviewCreate(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		String companyid = q.get("bereviewid"), productid = null;
		if ("2".equals(q.get("reviewtype"))) {
			JSONObject p = q.store.find("products", q.get("bereviewid"));
			if (p == null) {
				return fail("1", "商品不存在");
			}
			productid = p.getString("id");
			companyid = p.getString("companyid");
		} else if (q.store.find("sellers", companyid) == null) {
			return fail("1", "商家不存在");
		}
		List<String> images = new ArrayList<String>();
		// Each uploaded file's stored name, minus its extension, is kept as an image name, which
		// st.img turns into a URL when the review is listed.
		for (String f : q.files) {
			images.add(f.replaceAll("\\.[^.]*$", ""));
		}
		JSONObject r = q.store.add("reviews", obj("companyid", companyid, "productid", productid, "memberid", m.getString("id"),
				"content", q.get("", "content"), "score", q.get("0", "score"), "date", Store.today(), "images", images));
		return ok(obj("id", r.getString("id")));
	}

	/** Reviews of a seller (and its products) or of one product, newest first: [SellerReview]. */
	static List<JSONObject> reviews(Store st, String companyid, String productid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : st.all("reviews")) {
			if (companyid != null ? companyid.equals(r.getString("companyid")) : productid != null && productid.equals(r.getString("productid"))) {
				JSONObject m = st.find("members", r.getString("memberid"));
				List<JSONObject> images = new ArrayList<JSONObject>();
				for (Object img : r.getJSONArray("images")) {
					images.add(obj("faceimage", img, "filetype", "image/jpeg", "fileurl", st.img((String) img)));
				}
				// Inserting at index 0 reverses store order, so the review added last comes first.
				l.add(0, obj("reviewid", r.getString("id"), "memberid", r.getString("memberid"), "reviewcontent", r.getString("content"),
						"reviewcreatedate", r.getString("date"), "score", r.getString("score"), "membernikename", m == null ? "" : m.getString("nickname"),
						"memberlogo", m == null ? "" : st.img(m.getString("logo")), "reviewimages", images));
			}
		}
		return l;
	}

	/** A seller's level: its reviews' average score, rounded (the seed score when it has none). */
	static int level(Store st, JSONObject s) {
		double sum = 0;
		int n = 0;
		for (JSONObject r : st.all("reviews")) {
			if (s.getString("id").equals(r.getString("companyid")) && r.getDoubleValue("score") > 0) {
				sum += r.getDoubleValue("score");
				n++;
			}
		}
		// Only reviews with a positive score count; for example, scores 4 and 5 average 4.5, which
		// Math.round makes 5.
		return (int) Math.round(n > 0 ? sum / n : s.getDoubleValue("score"));
	}

	// ---- loans ----

	/** token, username, mobile, amount and bankName: a wedding loan application kept for the member. */
	static Object applyLoan(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject a = q.store.add("loans", obj("memberid", m.getString("id"), "username", q.get("username"), "mobile", q.get("mobile"),
				"amount", q.get("amount"), "bankName", q.get("bankName"), "date", Store.today()));
		return ok(obj("id", a.getString("id")));
	}

	// ---- helpers ----

	static String categoryName(Store st, String id) {
		JSONObject c = st.find("categories", id);
		return c == null ? "" : c.getString("name");
	}

	/** A product lies in category cat when its category is cat or lies under cat (goods sub-categories sit two levels down). */
	static boolean inCategory(Store st, JSONObject p, String cat) {
		// Follows parentid links up from the product's category until a lookup gives null,
		// returning true at the first match.
		for (JSONObject c = st.find("categories", p.getString("categoryid")); c != null; c = st.find("categories", c.getString("parentid"))) {
			if (cat.equals(c.getString("id"))) {
				return true;
			}
		}
		return cat.equals(p.getString("categoryid"));
	}

	/** Sorts rows by ordertype (price / sales / top, then Asc or Desc) on prodcutprice, producthits, company_level. */
	static List<JSONObject> order(List<JSONObject> rows, String ordertype) {
		if (ordertype != null && !"null".equals(ordertype)) {
			// Any ordertype that starts with neither price nor sales sorts on company_level; for
			// example, "salesDesc" sorts producthits from highest down.
			String key = ordertype.startsWith("price") ? "prodcutprice" : ordertype.startsWith("sales") ? "producthits" : "company_level";
			Comparator<JSONObject> c = Comparator.comparing(r -> r.getBigDecimal(key));
			rows.sort(ordertype.endsWith("Desc") ? c.reversed() : c);
		}
		return rows;
	}

	/** The distance from the lat / lng the app sends to the seller, e.g. "2.3km"; "" without a location. */
	static String distance(BackendServer.Req q, JSONObject s) {
		double lat, lng;
		try {
			lat = Double.parseDouble(q.get("0", "lat"));
			lng = Double.parseDouble(q.get("0", "lng"));
		} catch (NumberFormatException e) {
			return "";
		}
		// A sent position of exactly 0,0 counts as no position, and so does a missing one, since
		// both values default to "0".
		if (lat == 0 && lng == 0) {
			return "";
		}
		double dLat = Math.toRadians(s.getDoubleValue("lat") - lat), dLng = Math.toRadians(s.getDoubleValue("lng") - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
		// This is the haversine great-circle distance with a 6371 km earth radius, printed to one
		// decimal place.
		return String.format("%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}
}
