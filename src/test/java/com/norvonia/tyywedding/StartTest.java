/*
 * Exercises the launch path and the main screen. This covers the splash's timed hand-off to the
 * intro or the pager, the intro's swipeable pages and dots, and the city picker that writes the
 * chosen area into WeddingApplication. It also covers stored-login renewal with the daily sign-in,
 * the five-tab pager with its badges, and the home page's backend data. Tests share the
 * WeddingApplication singleton, push time forward on the main Looper, and read started intents
 * through Robolectric shadows. Badge counts are static on WeddingApplication, so they are zeroed
 * after every test. chooseCity makes the same four setter calls as the picker, letting a test skip
 * it.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.adapter.LimitProductAdapter;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.ui.ActiveDetailActivity;
import com.norvonia.tyywedding.ui.ActiveDetailActivity_02;
import com.norvonia.tyywedding.ui.Category_Activity;
import com.norvonia.tyywedding.ui.CityActivity;
import com.norvonia.tyywedding.ui.MyActivityAty;
import com.norvonia.tyywedding.ui.MyPersonActivity;
import com.norvonia.tyywedding.ui.MyToolsActivity;
import com.norvonia.tyywedding.ui.SetMealActivity;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.ui.WelcomePageActivity;
import com.norvonia.tyywedding.view.CustomViewPager;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;

import server.Store;

/** The start (splash, intro pages, city picker), the main pager and the home page. */
public class StartTest extends AppTest {

	/**
	 * The same singleton the screens read, so values set here are seen by the activities started
	 * afterwards.
	 */
	private final WeddingApplication app = WeddingApplication.getInstance();

	/** The counts are static. */
	@After
	public void finish() throws Exception {
		// Zeroing both after every test keeps one test's badge numbers from showing in another's
		// pager.
		WeddingApplication.setPersonBedge(0);
		WeddingApplication.setActBedge(0);
	}

	/** What the city picker stores when a city is picked. */
	private void chooseCity(String id, String name) {
		app.setAreaid(id);
		app.setAreaname(name);
		app.setCurrentcity(name);
		app.setCurrentcityid(id);
	}

	private static void idleFor(long ms) {
		// Advances the main Looper's clock and runs posted tasks that fall due within ms. 3000 ms
		// is enough for the splash to move on in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String started(Activity from) {
		// Consumes the next started intent and gives only its class name, or null when nothing was
		// started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Picks a city of the picker once the backend's list shows. */
	private static void pick(CityActivity city, String name) throws Exception {
		final ListView list = (ListView) city.findViewById(R.id.listview);
		// The picker's list comes from the backend, so the test waits for exactly two cities and
		// checks their order.
		waitFor("the cities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("西安", "咸阳"), Arrays.asList(city(list, 0), city(list, 1)));
		// 西安 picks row 0 and any other name picks row 1; pick(city, "咸阳") therefore clicks row 1.
		int i = city(list, 0).equals(name) ? 0 : 1;
		// A freshly built row view is passed as the clicked view, so a listener that reads the
		// row's own views finds them.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private static String city(ListView list, int i) {
		// Builds the row anew and reads its R.id.city text.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.city)).getText().toString();
	}

	@Test
	public void firstLaunchGoesThroughTheIntroToTheCityPickerAndTheNextLaunchToThePager() throws Exception {
		WelcomeActivity splash = start(WelcomeActivity.class);
		// Nobody is logged in here, so after the splash's delay it finishes and opens the intro
		// pages.
		idleFor(3000);
		assertTrue(splash.isFinishing());
		assertEquals(WelcomePageActivity.class.getName(), started(splash));
		// The intro's last swipe opens the picker like this (the swipes: introPagesSwipeWithTheirDotsThenOpenTheCityPicker).
		CityActivity city = start(CityActivity.class, new Intent(app, CityActivity.class).putExtra("ifFromWelcome", true));
		pick(city, "咸阳");
		// Picking 咸阳 stores area id "2" alongside the name and current city.
		assertEquals("2", app.getAreaid());
		assertEquals("咸阳", app.getAreaname());
		assertEquals("咸阳", app.getCurrentcity());
		assertTrue(city.isFinishing());
		// Opened from the welcome path, the picker finishes and goes on to the pager.
		assertEquals(ViewpagerFrament.class.getName(), started(city));

		WelcomeActivity again = start(WelcomeActivity.class);
		idleFor(3000);
		// After the first run's intro and pick, the next launch skips the intro and goes straight
		// to the pager.
		assertEquals(ViewpagerFrament.class.getName(), started(again));
	}

	/**
	 * Sends DOWN, MOVE and UP at y=100, starting from x=300, all with the same timestamp. A
	 * negative dx is a leftward swipe: dx -200 moves from x=300 to x=100.
	 */
	private static void swipe(View v, int dx) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300 + dx, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
	}

	/** The dot that is on (gonggao_on), or -1. */
	private static int dotOn(ViewGroup dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The on dot is recognized by the resource id its drawable was created from.
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.gonggao_on) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void introPagesSwipeWithTheirDotsThenOpenTheCityPicker() {
		WelcomePageActivity intro = start(WelcomePageActivity.class);
		ViewFlipper pages = (ViewFlipper) intro.findViewById(R.id.viewflipper_img);
		ViewGroup dots = (ViewGroup) intro.findViewById(R.id.layout_dot);
		assertEquals(4, pages.getChildCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(0, dotOn(dots));
		// A left swipe goes forward one page, and the on dot follows the page.
		swipe(pages, -200);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(1, dotOn(dots));
		swipe(pages, 200);
		swipe(pages, 200);
		// Right from the first page wraps to the last.
		assertEquals(3, pages.getDisplayedChild());
		assertEquals(3, dotOn(dots));
		// Moving among the pages starts nothing.
		assertNull(started(intro));
		// A left swipe on the last page opens the picker with ifFromWelcome set, and the intro
		// finishes.
		swipe(pages, -200);
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ifFromWelcome", false));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void storedLoginLogsInAgainAndTheSplashSignsInForTodayOnce() throws Exception {
		LoginInfo stored = loginDemo();
		chooseCity("1", "西安");
		final WelcomeActivity splash = start(WelcomeActivity.class);
		final View bottom = splash.findViewById(R.id.bottom);
		waitFor("the sign-in offer", () -> bottom.getVisibility() == View.VISIBLE);
		// The splash logs in again with the stored login and gets a new token, which the server
		// maps back to member 1.
		assertNotEquals(stored.getToken(), app.getToken());
		assertEquals("1", server.store().byToken(app.getToken()).getString("id"));
		assertEquals("小美", app.getUserInfo().getNickname());
		// While the sign-in offer is shown, the splash does not move on.
		assertNull(started(splash));

		splash.findViewById(R.id.welcome_qiandao).performClick();
		// The sign-in record dialog is created only after the server replies, so the wait also
		// requires its yes button.
		waitFor("the sign-in record", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
		Dialog record = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) record.findViewById(R.id.txtcenter)).getText().toString().contains("连续签到次数：1"));
		JSONObject member = server.store().find("members", "1");
		// One sign-in is stored, dated today, and the dialog counts one consecutive day.
		assertEquals(Arrays.asList(Store.today()), member.getJSONArray("signs"));
		record.findViewById(R.id.yes).performClick();
		assertTrue(splash.isFinishing());
		ViewpagerFrament pager = (ViewpagerFrament) next(splash);
		pager.findViewById(R.id.id_tab_bottom_person).performClick();
		// The person tab is page index 4, and once logged in it opens at once.
		assertEquals(4, ((CustomViewPager) pager.findViewById(R.id.id_viewpager)).getCurrentItem());
		final TextView sign = (TextView) pager.findViewById(R.id.person_qiandao);
		waitFor("the sign-in state", () -> "已签到".equals(sign.getText().toString()));

		// Signed today: the next launch goes straight on.
		final WelcomeActivity again = start(WelcomeActivity.class);
		waitFor("the splash to leave", () -> again.isFinishing());
		assertEquals(ViewpagerFrament.class.getName(), started(again));
	}

	@Test
	public void storedLoginWithAStalePasswordIsDroppedAndTheSplashGoesOn() throws Exception {
		loginDemo();
		chooseCity("1", "西安");
		// Changing the stored password makes the remembered login fail.
		server.store().find("members", "1").put("password", "654321");
		final WelcomeActivity splash = start(WelcomeActivity.class);
		waitFor("the splash to leave", () -> splash.isFinishing());
		// A failed login clears the token, and the splash goes on to the pager anyway.
		assertNull(app.getToken());
		assertEquals(ViewpagerFrament.class.getName(), started(splash));
	}

	@Test
	public void bottomBarSwitchesTheFivePagesAndMeAsksForLoginWhenLoggedOut() {
		chooseCity("1", "西安");
		// A person badge count is set, yet logged out the badge stays hidden.
		WeddingApplication.setPersonBedge(3);
		ViewpagerFrament pager = start(ViewpagerFrament.class);
		CustomViewPager pages = (CustomViewPager) pager.findViewById(R.id.id_viewpager);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pages.getAdapter();
		// The expected fragment class for each pager position, in tab order.
		Class<?>[] kinds = {HomePageActivity.class, Category_Activity.class, MyActivityAty.class, MyToolsActivity.class, MyPersonActivity.class};
		assertEquals(5, adapter.getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(kinds[i], adapter.getItem(i).getClass());
		}
		assertEquals(Arrays.asList("首页", "分类", "活动", "助手", "我的"), texts(pager.findViewById(R.id.ly_main_tab_bottom)));
		int[] tabs = {R.id.id_tab_bottom_home, R.id.id_tab_bottom_category, R.id.id_tab_bottom_activity, R.id.id_tab_bottom_zhushou};
		int[] labels = {R.id.txt_home, R.id.txt_category, R.id.txt_activity, R.id.txt_zhuzhou, R.id.txt_person};
		int on = pager.getResources().getColor(R.color.main_color);
		// Clicking from tab 3 down to 0 changes the page on every click and leaves the pager on
		// home, which the login checks below rely on.
		for (int i = 3; i >= 0; i--) {
			pager.findViewById(tabs[i]).performClick();
			assertEquals(i, pages.getCurrentItem());
			for (int j = 0; j < labels.length; j++) {
				// Only the selected tab's label takes main_color; the person label, index 4, never
				// does here.
				assertEquals(i == j, ((TextView) pager.findViewById(labels[j])).getCurrentTextColor() == on);
			}
		}
		// Logged out: no badges, and "me" asks for login; without one the pager stays on home.
		assertEquals(View.GONE, pager.findViewById(R.id.bar_person_bedge).getVisibility());
		pager.findViewById(R.id.id_tab_bottom_person).performClick();
		ShadowActivity.IntentForResult login = shadowOf(pager).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login is started for result with request code 1.
		assertEquals(1, login.requestCode);
		assertEquals(0, pages.getCurrentItem());
		shadowOf(pager).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// A cancelled login keeps the pager on home.
		assertEquals(0, pages.getCurrentItem());
	}

	@Test
	public void badgesShowTheCountsWhenLoggedInAndTheActivityTabClearsItsOwn() {
		loginDemo();
		chooseCity("1", "西安");
		WeddingApplication.setPersonBedge(3);
		WeddingApplication.setActBedge(120);
		ViewpagerFrament pager = start(ViewpagerFrament.class);
		TextView person = (TextView) pager.findViewById(R.id.bar_person_bedge);
		TextView act = (TextView) pager.findViewById(R.id.bar_act_badge);
		TextView home = (TextView) pager.findViewById(R.id.home_msg_badge);
		// 120 is shown as "...", while the person badge shows 3. The home page badge mirrors the
		// person count.
		assertEquals(Arrays.asList("3", "...", "3"), Arrays.asList(texts(person).get(0), texts(act).get(0), texts(home).get(0)));

		// A push message refreshes them with the counts kept.
		WeddingApplication.setPersonBedge(7);
		// A push broadcast with pushtype 1 makes the pager redraw its badges from the static
		// counts. Idling the Looper delivers it.
		pager.sendBroadcast(new Intent(ViewpagerFrament.MESSAGE_RECEIVED_ACTION).putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushtype\":1}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7", person.getText().toString());
		assertEquals("7", home.getText().toString());

		pager.findViewById(R.id.id_tab_bottom_activity).performClick();
		// Opening the activity tab hides its own badge and zeroes its static count, but leaves the
		// person badge showing.
		assertEquals(View.GONE, act.getVisibility());
		assertEquals(0, WeddingApplication.getActBedge());
		assertEquals(View.VISIBLE, person.getVisibility());
	}

	@Test
	public void homePageShowsTheBackendsDataOpensItsScreensAndAddsToTheCart() throws Exception {
		chooseCity("1", "西安");
		final ViewpagerFrament pager = start(ViewpagerFrament.class);
		final ListView list = (ListView) pager.findViewById(R.id.anli_gridview);
		// The list is wrapped in a HeaderViewListAdapter, so the sale adapter is reached through
		// getWrappedAdapter.
		final LimitProductAdapter sale = (LimitProductAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		final ViewGroup banners = (ViewGroup) pager.findViewById(R.id.poster_pager);
		final TextView left = (TextView) pager.findViewById(R.id.left_name);
		// The four parts load separately, so the wait needs all of them: five sale items, three
		// children under allpoints, the left article title and the seller type list.
		waitFor("the home page's data", () -> sale.getCount() == 5 && ((ViewGroup) pager.findViewById(R.id.allpoints)).getChildCount() == 3
				&& left.getText().length() > 0 && app.sellerTypeList != null);
		assertEquals(Arrays.asList("备婚攻略", "婚纱怎么选"), Arrays.asList(left.getText().toString(),
				((TextView) pager.findViewById(R.id.right_name)).getText().toString()));
		assertEquals(9, app.sellerTypeList.size());
		View row = sale.getView(0, null, list);
		// A sale row shows the seller, the product, the sale price, the old price and the buy
		// button text.
		assertEquals(Arrays.asList("囍悦婚礼策划", "浪漫西式婚礼策划", "￥8800.0", "12800.0", "立即抢"), texts(row));

		row.findViewById(R.id.product).performClick();
		Intent meal = shadowOf(pager).getNextStartedActivity();
		assertEquals(SetMealActivity.class.getName(), meal.getComponent().getClassName());
		assertEquals("1", meal.getStringExtra("prod_id"));
		pager.findViewById(R.id.article_left_layout).performClick();
		Intent article = shadowOf(pager).getNextStartedActivity();
		assertEquals(ActiveDetailActivity_02.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("id"));
		// The banner is found by its text rather than its index, so the banner order does not
		// matter.
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (texts(banners.getChildAt(i)).contains("春季婚博会")) {
				banners.getChildAt(i).performClick();
			}
		}
		Intent banner = shadowOf(pager).getNextStartedActivity();
		assertEquals(ActiveDetailActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("8", banner.getStringExtra("goid"));

		// Logged out, 立即抢 asks for login; the login's result adds the product.
		row.findViewById(R.id.lijiqianggou).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(pager).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), ask.intent.getComponent().getClassName());
		// The login screen is built from the intent that asked for it and driven like a user, so
		// its real result comes back.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask.intent).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("13800000000");
		((EditText) login.findViewById(R.id.paswd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login", () -> login.isFinishing());
		// Handing the login's result back makes the pager add row 0's product and open the cart,
		// with one cart line stored.
		shadowOf(pager).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitFor("the cart screen", () -> ShoppingCarActivity.class.getName().equals(started(pager)));
		assertEquals(1, server.store().all("cart").size());

		// Logged in, it adds at once.
		sale.getView(1, null, list).findViewById(R.id.lijiqianggou).performClick();
		waitFor("the cart screen", () -> ShoppingCarActivity.class.getName().equals(started(pager)));
		for (JSONObject line : server.store().all("cart")) {
			assertEquals("1", line.getString("memberid"));
		}
		// Row 0 added product 1 and row 1 added product 3, both for member 1.
		assertEquals(Arrays.asList("1", "3"), Arrays.asList(server.store().all("cart").get(0).getString("productid"),
				server.store().all("cart").get(1).getString("productid")));
	}

	@Test
	public void cityButtonChangesTheCityAndTheHomePageShowsIt() throws Exception {
		chooseCity("1", "西安");
		// The controller is kept so the pager can be paused and resumed later.
		ActivityController<ViewpagerFrament> control = Robolectric.buildActivity(ViewpagerFrament.class).setup();
		ViewpagerFrament pager = control.get();
		// The home fragment is item 0 of the pager's adapter, and its view holds the city label.
		View home = ((FragmentPagerAdapter) ((CustomViewPager) pager.findViewById(R.id.id_viewpager)).getAdapter()).getItem(0).getView();
		TextView label = (TextView) home.findViewById(R.id.city);
		assertEquals("西安", label.getText().toString());
		home.findViewById(R.id.tochoosecity).performClick();
		CityActivity city = (CityActivity) next(pager);
		pick(city, "咸阳");
		assertTrue(city.isFinishing());
		// Opened from home, the picker finishes without starting a new screen, unlike the welcome
		// path.
		assertNull(started(city));
		// The label changes only after the pager resumes, when it reads the new current city.
		control.pause().resume();
		assertEquals("咸阳", label.getText().toString());
		assertEquals("2", app.getAreaid());
	}
}
