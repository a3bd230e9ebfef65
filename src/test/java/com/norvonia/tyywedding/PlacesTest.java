/*
 * Robolectric tests that drive the app's screens through picking a place on the map, listing
 * service stations and handing off to navigation, keyword and tag search, product search with
 * paging, sending feedback and applying as a seller. Each test starts a screen, acts on its views,
 * waits with waitFor or settle for asynchronous loading, then compares shown texts, toasts or
 * started intents. Robolectric does not return activity results on its own, so tests keep the
 * requesting intent and pass the finished screen's result back with receiveResult. The current
 * city on the application object and BaiduPoiSelectBean.search_name are static state that later
 * tests can see.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.ui.BespokeActivity;
import com.norvonia.tyywedding.ui.FeedbackActivity;
import com.norvonia.tyywedding.ui.FeedbackDetailActivity;
import com.norvonia.tyywedding.ui.ImageMoreActivity;
import com.norvonia.tyywedding.ui.PoiSearchActivity2;
import com.norvonia.tyywedding.ui.SearchActivity;
import com.norvonia.tyywedding.ui.SearchOldActivity;
import com.norvonia.tyywedding.ui.SellerApplyPageActivity;
import com.norvonia.tyywedding.ui.SellerStatusActivity;
import com.norvonia.tyywedding.ui.SetMealActivity;
import com.norvonia.tyywedding.ui.SetMealActivity7;
import com.norvonia.tyywedding.util.BaiduPoiSelectBean;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** Picking places, service stations and navigation, search, feedback, seller applications. */
public class PlacesTest extends AppTest {

	/** Types the text and presses Enter, as the search fields expect. */
	private static void enter(Activity a, int field, String text) {
		// The id must name an EditText, or the cast throws ClassCastException.
		EditText e = (EditText) a.findViewById(field);
		e.requestFocus();
		// Robolectric keeps the activity's focused view apart from the view tree's focus.
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
		// Only a key-down event is sent, so a listener that waits for key up would not fire.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Taps the view showing the text. */
	private static void tap(View root, String text) {
		// The match is the first view in depth-first order, so with two views showing the same
		// text the one nearer the top of the tree is clicked.
		View v = find(root, text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
	}

	/**
	 * Searches depth-first, children in order, for a TextView or subclass such as a Button or
	 * CheckBox whose whole text equals the given text, and returns null if none does.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test sits in the loop condition, so a plain view runs no iteration and no
		// cast is reached.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static void itemClick(Activity a, int list, int position) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(list);
		// The clicked view is passed as null and the position doubles as the row id; positions
		// count header rows, so in a list with one header the first data row is position 1.
		l.performItemClick(null, position, position);
	}

	private static int count(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		// A null adapter counts as zero rows; otherwise header and footer rows are subtracted, so
		// an adapter of 2 with one header gives 1.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The texts of every row of the list, shown or not. */
	private static List<String> rows(Activity a, int list) {
		// Unlike count, this walks every adapter position, headers and footers included, and
		// throws if the list has no adapter.
		ListView l = (ListView) a.findViewById(list);
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so rows scrolled off screen
			// are read too.
			out.addAll(texts(l.getAdapter().getView(i, null, l)));
		}
		return out;
	}

	private static String started(Activity a) {
		// This removes the intent from the queue, so each call sees the next screen started after
		// the last one read.
		Intent i = shadowOf(a).getNextStartedActivity();
		// The class name and the extras' toString are joined with no gap, as in the class name
		// followed by Bundle[{prod_id=15}]; a start with no extras appends null.
		return i == null ? null : i.getComponent().getClassName() + i.getExtras();
	}

	@Test
	public void pickedPlaceGoesBackToTheBooking() throws Exception {
		WeddingApplication.getInstance().setCurrentcity("西安");
		BespokeActivity bespoke = start(BespokeActivity.class);
		bespoke.findViewById(R.id.intendeaddress).performClick();
		// Peeking leaves the intent queued for next() to open, while keeping it to hand the result
		// back later.
		Intent asked = shadowOf(bespoke).peekNextStartedActivity();
		final Activity map = next(bespoke);
		assertEquals(34.2658, asked.getDoubleExtra("latitude", 0), 1e-6);
		assertEquals("陕西省西安市碑林区南大街", text(map, R.id.place_name));
		enter(map, R.id.searchText, "公园");
		waitFor("parks", () -> count(map, R.id.poi_list) > 0);
		assertEquals("[曲江池遗址公园, 西安市雁塔区曲江池东路, 兴庆宫公园, 西安市碑林区咸宁西路55号, 大明宫国家遗址公园, 西安市新城区自强东路585号]",
				rows(map, R.id.poi_list).toString());
		itemClick(map, R.id.poi_list, 1);
		assertEquals("兴庆宫公园", text(map, R.id.place_name));
		tap(map.getWindow().getDecorView(), "确定");
		assertTrue(map.isFinishing());
		// The finished map's result code and data are delivered to the booking screen by hand.
		shadowOf(bespoke).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("兴庆宫公园", text(bespoke, R.id.intendeaddress));
	}

	@Test
	public void placeSearchKeepsToTheCurrentCity() throws Exception {
		WeddingApplication.getInstance().setCurrentcity("西安");
		final Activity map = start(BaiduMapActivity.class);
		// Opened directly rather than from another screen, the map keeps its more button hidden.
		assertEquals(View.GONE, map.findViewById(R.id.more).getVisibility());
		enter(map, R.id.searchText, "渭滨公园");
		waitFor("no result", () -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast stops the next wait from passing on the earlier message.
		ShadowToast.reset();
		enter(map, R.id.searchText, " ");
		waitFor("nothing for a blank keyword", () -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// The city is changed on the shared application object while the map stays open; the next
		// search finds the park, so the city is read at search time.
		WeddingApplication.getInstance().setCurrentcity("咸阳");
		enter(map, R.id.searchText, "渭滨公园");
		waitFor("the 咸阳 park", () -> count(map, R.id.poi_list) == 1);
		assertEquals("[渭滨公园, 咸阳市秦都区滨河路]", rows(map, R.id.poi_list).toString());
	}

	@Test
	public void fullPlaceSearchSetsTheCarStart() throws Exception {
		Intent i = new Intent(WeddingApplication.getInstance(), SetMealActivity7.class).putExtra("prod_id", "13");
		SetMealActivity7 meal = start(SetMealActivity7.class, i);
		meal.findViewById(R.id.start_loc_select_layout).performClick();
		Intent asked = shadowOf(meal).peekNextStartedActivity();
		BaiduMapActivity map = (BaiduMapActivity) next(meal);
		tap(map.getWindow().getDecorView(), "更多地点");
		final Activity search = next(map);
		enter(search, R.id.searchText, "婚");
		waitFor("wedding places", () -> count(search, R.id.company_list) == 3);
		itemClick(search, R.id.company_list, 2);
		assertTrue(search.isFinishing() && map.isFinishing());
		// The result carries no data and reports cancelled, yet the start text updates, so the
		// choice reaches this screen through shared state, which is why
		// BaiduPoiSelectBean.search_name is cleared below.
		shadowOf(meal).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertEquals("曲江婚礼会所", text(meal, R.id.start_loc_txt));
		// The static field outlives the test, and a failed assertion above skips this reset.
		BaiduPoiSelectBean.search_name = "";
	}

	@Test
	public void stationRouteGoesToNavigation() throws Exception {
		final Activity stations = start(PoiSearchActivity2.class);
		waitFor("stations", () -> count(stations, R.id.poilist) == 3);
		assertEquals("[雁塔区婚姻登记处, 西安市雁塔区小寨东路18号, 碑林区婚姻登记处, 西安市碑林区南大街30号, 秦都区婚姻登记处, 咸阳市秦都区人民中路10号]",
				rows(stations, R.id.poilist).toString());
		// With no header rows, position 1 is the second station, 碑林区婚姻登记处.
		itemClick(stations, R.id.poilist, 1);
		Activity detail = next(stations);
		assertTrue(texts(detail.findViewById(R.id.detailmapView)).contains("碑林区婚姻登记处"));
		tap(detail.findViewById(R.id.detailmapView), "导航");
		Activity navi = next(detail);
		// The first exit button only raises a confirmation dialog and leaves the screen open.
		navi.findViewById(R.id.exitBtn0).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(navi.isFinishing());
		navi.findViewById(R.id.exitBtn1).performClick();
		Intent web = shadowOf(navi).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The origin matches the city's start point 34.2658,108.9533 and the destination is the
		// chosen station.
		assertTrue(web.getDataString(), web.getDataString().contains("origin=latlng:34.2658,108.9533&destination=latlng:34.258,108.952"));
		assertTrue(navi.isFinishing());
	}

	@Test
	public void keyboardSearchActionSearches() throws Exception {
		final SearchActivity search = start(SearchActivity.class);
		EditText field = (EditText) search.findViewById(R.id.searchText);
		field.setText("婚纱");
		// The soft keyboard's search key brings the action without a key event.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("results for 婚纱", () -> "商家(3)".equals(text(search, R.id.company_count)));
	}

	@Test
	public void searchByTagAndKeywordOpensEachResult() throws Exception {
		final SearchActivity search = start(SearchActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.search_tag_grid);
		// Six tags load, and the first row shows the tag name and its hot badge.
		waitFor("tags", () -> grid.getAdapter().getCount() == 6);
		assertEquals("[婚纱摄影, 热]", texts(grid.getAdapter().getView(0, null, (ViewGroup) grid)).toString());
		// Position 1 is the 婚宴酒店 tag, which runs a search for it.
		grid.performItemClick(null, 1, 1);
		waitFor("results for 婚宴酒店", () -> search.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.tag_layout).getVisibility());
		List<String> shown = texts(search.findViewById(R.id.result_layout));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("商家(1)", "曲江婚宴酒店", "婚礼服务(2)", "阳光厅婚宴套餐", "聊聊(1)")));
		// A section with no hits hides its count header.
		assertEquals(View.GONE, search.findViewById(R.id.goods_count).getVisibility());
		itemClick(search, R.id.products_list, 0);
		// Product and post rows open their screens at once, carrying only the id.
		assertEquals(SetMealActivity.class.getName() + "Bundle[{prod_id=15}]", started(search));
		itemClick(search, R.id.blogs_list, 0);
		assertEquals(ImageMoreActivity.class.getName() + "Bundle[{blogid=1}]", started(search));
		itemClick(search, R.id.company_list, 0);
		// The seller row opens its page only after a further load, so the start is awaited.
		waitFor("the seller's page", () -> shadowOf(search).peekNextStartedActivity() != null);
		Intent seller = shadowOf(search).getNextStartedActivity();
		assertEquals("com.norvonia.tyywedding.ui.SellerDetailActivity8", seller.getComponent().getClassName());
		assertEquals("8", seller.getStringExtra("sellerId"));

		// A second search draws its own rows, and each row opens what it shows; a post opens logged out.
		enter(search, R.id.searchText, "婚纱");
		waitFor("results for 婚纱", () -> "商家(3)".equals(text(search, R.id.company_count)));
		// The count label changes before the rows are redrawn, so a short settle lets the list
		// catch up.
		settle(100);
		assertEquals("[花漾婚纱摄影, 花漾婚纱摄影，用心服务每一对新人。, 云裳婚纱礼服, 云裳婚纱礼服，用心服务每一对新人。, 渭河婚纱礼服, 渭河婚纱礼服，用心服务每一对新人。]",
				texts(search.findViewById(R.id.company_list)).toString());
		itemClick(search, R.id.company_list, 0);
		waitFor("the seller's page", () -> shadowOf(search).peekNextStartedActivity() != null);
		// The first row now opens seller 2, not seller 8 from the tag search, so the list was
		// rebound to the new results.
		assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("sellerId"));
		assertTrue(texts(search.findViewById(R.id.blogs_list)).contains("婚纱照拍完啦，大家看看效果。"));
		itemClick(search, R.id.blogs_list, 0);
		final Activity post = next(search);
		waitFor("the post", () -> "甜甜".equals(text(post, R.id.membername)));
		// With nobody logged in, the post hides its delete button.
		assertEquals(View.GONE, post.findViewById(R.id.delete).getVisibility());

		enter(search, R.id.searchText, "喜糖");
		waitFor("goods", () -> search.findViewById(R.id.goods_count).getVisibility() == View.VISIBLE);
		assertEquals("婚品采购(1)", text(search, R.id.goods_count));
		// When only goods match, the seller count header is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.company_count).getVisibility());
	}

	@Test
	public void searchFindsNothingForAnUnknownOrBlankKeyword() throws Exception {
		final SearchActivity search = start(SearchActivity.class);
		enter(search, R.id.searchText, "钢琴");
		waitFor("no result", () -> "未找到查询结果".equals(ShadowToast.getTextOfLatestToast()));
		// No match also hides the seller list.
		assertEquals(View.GONE, search.findViewById(R.id.company_list).getVisibility());
		ShadowToast.reset();
		enter(search, R.id.searchText, "");
		waitFor("no result for a blank keyword", () -> "未找到查询结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void productSearchListsByKeyword() throws Exception {
		Intent i = new Intent(WeddingApplication.getInstance(), SearchOldActivity.class).putExtra("word", "婚纱");
		final Activity old = start(SearchOldActivity.class, i);
		// The list is the container's second child, not the container itself.
		final ListView list = (ListView) ((ViewGroup) old.findViewById(R.id.searhlist)).getChildAt(1);
		waitFor("products", () -> list.getAdapter().getCount() > 0);
		// Six products, with the loading footer left out.
		assertEquals(6, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("[经典内景婚纱照, ¥3999.0, ¥5999.0, , 花漾婚纱摄影]", texts(list.getAdapter().getView(0, null, list)).toString());
		((EditText) old.findViewById(R.id.search_edittext)).setText("");
		// An empty keyword is rejected with a toast before any search is made.
		old.findViewById(R.id.search).performClick();
		assertEquals("搜索内容为空！", ShadowToast.getTextOfLatestToast());
		((EditText) old.findViewById(R.id.search_edittext)).setText("婚");
		old.findViewById(R.id.search).performClick();
		waitFor("a first page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		// The last adapter position is the footer; clicking it loads the next page, taking 10 rows
		// to 16.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("the next page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 16);
	}

	@Test
	public void feedbackIsAddedListedAndShown() throws Exception {
		loginDemo();
		final FeedbackActivity list = start(FeedbackActivity.class);
		// Settling lets the first load finish, so the zero below is not read before the list
		// fills.
		settle(300);
		assertEquals(0, count(list, R.id.data_list));
		list.findViewById(R.id.topbar_add).performClick();
		Intent asked = shadowOf(list).peekNextStartedActivity();
		final Activity add = next(list);
		add.findViewById(R.id.topbar_add).performClick();
		// Sending with empty text is refused with a toast.
		assertEquals("您还没有填写反馈意见！", ShadowToast.getTextOfLatestToast());
		((CheckBox) add.findViewById(R.id.advicetype_check2)).setChecked(true);
		((EditText) add.findViewById(R.id.context_et)).setText("商家页面的电话打不通");
		add.findViewById(R.id.topbar_add).performClick();
		waitFor("sent", () -> add.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		JSONObject stored = server.store().all("advices").get(0);
		assertEquals("1", stored.getString("memberid"));
		// The second type checkbox is stored as 虚假信息.
		assertEquals("虚假信息", stored.getString("advicetype"));
		shadowOf(list).receiveResult(asked, shadowOf(add).getResultCode(), null);
		waitFor("listed", () -> count(list, R.id.data_list) == 1);
		// Position 1 is the one new row, since position 0 is a header.
		itemClick(list, R.id.data_list, 1);
		Activity detail = next(list);
		assertTrue(detail instanceof FeedbackDetailActivity);
		// The date is taken from the stored record, so the check does not rely on the clock.
		assertEquals("[返回, 虚假信息, 商家页面的电话打不通, 待回复, " + stored.getString("createdt") + "]",
				texts(detail.getWindow().getDecorView()).toString());
	}

	@Test
	public void sellerApplicationIsSubmittedListedAndCancelled() throws Exception {
		loginDemo();
		// A fresh user info object leaves the application flag unset until the submission sets it.
		WeddingApplication.getInstance().setUserInfo(new WeddingUserInfo());
		Activity page = start(SellerApplyPageActivity.class);
		tap(page.getWindow().getDecorView(), "申请入驻");
		final Activity apply = next(page);
		tap(apply.getWindow().getDecorView(), "提交");
		assertEquals("请填写商家名称！", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.companyname)).setText("秦韵婚纱");
		((EditText) apply.findViewById(R.id.categroy)).setText("婚纱礼服");
		((EditText) apply.findViewById(R.id.mobile)).setText("13900001111");
		tap(apply.getWindow().getDecorView(), "提交");
		waitFor("sent", () -> apply.isFinishing());
		final Activity status = next(apply);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Submitting sets the user's application flag to 0.
		assertEquals("0", WeddingApplication.getInstance().getUserInfo().getIssq());
		waitFor("listed", () -> count(status, R.id.data_list) == 1);
		((SellerStatusActivity) status).onLoadMore();
		settle(300);
		final ListView l = (ListView) status.findViewById(R.id.data_list);
		View row = l.getAdapter().getView(2, null, l);
		// The category is shown with a space on each side.
		assertEquals("[秦韵婚纱,  婚纱礼服 , " + server.store().all("applies").get(0).getString("modifydt") + ", 审核中]", texts(row).toString());
		row.findViewById(R.id.delete).performClick();
		waitFor("cancelled", () -> "已取消".equals(texts(l.getAdapter().getView(2, null, l)).get(3)));
		// Cancelling stores status 10 on the server record.
		assertEquals("10", server.store().all("applies").get(0).getString("status"));
		// The delete button becomes invisible rather than gone, so the row keeps its layout.
		assertEquals(View.INVISIBLE, l.getAdapter().getView(2, null, l).findViewById(R.id.delete).getVisibility());
		// The next login remembers the application: 我是商家 opens the status list.
		AccountTest.login("13800000000", "123456");
		View me = AccountTest.mePage();
		me.findViewById(R.id.woshishangj_layout).performClick();
		// The started screen is read on the me page's own activity.
		assertEquals(SellerStatusActivity.class.getName(), AccountTest.started((Activity) me.getContext()));
	}
}
