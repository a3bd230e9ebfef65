/*
 * Drives the catalog screens under Robolectric against the test server's store: the main pager's
 * category page, seller and product lists, detail screens, the cart, reviews, seller activities
 * and the wedding loan form. Tests first set area id 1, directly or through main(), so lists are
 * limited to that area. They then wait on counts, shown texts, or loaded(), which checks that no
 * loading dialog is still showing. Drop-down filters are chosen through pick() on the latest popup
 * and list footers through loadMore. The adapters, reached through rows and grid, are read for
 * their counts and first items after each sort or filter. The store helpers follows and cart read
 * back the demo member's records (member id 1) to confirm what the screens sent.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvonia.tyywedding.adapter.CategoryHotAdapter;
import com.norvonia.tyywedding.adapter.CompanyListAdapter;
import com.norvonia.tyywedding.adapter.ProductAdapter;
import com.norvonia.tyywedding.adapter.ProductCarAdapter;
import com.norvonia.tyywedding.entity.Business;
import com.norvonia.tyywedding.image.LocalImageHelper;
import com.norvonia.tyywedding.ui.BusinessHuoDongActivity;
import com.norvonia.tyywedding.ui.BusinessHuoDongDetailActivity;
import com.norvonia.tyywedding.ui.CarSearchActivity;
import com.norvonia.tyywedding.ui.CarSendActivity;
import com.norvonia.tyywedding.ui.CatServiceActivity;
import com.norvonia.tyywedding.ui.CategoryLoanActivity;
import com.norvonia.tyywedding.ui.ChaozhiListActivity;
import com.norvonia.tyywedding.ui.HallActivity;
import com.norvonia.tyywedding.ui.HotSellerListActivity;
import com.norvonia.tyywedding.ui.HuoDongPhotoActivity;
import com.norvonia.tyywedding.ui.LoanDetilActivity;
import com.norvonia.tyywedding.ui.MealCaseActivity;
import com.norvonia.tyywedding.ui.MenuDetailActivity;
import com.norvonia.tyywedding.ui.PhotoActivity;
import com.norvonia.tyywedding.ui.PoiSearchDetailActivity2;
import com.norvonia.tyywedding.ui.ProductActivity;
import com.norvonia.tyywedding.ui.ProductCompereActivity;
import com.norvonia.tyywedding.ui.SellerCommentActivity;
import com.norvonia.tyywedding.ui.SellerCommentListActivity;
import com.norvonia.tyywedding.ui.SellerDetailActivity;
import com.norvonia.tyywedding.ui.SellerDetailActivity7;
import com.norvonia.tyywedding.ui.SellerDetailActivity8;
import com.norvonia.tyywedding.ui.SetMealActivity;
import com.norvonia.tyywedding.ui.SetMealActivity7;
import com.norvonia.tyywedding.ui.SetMealActivity8;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.ui.VedioCaseActivity;
import com.norvonia.tyywedding.ui.WoShiSjDetailAty;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import server.Store;

/** Catalog jobs: category page, seller and product lists, seller and product details, car hire, reviews, activities, loans. */
public class CatalogTest extends AppTest {

	/** The main screen as CityActivity leaves it for 西安, with the category page loaded. */
	private ViewpagerFrament main() throws Exception {
		// Sets the area the lists filter by, as choosing a city would; the name is shown by the
		// main screen.
		WeddingApplication.getInstance().setAreaid("1");
		WeddingApplication.getInstance().setAreaname("西安市");
		final ViewpagerFrament main = start(ViewpagerFrament.class);
		// Waits for two texts of the loaded category page before any tap.
		waitFor("category page", () -> shows(main, "婚宴酒店") && shows(main, "咸阳大酒店"));
		return main;
	}

	/** No request of the screens is still loading (each shows a loading dialog until it is answered). */
	private static boolean loaded() {
		// Checks every dialog shown so far. Any one still showing means a request is pending; if
		// none was ever shown, this counts as loaded.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** The demo member logged in, as LoginActivity leaves it: token stored and sent by the shared client. */
	private void login() {
		// Signs in through the shared helper without going through the login screen.
		loginDemo();
	}

	private static boolean shows(Activity a, String text) {
		// Searches the text of the whole window's view tree, so a match may come from any page the
		// window holds.
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	private static String shown(Activity a) {
		// Joins all shown texts with | for use as a failure message.
		return String.join("|", texts(a.getWindow().getDecorView()));
	}

	/** Taps a view of a screen, lets the double-tap guard pass, and returns the screen it opened. */
	private static Activity tap(Activity a, int id) throws Exception {
		return tap(a, a.getWindow().getDecorView(), id);
	}

	private static Activity tap(Activity a, View in, int id) throws Exception {
		// The pause comes before the click, so back-to-back taps within one test are also spaced
		// out.
		settle(600);
		in.findViewById(id).performClick();
		return next(a);
	}

	/** The category page of the main screen (the home page holds views of the same ids). */
	private static View categoryPage(Activity main) {
		// seller_type_layout1 sits on the category page. Climbing until the parent is the
		// ViewPager gives that page's root, so ids repeated on the home page are only searched
		// under it.
		View v = main.findViewById(R.id.seller_type_layout1);
		while (!(v.getParent() instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Picks an entry of the drop-down list shown last. */
	private static void pick(int position) {
		// The application's latest popup window holds the drop-down, and its content view must be
		// a ListView.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The item click passes a null view and uses the same index for position and id.
		l.performItemClick(null, position, position);
	}

	/** Taps the list's "查看更多" footer. */
	private static void loadMore(ListView l) {
		// The footer makes the list wrap its adapter in a HeaderViewListAdapter. The footer is its
		// last position, and the footer view's first child takes the click.
		HeaderViewListAdapter h = (HeaderViewListAdapter) l.getAdapter();
		((ViewGroup) h.getView(h.getCount() - 1, null, l)).getChildAt(0).performClick();
	}

	private static <T> T rows(ListView l) {
		@SuppressWarnings("unchecked")
		T t = (T) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		return t;
	}

	private static Intent intent(Class<?> screen, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The extras come as key and value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return in;
	}

	private static ProductAdapter grid(Activity a) {
		// The pull-to-refresh grid wraps a GridView, whose adapter holds the products shown.
		return (ProductAdapter) ((PullToRefreshGridView) a.findViewById(R.id.prod_gridview)).getRefreshableView().getAdapter();
	}

	/** Whether the demo member follows the seller. */
	private boolean follows(String sellerId) {
		for (JSONObject f : server.store().all("follows")) {
			// All three fields must match: member 1, focustype "1", and the seller's id in
			// befocusid.
			if ("1".equals(f.getString("memberid")) && "1".equals(f.getString("focustype")) && sellerId.equals(f.getString("befocusid"))) {
				return true;
			}
		}
		return false;
	}

	/** The demo member's cart lines. */
	private List<JSONObject> cart() {
		// Every cart line of member 1 in store order, or an empty list when there is none.
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject line : server.store().all("cart")) {
			if ("1".equals(line.getString("memberid"))) {
				l.add(line);
			}
		}
		return l;
	}

	@Test
	public void categoryPageOpensItsLists() throws Exception {
		ViewpagerFrament main = main();
		// cat_service_8 opens the hotel list of the chosen area.
		Activity sellers = tap(main, R.id.cat_service_8);
		assertEquals(CatServiceActivity.class, sellers.getClass());
		waitFor("hotels of 西安", () -> shows(sellers, "曲江婚宴酒店"));
		// 咸阳大酒店 shows on the category page but not in this list, so the area reached the list's
		// request.
		assertFalse(shown(sellers), shows(sellers, "咸阳大酒店"));

		Activity goods = tap(main, R.id.cat_prod_1);
		assertEquals(ProductActivity.class, goods.getClass());
		// The sweets entry passes category 10 as a string extra.
		assertEquals("10", goods.getIntent().getStringExtra("productCategoryid"));
		waitFor("sweets", () -> shows(goods, "进口巧克力喜糖礼盒"));

		Activity hot = tap(main, R.id.hot_seller);
		assertEquals(HotSellerListActivity.class, hot.getClass());
		waitFor("hot sellers", () -> shows(hot, "囍悦婚礼策划"));

		// tv1 is searched under the category page only, because the home page has a view with the
		// same id. It opens the activities of type 0.
		Activity act = tap(main, categoryPage(main), R.id.tv1);
		assertEquals(BusinessHuoDongActivity.class, act.getClass());
		assertEquals(0, act.getIntent().getIntExtra("type", -1));
	}

	/** Home page -> 本周礼品 / 下周礼品 / 热门商品 -> a row: the promotion's period (this week, next week, this month) and introduction. */
	@Test
	public void giftDetailsShowTheirPeriodAndIntroduction() throws Exception {
		ViewpagerFrament main = main();
		// Expected periods are worked out from today. with(DayOfWeek.MONDAY) gives the Monday of
		// the current ISO week, so on a Sunday it is six days back. Say today is Wednesday the
		// 15th: Monday is the 13th, this week runs from the 13th to the 19th, next week from the
		// 20th to the 26th, and the month from the 1st to its last day.
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY), first = LocalDate.now().withDayOfMonth(1);
		String[][] shown = { { monday + " 至 " + monday.plusDays(6), "本周礼品免费领取" }, { monday.plusDays(7) + " 至 " + monday.plusDays(13), "下周礼品抢先看" },
				{ first + " 至 " + first.plusMonths(1).minusDays(1), "本月最受新人欢迎" } };
		int[] tabs = { R.id.tv1, R.id.tv2, R.id.tv3 };
		for (int i = 0; i < tabs.length; i++) {
			// The tabs are found under anli_gridview, since the category page reuses the ids tv1
			// to tv3.
			Activity gifts = tap(main, main.findViewById(R.id.anli_gridview), tabs[i]);
			final ListView l = (ListView) gifts.findViewById(R.id.listview);
			waitFor("gifts", () -> l.getChildCount() > 0);
			// Opens the first row of each tab's list.
			l.performItemClick(l.getChildAt(0), 0, 0);
			final Activity d = next(gifts);
			waitFor("details", () -> text(d, R.id.gift_time).contains("至"));
			assertEquals(shown[i][0], text(d, R.id.gift_time));
			// The introduction is checked only by its opening words, and the message shows the
			// full text on failure.
			assertTrue(text(d, R.id.gift_intro), text(d, R.id.gift_intro).startsWith(shown[i][1]));
		}
	}

	/** Category page -> 喜糖: its 分类 drop-down lists the sub-categories, and picking one filters the goods. */
	@Test
	public void goodsFilterBySubCategory() throws Exception {
		ViewpagerFrament main = main();
		Activity sweets = tap(main, R.id.cat_prod_1);
		final ProductAdapter g = grid(sweets);
		// Two goods of category 10 in area 1, with no loading dialog left.
		waitFor("sweets of 西安", () -> loaded() && g.getCount() == 2);
		sweets.findViewById(R.id.seller_type).performClick();
		ListView subs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The drop-down lists two sub-categories, with 巧克力 first.
		assertEquals("巧克力", subs.getAdapter().getItem(0));
		assertEquals(2, subs.getAdapter().getCount());
		pick(1);
		// pick(1) takes the second sub-category, which leaves only good 33, and its name replaces
		// the drop-down label.
		waitFor("中式糖果", () -> g.getCount() == 1 && "33".equals(g.getItem(0).getId()));
		assertEquals("中式糖果", text(sweets, R.id.seller_type_tv));
	}

	@Test
	public void sellerListFiltersSortsPagesAndFollows() throws Exception {
		login();
		WeddingApplication.getInstance().setAreaid("1");
		Store st = server.store();
		// Adds ten sellers in category 4, area 101. Sellers 1 to 9 are studios and seller 10 is
		// personal. Each has one meal priced 1000 whose sales equal i.
		for (int i = 1; i <= 10; i++) {
			JSONObject s = st.add("sellers", Store.obj("name", "跟妆" + i, "categoryid", "4", "type", i < 10 ? "studio" : "personal",
					"areaid", "101", "address", "雁塔区", "score", "4"));
			st.add("products", Store.obj("companyid", s.getString("id"), "categoryid", "4", "name", "套餐" + i, "price", "1000",
					"marketprice", "1200", "sales", String.valueOf(i), "kind", "meal"));
		}
		final CatServiceActivity a = start(CatServiceActivity.class, intent(CatServiceActivity.class, "productCategoryid", "4", "productCategoryname", "新娘跟妆"));
		final ListView list = (ListView) a.findViewById(R.id.czlistview);
		final CompanyListAdapter rows = rows(list);
		// The first page holds 10 rows, and the footer fetches one more, so the category has 11
		// sellers in the area.
		waitFor("first page", () -> loaded() && rows.getCount() == 10);
		loadMore(list);
		waitFor("second page", () -> rows.getCount() == 11);

		a.findViewById(R.id.area_linear).performClick();
		pick(1);
		// Area entry 1 keeps only 美妆新娘跟妆, the one seller not added above.
		waitFor("碑林区", () -> rows.getCount() == 1 && "美妆新娘跟妆".equals(rows.getItem(0).getCompanyname()));
		a.findViewById(R.id.area_linear).performClick();
		pick(0);
		// Area entry 0 brings back the ten sellers added above.
		waitFor("雁塔区", () -> rows.getCount() == 10);
		a.findViewById(R.id.top_linear).performClick();
		pick(2);
		// Type entry 2 drops the one personal seller, leaving 9.
		waitFor("工作室", () -> rows.getCount() == 9);
		a.findViewById(R.id.sales_order).performClick();
		// The first click sorts by sales ascending, so 跟妆1 with sales 1 leads. The second click
		// reverses the order, so 跟妆9 leads among the nine studios.
		waitFor("least sold first", () -> rows.getCount() == 9 && "跟妆1".equals(rows.getItem(0).getCompanyname()));
		a.findViewById(R.id.sales_order).performClick();
		waitFor("most sold first", () -> rows.getCount() == 9 && "跟妆9".equals(rows.getItem(0).getCompanyname()));

		// Child 1 is paired with adapter item 0, which the follows check below uses, so the list's
		// first child is not a seller row.
		list.getChildAt(1).findViewById(R.id.is_focus).performClick();
		waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The label turns to 已关注 only after the server answers.
		waitFor("label", () -> "已关注".equals(((TextView) list.getChildAt(1).findViewById(R.id.is_focus)).getText().toString()));
		assertTrue(follows(rows.getItem(0).getCompanyid()));
	}

	@Test
	public void goodsPulledUpAreAddedAfterTheFirstPage() throws Exception {
		WeddingApplication.getInstance().setAreaid("1");
		for (int i = 0; i < 3; i++) {
			// Three copies of product 36, made by round-tripping its JSON, raise category 9's
			// total in area 1 from 8 to 11.
			server.store().add("products", JSONObject.parseObject(server.store().find("products", "36").toJSONString()));
		}
		Activity goods = start(ProductActivity.class, intent(ProductActivity.class, "productCategoryid", "9", "productCategoryname", "婚品商城"));
		final ProductAdapter g = grid(goods);
		waitFor("a first page", () -> loaded() && g.getCount() == 10);
		PullToRefreshGridView view = (PullToRefreshGridView) goods.findViewById(R.id.prod_gridview);
		// The pull-up listener is a private field of PullToRefreshBase, so reflection fires it
		// without a touch gesture.
		Field pullUp = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		pullUp.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<?>) pullUp.get(view)).onPullUpToRefresh(null);
		// The next page adds the 11th good to the first ten instead of replacing them.
		waitFor("the next page", () -> g.getCount() == 11);
	}

	@Test
	public void productListsSendAreaCategoryAndSort() throws Exception {
		WeddingApplication.getInstance().setAreaid("1");
		Activity goods = start(ProductActivity.class, intent(ProductActivity.class, "productCategoryid", "9", "productCategoryname", "婚品商城"));
		final ProductAdapter g = grid(goods);
		// Category 9 in area 1 has 8 goods.
		waitFor("goods of 西安", () -> loaded() && g.getCount() == 8);
		goods.findViewById(R.id.price_order).performClick();
		// price_order toggles: the first click sorts ascending, so 38 is cheapest; the second
		// sorts descending, so 36 is dearest.
		waitFor("cheapest first", () -> g.getCount() == 8 && "38".equals(g.getItem(0).getId()));
		goods.findViewById(R.id.price_order).performClick();
		waitFor("dearest first", () -> g.getCount() == 8 && "36".equals(g.getItem(0).getId()));
		goods.findViewById(R.id.seller_type).performClick();
		pick(1);
		// Sub-category entry 1 has 2 goods, with 30 first.
		waitFor("请柬", () -> g.getCount() == 2 && "30".equals(g.getItem(0).getId()));

		Activity hosts = start(ProductCompereActivity.class, intent(ProductCompereActivity.class, "productCategoryid", "6", "productCategoryname", "婚礼主持"));
		final ProductAdapter h = grid(hosts);
		// Hosts start with 11 first; sorting by least sold puts 12 first.
		waitFor("hosts of 西安", () -> h.getCount() == 2 && "11".equals(h.getItem(0).getId()));
		hosts.findViewById(R.id.sales_order).performClick();
		waitFor("least sold first", () -> h.getCount() == 2 && "12".equals(h.getItem(0).getId()));

		Activity hot = start(HotSellerListActivity.class, intent(HotSellerListActivity.class, "isHot", "true", "productCategoryid", "1"));
		final ListView hl = (ListView) hot.findViewById(R.id.czlistview);
		final CategoryHotAdapter hr = rows(hl);
		// isHot "true" with category 1 fills a first page of 10 hot sellers.
		waitFor("hot sellers", () -> loaded() && hr.getCount() == 10);
		hot.findViewById(R.id.area_linear).performClick();
		pick(1);
		waitFor("碑林区", () -> hr.getCount() == 2);
		hot.findViewById(R.id.price_order).performClick();
		waitFor("cheapest first", () -> hr.getCount() == 2 && "美妆新娘跟妆".equals(hr.getItem(0).getCompanyname()));
		((HotSellerListActivity) hot).onLoadMore();
		settle(300);
		assertEquals(2, hr.getCount());

		// more 1 opens the deals list. The area keeps 经典内景婚纱照 out of it while the two 西安 deals
		// show.
		Intent in = intent(ChaozhiListActivity.class).putExtra("more", 1);
		Activity deals = start(ChaozhiListActivity.class, in);
		waitFor("deals of 西安", () -> shows(deals, "中式传统婚礼策划") && shows(deals, "新娘全天跟妆"));
		assertFalse(shows(deals, "经典内景婚纱照"));
	}

	@Test
	public void sellerDetailShowsCasesVideosPraiseAndAddress() throws Exception {
		login();
		final Activity d = start(SellerDetailActivity.class, intent(SellerDetailActivity.class, "sellerId", "3", "productCategoryid", "3"));
		waitFor("seller", () -> shows(d, "光影婚礼摄像") && shows(d, "双机位婚礼摄像"));
		// The counts in the section titles come from the seller's 2 set meals and 2 videos.
		assertTrue(shown(d), shows(d, "套餐案例(2)") && shows(d, "视频案例(2)") && shows(d, "光影婚礼摄像作品1") && shows(d, "服务很好，推荐！"));

		final Activity cases = tap(d, R.id.prod_more);
		assertEquals(MealCaseActivity.class, cases.getClass());
		waitFor("set meals", () -> shows(cases, "婚礼微电影"));

		final Activity videos = tap(d, R.id.vedio_more);
		assertEquals(VedioCaseActivity.class, videos.getClass());
		final ListView vl = (ListView) videos.findViewById(R.id.data_list);
		waitFor("videos", () -> vl.getChildCount() > 2);
		// Praising a video adds one praises record and raises its hits to 1. Child 1 is used, as
		// in the other list checks.
		vl.getChildAt(1).findViewById(R.id.like_layout).performClick();
		waitFor("praised", () -> "1".equals(((TextView) vl.getChildAt(1).findViewById(R.id.hits)).getText().toString()));
		assertEquals(1, server.store().all("praises").size());

		Activity map = tap(d, R.id.map_location);
		assertEquals(PoiSearchDetailActivity2.class, map.getClass());
		assertEquals("雁塔区小寨路12号", map.getIntent().getStringExtra("address"));
		// The map screen receives the seller's address and a latitude of 34.25.
		assertEquals(34.25, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
	}

	@Test
	public void hotelDetailShowsHallsAndBanquetMenus() throws Exception {
		final Activity d = start(SellerDetailActivity8.class, intent(SellerDetailActivity8.class, "sellerId", "8", "productCategoryid", "8"));
		waitFor("hotel", () -> shows(d, "曲江婚宴酒店") && shows(d, "宴会厅(2)") && shows(d, "婚宴菜单(2)"));
		assertTrue(shown(d), shows(d, "水晶厅") && shows(d, "富贵宴") && shows(d, "￥3888/桌"));
		ListView menus = (ListView) d.findViewById(R.id.seller_list_caidan);
		// Clicking the first menu row opens MenuDetailActivity with 如意宴 and its dishes.
		menus.performItemClick(menus.getChildAt(0), 0, 0);
		final Activity menu = next(d);
		assertEquals(MenuDetailActivity.class, menu.getClass());
		assertTrue(shown(menu), shows(menu, "如意宴") && shows(menu, "清蒸鲈鱼"));

		final Activity meals = tap(d, R.id.meal_more);
		waitFor("menus", () -> shows(meals, "富贵宴"));
		final Activity halls = tap(d, R.id.prod_more);
		assertEquals(HallActivity.class, halls.getClass());
		final ListView hl = (ListView) halls.findViewById(R.id.data_list);
		waitFor("halls", () -> shows(halls, "水晶厅"));
		// Row 2 of the halls list is product 16, and category 8 is passed along with it.
		hl.performItemClick(hl.getChildAt(2), 2, 2);
		Intent hall = shadowOf(halls).getNextStartedActivity();
		assertEquals("16", hall.getStringExtra("prod_id"));
		assertEquals("8", hall.getStringExtra("productCategoryid"));
	}

	@Test
	public void setMealShowsPhotosAndGoesToTheCart() throws Exception {
		login();
		final Activity d = start(SellerDetailActivity.class, intent(SellerDetailActivity.class, "sellerId", "1", "productCategoryid", "1"));
		final ListView cases = (ListView) d.findViewById(R.id.seller_list_case);
		waitFor("set meals", () -> cases.getChildCount() > 0);
		cases.performItemClick(cases.getChildAt(0), 0, 0);
		final Activity meal = next(d);
		assertEquals(SetMealActivity.class, meal.getClass());
		waitFor("set meal", () -> shows(meal, "￥8800") && meal.findViewById(R.id.ivphoto) != null);
		assertTrue(shown(meal), shows(meal, "囍悦婚礼策划") && shows(meal, "顾客评价(1)"));

		((View) meal.findViewById(R.id.ivphoto).getParent()).performClick();
		Activity photos = next(meal);
		assertEquals(PhotoActivity.class, photos.getClass());
		assertEquals(3, photos.getIntent().getStringArrayListExtra("Urls").size());

		// One plus tap makes the quantity 2, so orderprice is 2 × 8800 = 17600.
		meal.findViewById(R.id.jiudiancaidan_shuliang_jia).performClick();
		meal.findViewById(R.id.buy).performClick();
		waitFor("cart", () -> cart().size() == 1);
		assertEquals(2, cart().get(0).getIntValue("quantity"));
		assertEquals(17600, cart().get(0).getBigDecimal("orderprice").intValue());
		// The cart screen starts after the cart request answers; peek waits for it without taking
		// it off the queue.
		waitFor("cart screen", () -> shadowOf(meal).peekNextStartedActivity() != null);
		assertEquals(ShoppingCarActivity.class.getName(), shadowOf(meal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotelHallNeedsAMenuAndADateForTheCart() throws Exception {
		login();
		final Activity hall = start(SetMealActivity8.class, intent(SetMealActivity8.class, "prod_id", "15", "sellerId", "8", "productCategoryid", "8"));
		waitFor("hall", () -> shows(hall, "阳光厅婚宴套餐"));
		hall.findViewById(R.id.buy).performClick();
		// buy checks the menu first and the date second, each refusing with a toast.
		assertEquals("请选择菜单", ShadowToast.getTextOfLatestToast());
		hall.findViewById(R.id.jiudiancaidan_select_layout).performClick();
		// Menu entry 1 is 富贵宴, shown with its price of 3888.0元.
		pick(1);
		assertTrue(shown(hall), shows(hall, "富贵宴") && shows(hall, "3888.0元"));
		hall.findViewById(R.id.buy).performClick();
		assertEquals("请选择婚宴日期", ShadowToast.getTextOfLatestToast());
		hall.findViewById(R.id.select_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a 0-based month, so 9 means October. The stored date has no zero
		// padding on the day.
		date.updateDate(2025, 9, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle(0) lets the date dialog's click handler run before buy reads the date.
		settle(0);
		hall.findViewById(R.id.buy).performClick();
		waitFor("cart", () -> cart().size() == 1);
		JSONObject line = cart().get(0);
		assertEquals("2025-10-1", line.getString("wedding_date"));
		assertEquals("2", line.getString("wedding_menutypeid"));
		// orderprice is 3888, the chosen menu's price, for one table.
		assertEquals(3888, line.getBigDecimal("orderprice").intValue());
	}

	@Test
	public void carHireSearchesTheSellersCarsByConditions() throws Exception {
		final Activity d = start(SellerDetailActivity7.class, intent(SellerDetailActivity7.class, "sellerId", "7", "productCategoryid", "7"));
		waitFor("cars", () -> loaded() && shows(d, "奔驰S级头车") && shows(d, "奥迪A6L跟车"));
		d.findViewById(R.id.car_price_layout).performClick();
		// Price entry 1 is 1000-2000元. Searching with it drops 奥迪A6L跟车 and keeps 奔驰S级头车.
		pick(1);
		assertEquals("1000-2000元", ((TextView) d.findViewById(R.id.car_price_et)).getText().toString());
		d.findViewById(R.id.search_layout).performClick();
		waitFor("1000-2000元", () -> !shows(d, "奥迪A6L跟车"));
		assertTrue(shows(d, "奔驰S级头车"));
		((ViewGroup) d.findViewById(R.id.car_layout)).getChildAt(0).performClick();
		final Activity car = next(d);
		assertEquals(SetMealActivity7.class, car.getClass());
		// The total reads 0元 before any plus tap and 1200元 after one.
		waitFor("car", () -> shows(car, "￥ 1200") && shows(car, "0元"));
		car.findViewById(R.id.jiudiancaidan_shuliang_jia).performClick();
		assertTrue(shows(car, "1200元"));
		car.findViewById(R.id.buy).performClick();
		// buy needs a start place before anything else.
		assertEquals("请选择起步地点", ShadowToast.getTextOfLatestToast());
		// With product 13 priced at 1200.5, the total must keep the cents: 0.0元 at first, 1200.5元
		// after one tap.
		server.store().find("products", "13").put("price", "1200.5");
		final Activity cents = start(SetMealActivity7.class, intent(SetMealActivity7.class, "prod_id", "13"));
		waitFor("a price with cents", () -> shows(cents, "0.0元"));
		cents.findViewById(R.id.jiudiancaidan_shuliang_jia).performClick();
		assertTrue(shows(cents, "1200.5元"));

		final Activity search = tap(d, R.id.car_type_more);
		assertEquals(CarSearchActivity.class, search.getClass());
		final ProductCarAdapter cars = (ProductCarAdapter) ((PullToRefreshGridView) search.findViewById(R.id.car_gridview)).getRefreshableView().getAdapter();
		// The car search lists the seller's 2 cars. Brand entry 1 leaves only the 奥迪 once
		// searched.
		waitFor("the seller's cars", () -> loaded() && cars.getCount() == 2);
		search.findViewById(R.id.car_brand_layout).performClick();
		pick(1);
		search.findViewById(R.id.search_layout).performClick();
		waitFor("奥迪", () -> cars.getCount() == 1 && "奥迪A6L跟车".equals(cars.getItem(0).getName()));
		assertTrue(shown(search), shows(search, "吉祥婚车租赁"));

		Activity send = start(CarSendActivity.class);
		assertTrue(shows(send, "婚车配送"));
	}

	@Test
	public void reviewWithStarsTextAndPhotoIsReadBack() throws Exception {
		login();
		final Activity d = start(SellerDetailActivity.class, intent(SellerDetailActivity.class, "sellerId", "2", "productCategoryid", "2"));
		waitFor("seller", () -> shows(d, "顾客评价(1)"));
		final Activity write = tap(d, R.id.comment);
		assertEquals(SellerCommentActivity.class, write.getClass());
		write.findViewById(R.id.seller_star4).performClick();
		((EditText) write.findViewById(R.id.et_put_content)).setText("拍得很美");
		GridView photos = (GridView) write.findViewById(R.id.photo_grid);
		// Tapping the first grid cell opens the photo source popup, whose albums button starts the
		// album screen.
		photos.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Button_upLoadPhoto_albums).performClick();
		Intent album = shadowOf(write).getNextStartedActivity();
		File photo = File.createTempFile("photo", ".jpg");
		// The album's answer is built by hand: a temp file is added to LocalImageHelper's shared
		// checked items and its result flag set before RESULT_OK is delivered.
		LocalImageHelper.LocalFile picked = new LocalImageHelper.LocalFile();
		picked.setOriginalUri(Uri.fromFile(photo).toString());
		LocalImageHelper.getInstance().getCheckedItems().add(picked);
		LocalImageHelper.getInstance().setResultOk(true);
		shadowOf(write).receiveResult(album, Activity.RESULT_OK, null);
		write.findViewById(R.id.topbar_add).performClick();
		waitFor("published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> reviews = server.store().all("reviews");
		// The newest review is the last one in the store.
		JSONObject r = reviews.get(reviews.size() - 1);
		assertEquals("2", r.getString("companyid"));
		assertEquals("4", r.getString("score"));
		assertEquals("拍得很美", r.getString("content"));
		assertEquals(1, r.getJSONArray("images").size());
		assertEquals(SellerCommentActivity.RESPCODE_ADD, shadowOf(write).getResultCode());

		// Replaying RESPCODE_ADD to the detail screen makes it reload, so the review count goes
		// from 1 to 2.
		shadowOf(d).receiveResult(write.getIntent(), SellerCommentActivity.RESPCODE_ADD, null);
		waitFor("reloaded", () -> shows(d, "顾客评价(2)") && shows(d, "拍得很美"));
		final Activity list = tap(d, R.id.comment_more);
		waitFor("seller's reviews", () -> shows(list, "拍得很美") && shows(list, "很专业，新人很满意。"));
		// commentType 1 with prod_id 3 lists the product's reviews, which leave out the seller
		// review just written.
		final Activity product = start(SellerCommentListActivity.class, intent(SellerCommentListActivity.class, "prod_id", "3").putExtra("commentType", 1));
		waitFor("product's reviews", () -> shows(product, "很专业，新人很满意。"));
		assertFalse(shows(product, "拍得很美"));
	}

	@Test
	public void sellerActivitiesListTheirSellersAndPhotos() throws Exception {
		// Activities of type 0 list hotels, and type 1 lists planners.
		final Activity hotels = start(BusinessHuoDongActivity.class, intent(BusinessHuoDongActivity.class).putExtra("type", 0));
		waitFor("ten hotels", () -> shows(hotels, "曲江婚宴酒店") && shows(hotels, "咸阳大酒店"));
		ListView l = (ListView) hotels.findViewById(R.id.listview);
		l.performItemClick(l.getChildAt(1), 1, 1);
		Intent hotel = shadowOf(hotels).getNextStartedActivity();
		assertEquals(SellerDetailActivity8.class.getName(), hotel.getComponent().getClassName());
		// Row 1 is the hotel with seller id 13, which opens the hotel detail screen.
		assertEquals("13", hotel.getStringExtra("sellerId"));
		final Activity planners = start(BusinessHuoDongActivity.class, intent(BusinessHuoDongActivity.class).putExtra("type", 1));
		waitFor("planners", () -> shows(planners, "婚礼策划") && shows(planners, "囍悦婚礼策划") && shows(planners, "佳缘婚礼策划"));

		Business b = new Business();
		b.setName("曲江婚宴酒店");
		b.setPhone("029-88000008");
		// The detail screen shows the name and phone of the Business passed as an extra.
		Activity detail = start(BusinessHuoDongDetailActivity.class, intent(BusinessHuoDongDetailActivity.class).putExtra("Business", b));
		assertTrue(shown(detail), shows(detail, "曲江婚宴酒店") && shows(detail, "029-88000008"));
		detail.findViewById(R.id.hunyancaidan).performClick();
		ListView photos = (ListView) detail.findViewById(R.id.listview);
		// hunyancaidan shows four photos; tapping the third passes position 2 on to the photo
		// screen.
		assertEquals(4, photos.getAdapter().getCount());
		photos.performItemClick(null, 2, 2);
		Activity photo = next(detail);
		assertEquals(HuoDongPhotoActivity.class, photo.getClass());
		assertEquals(2, photo.getIntent().getIntExtra("position", -1));

		// The screen reads its fields from the res object inside the json extra, including the
		// review status shown.
		Activity mine = start(WoShiSjDetailAty.class, intent(WoShiSjDetailAty.class, "json", "{\"res\":{\"name\":\"喜铺\",\"area\":\"雁塔区\","
				+ "\"address\":\"小寨路1号\",\"category\":\"婚品商城\",\"phone\":\"029-1\",\"description\":\"喜糖\",\"status\":\"审核中\"}}"));
		assertTrue(shown(mine), shows(mine, "喜铺") && shows(mine, "审核中"));
	}

	@Test
	public void weddingLoanIsAppliedForWithTheProtocol() throws Exception {
		login();
		ViewpagerFrament main = main();
		// zhunimarry is searched on the category page only.
		Activity loan = tap(main, categoryPage(main), R.id.zhunimarry);
		assertEquals(CategoryLoanActivity.class, loan.getClass());
		// rl1 is clicked before ll1 is tapped to open the loan form.
		loan.findViewById(R.id.rl1).performClick();
		Activity form = tap(loan, R.id.ll1);
		assertEquals(LoanDetilActivity.class, form.getClass());
		assertTrue(shown(form), shows(form, "酒店婚宴贷款"));
		final Activity protocol = tap(form, R.id.protocol);
		waitFor("protocol", () -> shown(protocol).contains("借款人应按约定按期还款"));

		((EditText) form.findViewById(R.id.username)).setText("小美");
		((EditText) form.findViewById(R.id.usertel)).setText("13800000000");
		((EditText) form.findViewById(R.id.usermoney)).setText("50000");
		form.findViewById(R.id.btnok).performClick();
		// The form is refused until the agree box is checked, even with all fields filled.
		assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.agree)).setChecked(true);
		form.findViewById(R.id.btnok).performClick();
		waitFor("applied", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject a = server.store().all("loans").get(0);
		assertEquals("1", a.getString("memberid"));
		assertEquals("小美", a.getString("username"));
		// The stored application names bank 平安银行, which the form never asked to be typed.
		assertEquals("平安银行", a.getString("bankName"));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
	}

	@Test
	public void sellerKindPicksTheDetailScreen() throws Exception {
		WeddingApplication.getInstance().setAreaid("1");
		// The category id picks the detail screen: 1 the general one, 7 the car one, 8 the hotel
		// one.
		String[][] kinds = { { "1", SellerDetailActivity.class.getName() }, { "7", SellerDetailActivity7.class.getName() },
				{ "8", SellerDetailActivity8.class.getName() } };
		for (String[] kind : kinds) {
			Activity a = start(CatServiceActivity.class, intent(CatServiceActivity.class, "productCategoryid", kind[0]));
			final ListView list = (ListView) a.findViewById(R.id.czlistview);
			waitFor("sellers", () -> list.getChildCount() > 2);
			// Child 1 is clicked, as in the other list checks, and its intent carries the category
			// on.
			list.getChildAt(1).performClick();
			Intent detail = shadowOf(a).getNextStartedActivity();
			assertEquals(kind[1], detail.getComponent().getClassName());
			assertEquals(kind[0], detail.getStringExtra("productCategoryid"));
		}
		// Product 13 is a car; its inshop button opens the car seller screen even from the general
		// set meal screen.
		final Activity car = start(SetMealActivity.class, intent(SetMealActivity.class, "prod_id", "13"));
		waitFor("car", () -> shows(car, "奔驰S级头车"));
		car.findViewById(R.id.inshop).performClick();
		assertEquals(SellerDetailActivity7.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followReviewAndBuyNeedALogin() throws Exception {
		final Activity d = start(SellerDetailActivity.class, intent(SellerDetailActivity.class, "sellerId", "1", "productCategoryid", "1"));
		waitFor("seller", () -> shows(d, "囍悦婚礼策划"));
		// The comment button is hidden when logged out, yet a click still routes to login.
		assertEquals(View.GONE, d.findViewById(R.id.comment).getVisibility());
		// Each of the four actions starts LoginActivity, and getNextStartedActivity takes it off
		// the queue on each pass.
		for (int id : new int[] { R.id.is_focus, R.id.comment, R.id.comment_more, R.id.bespoke }) {
			d.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		}

		final Activity meal = start(SetMealActivity.class, intent(SetMealActivity.class, "prod_id", "1", "sellerId", "1"));
		waitFor("set meal", () -> shows(meal, "￥8800"));
		meal.findViewById(R.id.buy).performClick();
		Intent login = shadowOf(meal).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(cart().isEmpty());
		login();
		// After logging in, result code 16 is replayed from the login screen; the meal screen then
		// carries on with the purchase and adds the line.
		shadowOf(meal).receiveResult(login, 16, null);
		waitFor("bought after login", () -> cart().size() == 1);
		assertEquals(8800, cart().get(0).getBigDecimal("orderprice").intValue());
	}
}
