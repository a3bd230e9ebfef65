/*
 * Robolectric tests that drive the app's tool screens (calendar, gift book, wedding cards, budget,
 * events, contacts and the province picker) by tapping and typing, then check the screen text and
 * the records in the server store behind AppTest. Each test opens a screen with start(), follows
 * each started intent with next(), and waits on asynchronous loads with waitFor or settle before
 * it asserts. A screen opened for a result only answers its caller when returnTo replays that
 * result, so every finish-and-return step is written out by hand. The static helpers find views by
 * id or by shown text, build adapter rows and count list items without headers.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.calendar.CalendarAty;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.CardTemplate;
import com.norvonia.tyywedding.model.ClanderInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.ui.ActiveActivity;
import com.norvonia.tyywedding.ui.AddContactActivity;
import com.norvonia.tyywedding.adapter.WeddingCardAdapter;
import com.norvonia.tyywedding.ui.AddLijinActivity;
import com.norvonia.tyywedding.ui.CardCreateActivity;
import com.norvonia.tyywedding.ui.CardPhotoEditActivity;
import com.norvonia.tyywedding.ui.ContactActivity;
import com.norvonia.tyywedding.ui.HomePageZiZhuActivity;
import com.norvonia.tyywedding.ui.LiJinBookActivity;
import com.norvonia.tyywedding.ui.MyToolsTextActivity;
import com.norvonia.tyywedding.ui.ProductCompereActivity;
import com.norvonia.tyywedding.ui.ShengActivity;
import com.norvonia.tyywedding.ui.WeddingBudgetActivity;
import com.norvonia.tyywedding.ui.WeddingCardActivity;
import com.norvonia.tyywedding.ui.WeddingInfoEditActivity;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * Relies on AppTest for start, next, type, text, waitFor, settle, loginDemo and server; mine()
 * reads only the records whose memberid is "1".
 */
public class ToolsTest extends AppTest {

	/** The view showing exactly that text (the buttons wired by android:onClick have no id). */
	private static View byText(View v, String text) {
		// The view is checked before its children, so the search is depth-first in child order and
		// the first match wins; Buttons extend TextView, so their labels are found too.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		// The loop condition also does the ViewGroup check, so a leaf view skips the loop and
		// falls through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void tap(Activity a, String text) {
		// If no view shows the text, byText gives null and the click throws a
		// NullPointerException, which fails the test at the tap itself.
		byText(a.getWindow().getDecorView(), text).performClick();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	private static void returnTo(Activity caller, Activity finished) {
		// The screen must already have finished. receiveResult then calls the caller's
		// onActivityResult with the code and data the screen set, and uses the screen's starting
		// intent to find the request code.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static String started(Activity a) {
		// This consumes the intent, so two calls in a row read two different starts. If nothing
		// was started, the null intent throws here.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Row view of an adapter, built the way its list builds it. */
	private static View row(AdapterView<?> list, int position) {
		// Because the convertView is null, the adapter inflates a fresh row and wires that row's
		// own click listeners. For a ListView with headers, getAdapter() is the wrapping adapter,
		// so positions count the header rows first.
		return ((ListAdapter) list.getAdapter()).getView(position, null, list);
	}

	/** Rows of a list less its headers and footers. */
	private static int items(AdapterView<?> list) {
		ListView l = (ListView) list;
		// getCount includes headers and footers. For example, one header and two data rows give 3
		// - 1 - 0 = 2. A GridView passed in fails this cast.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static GridView grid(Activity a) {
		// The pull-to-refresh widget wraps the real GridView, which holds the adapter and takes
		// the item clicks.
		return ((PullToRefreshGridView) a.findViewById(R.id.prod_gridview)).getRefreshableView();
	}

	private List<JSONObject> mine(String collection) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : server.store().all(collection)) {
			// memberid is compared as a string, so records without the field are left out; the
			// store's order is kept.
			if ("1".equals(o.getString("memberid"))) {
				l.add(o);
			}
		}
		return l;
	}

	@Test
	public void toolsPageOpensItsTools() throws Exception {
		final ViewpagerFrament main = start(ViewpagerFrament.class);
		tap(main, R.id.id_tab_bottom_zhushou);
		settle(200);
		AdapterView<?> tools = (AdapterView<?>) main.findViewById(R.id.tool_type);
		// The home page has cards of the same ids: these are the ones in the tools page's header.
		final View header = (View) tools.getParent();
		// The header card shows the calendar title only after the tool articles arrive, so this
		// wait marks the end of the load.
		waitFor("tool articles", () -> "婚礼日历".equals(((TextView) header.findViewById(R.id.right_name)).getText().toString()));
		// The clicks below use positions 1 to 4, and position 0 is never clicked.
		assertEquals(5, tools.getCount());
		// Logged out, the gift book and the cards ask for a login.
		Class<?>[] screens = {CalendarAty.class, LoginActivity.class, LoginActivity.class, WeddingBudgetActivity.class};
		for (int i = 1; i <= 4; i++) {
			tools.performItemClick(null, i, i);
			// started() pops one intent per click, so each check sees only the start caused by
			// that click.
			assertEquals(screens[i - 1].getName(), started(main));
		}
		loginDemo();
		tools.performItemClick(null, 2, 2);
		assertEquals(LiJinBookActivity.class.getName(), started(main));
		tools.performItemClick(null, 3, 3);
		assertEquals(WeddingCardActivity.class.getName(), started(main));
		header.findViewById(R.id.article_left_layout).performClick();
		assertEquals(ProductCompereActivity.class.getName(), started(main));
		// The list under the header: the tips topics, each opening its text.
		final ListView topics = (ListView) header.getParent();
		waitFor("topics", () -> items(topics) > 0);
		// The first data row comes after the header rows, so its index is the header count.
		row(topics, topics.getHeaderViewsCount()).findViewById(R.id.product).performClick();
		assertEquals(MyToolsTextActivity.class.getName(), started(main));
		header.findViewById(R.id.article_right_layout).performClick();
		// The events screen gets category "5", the same id that eventsListDetailAndEnrol passes
		// in.
		assertEquals("5", ((ActiveActivity) next(main)).getIntent().getStringExtra("catId"));
	}

	/** Picks an album photo for the pager's first shown page and saves it: the finished editor. */
	private static CardPhotoEditActivity savePhoto(Activity create, ViewPager pager) throws Exception {
		// The pager's first child is the first page it laid out.
		pager.getChildAt(0).performClick();
		CardPhotoEditActivity photo = (CardPhotoEditActivity) next(create);
		tap(photo, R.id.add_img);
		// The add button opens a popup window, and its album button starts the gallery pick read
		// on the next line.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.Button_upLoadPhoto_albums2).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivity();
		// This is set before the result is delivered, so the editor's handling of the picked file
		// sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = File.createTempFile("album", ".png");
		// A real 40x30 PNG file, so the editor has a decodable image to show and export.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		// The pick is answered the way a gallery would answer it: RESULT_OK with the file's Uri as
		// the data.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// add_layout turns invisible once the editor has taken the picture.
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.add_layout).getVisibility());
		tap(photo, R.id.submit);
		// Saving is asynchronous; the editor finishes only after the upload.
		waitFor("page saved", photo::isFinishing);
		return photo;
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The page the card screen's WebView loaded. */
	private static String shownPage(Activity detail) throws Exception {
		// The shadow WebView renders nothing and only records the URL, so the test fetches that
		// URL itself to read the HTML.
		return new String(fetch(shadowOf((WebView) detail.findViewById(R.id.webwiew)).getLastLoadedUrl()), "UTF-8");
	}

	/** 新建 -> 使用 on the template of that row -> a page's photo, the details and place -> 预览: checks the page it shows. */
	private void newCard(Activity cards, int template, String he, String she, int day) throws Exception {
		tap(cards, R.id.add);
		final Activity templates = next(cards);
		// The template grid holds two templates, and the template argument is a position in it.
		waitFor("templates", () -> grid(templates).getCount() == 2);
		CardTemplate t = (CardTemplate) grid(templates).getItemAtPosition(template);
		row(grid(templates), template).findViewById(R.id.preview).performClick();
		assertTrue(shownPage(next(templates)).contains("<img src=\"" + t.getImage() + "\">"));
		row(grid(templates), template).findViewById(R.id.use).performClick();
		final Activity create = next(templates);
		final ViewPager pager = (ViewPager) create.findViewById(R.id.card_iamge_viewpage);
		waitFor("pages", () -> pager.getChildCount() > 0);
		// A reload installs a new adapter, so the old one is kept and compared by identity below.
		final Object shown = pager.getAdapter();
		CardPhotoEditActivity photo = savePhoto(create, pager);
		returnTo(create, photo);
		waitFor("pages reloaded", () -> pager.getAdapter() != shown);

		tap(create, R.id.info_edit);
		final WeddingInfoEditActivity info = (WeddingInfoEditActivity) next(create);
		type(info, R.id.gentleman, he);
		type(info, R.id.lady, she);
		type(info, R.id.welecome, "欢迎光临");
		type(info, R.id.address, he + "的酒店");
		tap(info, R.id.weddingdate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May. The field shows the date without zero
		// padding, so day 2 gives "2025-5-2".
		picker.updateDate(2025, 4, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(0);
		assertEquals("2025-5-" + day, text(info, R.id.weddingdate));
		tap(info, R.id.location_layout);
		final BaiduMapActivity map = (BaiduMapActivity) next(info);
		EditText search = (EditText) map.findViewById(R.id.searchText);
		search.setText("钟楼");
		// The search runs from the keyboard's search action; the test taps no button.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final AdapterView<?> places = (AdapterView<?>) map.findViewById(R.id.poi_list);
		waitFor("places", () -> places.getCount() > 0);
		places.performItemClick(null, 0, 0);
		tap(map, "确定");
		returnTo(info, map);
		// The place picked on the map shows in u_name after its result comes back.
		assertEquals("钟楼", text(info, R.id.u_name));
		tap(info, R.id.save);
		waitFor("saved", info::isFinishing);
		assertEquals("保存成功", toast());

		returnTo(create, info);
		// After the details come back, the create screen shows a loading dialog; the preview is
		// tapped once that dialog is gone.
		waitFor("details loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		tap(create, R.id.preview);
		// peekNextStartedActivity leaves the intent in place, so next() below still finds the
		// preview screen.
		waitFor("preview", () -> shadowOf(create).peekNextStartedActivity() != null);
		Activity detail = next(create);
		assertEquals(t.getName(), text(detail, R.id.topbar_title));
		String html = shownPage(detail);
		// The page pads the day, so "0" + day only matches days 1 to 9; for example, 2 gives
		// 婚期：2025-05-02. The & between the names is HTML-escaped. Only the latitude at the start
		// of the position is checked.
		for (String shows : new String[] {he + " &amp; " + she, "欢迎光临", "婚期：2025-05-0" + day, "地址：" + he + "的酒店", "位置：34.2658,"}) {
			assertTrue(shows, html.contains(shows));
		}
		// The page's picture, in page order, is the file the editor uploaded.
		Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		// The loop calls find() once per page number, so for "pagenumber" "2" the matcher stops on
		// the second img. That is the edited page, because pages are numbered from 1.
		for (int i = Integer.parseInt(photo.getIntent().getStringExtra("pagenumber")); i > 0; i--) {
			assertTrue(img.find());
		}
		// The file the editor exported must match, byte for byte, what the page's picture URL
		// serves.
		assertArrayEquals(Files.readAllBytes(new File(photo.export_img_path).toPath()), fetch(img.group(1)));
	}

	@Test
	public void twoCardsFromTwoTemplatesEachShowTheirOwnPage() throws Exception {
		loginDemo();
		// The city the start picked, where the map searches.
		WeddingApplication.getInstance().setCurrentcity("西安");
		Activity cards = start(WeddingCardActivity.class);
		// Template 1 is used first and template 0 second, so both grid positions are covered.
		newCard(cards, 1, "张伟", "王芳", 2);
		// The seed's card was made from this template too: 使用 makes another card.
		newCard(cards, 0, "李强", "赵丽", 9);
		final Activity list = start(WeddingCardActivity.class);
		// A freshly started list must show the seeded card plus the two new ones.
		waitFor("cards", () -> grid(list).getCount() == 3);
		// The seeded card 1 still has its groom's name, so using its template made a new card and
		// left it alone.
		assertEquals("阿杰", server.store().find("weddingcards", "1").getString("gentleman"));
	}

	@Test
	public void cardPagesAndPhotos() throws Exception {
		loginDemo();
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), CardCreateActivity.class);
		edit.putExtra("productid", "1");
		// isEdit opens card 1 as an existing card, not as a new one.
		edit.putExtra("isEdit", true);
		final Activity create = start(CardCreateActivity.class, edit);
		final ViewPager pager = (ViewPager) create.findViewById(R.id.card_iamge_viewpage);
		waitFor("pages", () -> pager.getChildCount() > 0);
		CardPhotoEditActivity photo = savePhoto(create, pager);
		String number = photo.getIntent().getStringExtra("pagenumber");
		JSONObject page = null;
		for (JSONObject p : server.store().all("cardpages")) {
			// The loop keeps the last match. If none matches, page stays null and the next
			// assertion throws.
			if ("1".equals(p.getString("cardid")) && number.equals(p.getString("pagenumber"))) {
				page = p;
			}
		}
		assertArrayEquals(Files.readAllBytes(new File(photo.export_img_path).toPath()), server.store().uploaded(page.getString("pic")));

		tap(create, R.id.delete);
		Activity delete = next(create);
		GridView pages = (GridView) delete.findViewById(R.id.page_gridview);
		// The delete screen lists card 1's three seeded pages.
		assertEquals(3, pages.getCount());
		row(pages, 0).findViewById(R.id.card_del).performClick();
		waitFor("page deleted", () -> pages.getCount() == 2);
		// This counts pages across the whole store, so only card 1's remaining two should be left.
		assertEquals(2, server.store().all("cardpages").size());
		final Object shown = pager.getAdapter();
		tap(delete, R.id.submit);
		returnTo(create, delete);
		waitFor("pages reloaded", () -> pager.getAdapter() != shown);
	}

	@Test
	public void aCardOfTwoPagesTurnsToItsSecondPage() throws Exception {
		loginDemo();
		// Removing the first stored page leaves the card with two pages.
		server.store().list("cardpages").remove(0);
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), CardCreateActivity.class);
		edit.putExtra("productid", "1");
		final Activity create = start(CardCreateActivity.class, edit);
		final ViewPager pager = (ViewPager) create.findViewById(R.id.card_iamge_viewpage);
		waitFor("pages", () -> pager.getChildCount() > 0);
		// With smooth scrolling off, the page changes at once and settle(0) is enough before the
		// checks.
		pager.setCurrentItem(1, false);
		settle(0);
		assertEquals(1, pager.getCurrentItem());
		// With both pages in range of the pager's offscreen limit, both stay as children.
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void cardListViewAndDelete() throws Exception {
		// Cards are kept per member: another member has none.
		WeddingApplication.getInstance().setToken(server.store().login(server.store().all("members").get(1)));
		final Activity theirs = start(WeddingCardActivity.class);
		// The wait is for the loaded list, not for a count, so "empty" cannot be mistaken for "not
		// yet loaded".
		waitFor("their cards", () -> ((WeddingCardAdapter) grid(theirs).getAdapter()).getAdapterList() != null);
		assertEquals(0, grid(theirs).getCount());
		loginDemo();
		final Activity cards = start(WeddingCardActivity.class);
		waitFor("cards", () -> grid(cards).getCount() == 1);
		grid(cards).performItemClick(null, 0, 0);
		Activity detail = next(cards);
		assertEquals("浪漫花园", text(detail, R.id.topbar_title));
		// The detail WebView opens the show page for card id 1.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webwiew)).getLastLoadedUrl().endsWith("show.action?id=1"));
		row(grid(cards), 0).findViewById(R.id.card_del).performClick();
		waitFor("card deleted", () -> grid(cards).getCount() == 0);
		assertEquals("删除成功", toast());
		// The delete also reached the server: member "1" has no cards left.
		assertTrue(mine("weddingcards").isEmpty());
	}

	@Test
	public void repliesAndAGiftFromThem() throws Exception {
		loginDemo();
		final Activity cards = start(WeddingCardActivity.class);
		waitFor("cards", () -> grid(cards).getCount() == 1);
		row(grid(cards), 0).findViewById(R.id.join_member).performClick();
		final Activity replies = next(cards);
		waitFor("replies", () -> "共2人回复".equals(text(replies, R.id.feedback_count)));
		final AdapterView<?> list = (AdapterView<?>) replies.findViewById(R.id.data_list);
		list.performItemClick(null, 1, 1);
		Activity reply = next(replies);
		assertEquals("李娜", text(reply, R.id.joinname));
		assertEquals("祝百年好合", text(reply, R.id.comment));
		// 记礼金 on the replies screen opens the gift form, which is then filled with the replier's
		// name.
		tap(replies, "记礼金");
		Activity add = next(replies);
		type(add, R.id.lj_name, "李娜");
		type(add, R.id.lijin_money, "800");
		tap(add, "提交");
		waitFor("gift added", add::isFinishing);
		// Index 2 is this member's third gift, after the two seeded ones.
		assertEquals("800", mine("cashgifts").get(2).getString("money"));
		returnTo(replies, add);
		// After the reload the list still holds the same two replies.
		waitFor("replies reloaded", () -> items(list) == 2);
	}

	@Test
	public void giftBookTotalsAddEditDelete() throws Exception {
		loginDemo();
		final Activity book = start(LiJinBookActivity.class);
		waitFor("gifts", () -> text(book, R.id.lijin_count).equals("共收到2份礼金"));
		// The two seeded gifts add up to 1600.
		assertEquals("共计:1600元", text(book, R.id.gj_money));
		tap(book, "添加");
		Activity add = next(book);
		assertEquals("添加礼金账单", text(add, R.id.top_title));
		type(add, R.id.lj_name, "赵六");
		type(add, R.id.lijin_money, "288.5");
		tap(add, "提交");
		waitFor("added", add::isFinishing);
		assertEquals("添加成功！", toast());
		returnTo(book, add);
		// 1600 + 288.5 = 1888.5, so the total keeps the decimal amount.
		waitFor("totals", () -> text(book, R.id.gj_money).equals("共计:1888.5元"));
		assertEquals("共收到3份礼金", text(book, R.id.lijin_count));

		final AdapterView<?> list = (AdapterView<?>) book.findViewById(R.id.data_list);
		// Position 1 holds the gift just added, which the edit screen shows as 赵六.
		list.performItemClick(null, 1, 1);
		Activity edit = next(book);
		assertEquals("赵六", text(edit, R.id.lj_name));
		type(edit, R.id.lijin_money, "300");
		tap(edit, "提交");
		waitFor("changed", edit::isFinishing);
		returnTo(book, edit);
		// Changing 288.5 to 300 gives 1600 + 300 = 1900.
		waitFor("totals", () -> text(book, R.id.gj_money).equals("共计:1900元"));

		// A long click asks for confirmation in a dialog, and yes removes the gift, bringing the
		// total back to 1600.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("deleted", () -> text(book, R.id.gj_money).equals("共计:1600元"));
		assertEquals("共收到2份礼金", text(book, R.id.lijin_count));
		assertEquals(2, items(list));
	}

	@Test
	public void budgetFromAmountAndTables() throws Exception {
		final Activity budget = start(WeddingBudgetActivity.class);
		type(budget, R.id.money, "10000");
		tap(budget, R.id.submit);
		// 10000 itself is refused, so the amount must be strictly above 10000.
		assertEquals("请输入大于10000元的金额", toast());
		type(budget, R.id.money, "100000");
		type(budget, R.id.desktotal, "0");
		tap(budget, R.id.submit);
		// Zero tables is refused with its own message, checked only after the amount is valid.
		assertEquals("请输入大于1的桌数", toast());
		type(budget, R.id.desktotal, "10");
		tap(budget, R.id.submit);
		// With 100000 and 10 tables, the banquet gets 40000 (40%), which is 4000 per table.
		waitFor("budget", () -> text(budget, R.id.result).contains("婚宴：40000元（每桌4000元）"));
		// The wedding car gets 5000, which is 5% of 100000.
		assertTrue(text(budget, R.id.result).contains("婚车：5000元"));
	}

	@Test
	public void calendarShowsTheWeddingMonth() throws Exception {
		WeddingUserInfo user = new WeddingUserInfo();
		user.setWedding("2024-10-01");
		WeddingApplication.getInstance().setUserInfo(user);
		CalendarAty calendar = start(CalendarAty.class);
		assertEquals("婚期：2024-10-01", text(calendar, R.id.wedding_date));
		assertEquals("2024年10月", text(calendar, R.id.title));
		AdapterView<?> days = (AdapterView<?>) calendar.findViewById(R.id.calendar_grid);
		// 42 cells is six weeks of seven days.
		assertEquals(42, days.getCount());
		ClanderInfo first = (ClanderInfo) days.getItemAtPosition(0);
		// 1 October 2024 was a Tuesday and the grid starts on a Sunday, so cells 0 and 1 are 29
		// and 30 September. Month type 1 marks those cells from the month before.
		assertEquals("29", first.getDayNumber());
		assertEquals(1, first.getMonthType());
		// The wedding day, in cell 2, is the marked (good) day.
		assertTrue(((ClanderInfo) days.getItemAtPosition(2)).isGood());
		assertEquals("1", ((ClanderInfo) days.getItemAtPosition(2)).getDayNumber());
		tap(calendar, "下月");
		assertEquals("2024年11月", text(calendar, R.id.title));
		for (int i = 0; i < 42; i++) {
			// November holds no wedding day, so no cell is marked.
			assertFalse(((ClanderInfo) days.getItemAtPosition(i)).isGood());
		}
		for (int i = 0; i < 4; i++) {
			tap(calendar, "上月");
		}
		// Four steps back from November give October, September, August and then July.
		assertEquals("2024年7月", text(calendar, R.id.title));

		WeddingApplication.getInstance().setUserInfo(null);
		CalendarAty none = start(CalendarAty.class);
		assertEquals("未设置婚期", text(none, R.id.wedding_date));
		Calendar now = Calendar.getInstance();
		// With no user info, the calendar opens on the current month.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(none, R.id.title));
	}

	@Test
	public void eventsListDetailAndEnrol() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveActivity.class).putExtra("catId", "5");
		final Activity events = start(ActiveActivity.class, intent);
		final AdapterView<?> list = (AdapterView<?>) events.findViewById(R.id.data_list);
		// Category "5" has two events.
		waitFor("events", () -> items(list) == 2);
		row(list, 1).findViewById(R.id.image).performClick();
		Activity detail = next(events);
		assertEquals("吉日选择讲座", text(detail, R.id.title));

		final Activity zizhu = start(HomePageZiZhuActivity.class);
		final AdapterView<?> self = (AdapterView<?>) zizhu.findViewById(R.id.listview);
		waitFor("self-help events", () -> self.getCount() == 2);
		self.performItemClick(null, 0, 0);
		final Activity act = next(zizhu);
		waitFor("detail", () -> "新人自助婚礼活动".equals(text(act, R.id.name)));
		tap(act, R.id.signup);
		// Enrolling while logged out only shows a login prompt.
		assertEquals("请登录", toast());
		loginDemo();
		tap(act, R.id.signup);
		waitFor("enrolled", () -> "报名成功".equals(toast()));
		// The enrolment stores the logged-in member's mobile number.
		assertEquals("13800000000", server.store().all("enrolls").get(0).getString("mobile"));
		tap(act, R.id.signup);
		waitFor("enrolled once", () -> "您已报名该活动".equals(toast()));
		// A second enrolment is refused, and the store still holds only one record.
		assertEquals(1, server.store().all("enrolls").size());
	}

	/** The phone's address book, with one contact. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			// The values fill the first two requested columns in order, so the caller must ask for
			// exactly two columns, name first and then number; any other count makes addRow throw
			// IllegalArgumentException.
			c.addRow(new Object[] {"孙七", "13811112222"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes store nothing and report no rows changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsAddFromPhoneAndUpdate() throws Exception {
		loginDemo();
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		final Activity contacts = start(ContactActivity.class);
		final AdapterView<?> list = (AdapterView<?>) contacts.findViewById(R.id.contact_list);
		// The wait is for the adapter, because the empty list has no row count to wait for.
		waitFor("contacts", () -> list.getAdapter() != null);
		assertEquals(0, list.getCount());
		tap(contacts, "添加");
		Activity add = next(contacts);
		// daoru opens the phone-contact picker, whose picked row comes back to the form through
		// returnTo.
		tap(add, R.id.daoru);
		Activity phone = next(add);
		((AdapterView<?>) phone.findViewById(R.id.phone_contacts)).performItemClick(null, 0, 0);
		returnTo(add, phone);
		assertEquals("孙七", text(add, R.id.c_name));
		tap(add, "保存");
		waitFor("saved", add::isFinishing);
		returnTo(contacts, add);
		waitFor("listed", () -> list.getCount() == 1);
		assertEquals("13811112222", text(contacts, R.id.contact_phone));

		list.performItemClick(null, 0, 0);
		Activity update = next(contacts);
		assertEquals("修改联系人", text(update, R.id.title));
		type(update, R.id.c_phone, "13899990000");
		tap(update, "保存");
		waitFor("updated", update::isFinishing);
		assertEquals("13899990000", mine("receivers").get(0).getString("phone"));
		returnTo(contacts, update);
		// The row must be rebuilt before its phone field can be read; the null check keeps text()
		// from reading a missing view.
		waitFor("relisted", () -> list.findViewById(R.id.contact_phone) != null && "13899990000".equals(text(contacts, R.id.contact_phone)));
	}

	@Test
	public void provinceThenCity() throws Exception {
		Activity provinces = start(ShengActivity.class);
		AdapterView<?> list = (AdapterView<?>) provinces.findViewById(R.id.listview);
		// The province list has a single entry.
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		Activity cities = next(provinces);
		AdapterView<?> names = (AdapterView<?>) cities.findViewById(R.id.listview);
		assertEquals("{name=咸阳, id=2}", names.getItemAtPosition(1).toString());
		names.performItemClick(null, 1, 1);
		// Picking a city finishes the screen and stores the area id and name on the application.
		assertTrue(cities.isFinishing());
		assertEquals("2", WeddingApplication.getInstance().getAreaid());
		assertEquals("咸阳", WeddingApplication.getInstance().getAreaname());
	}

	@Test
	public void requiredFields() throws Exception {
		loginDemo();
		Activity info = start(WeddingInfoEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), WeddingInfoEditActivity.class).putExtra("productId", "1"));
		type(info, R.id.gentleman, "张伟");
		tap(info, R.id.save);
		// The groom alone is not enough; the form refuses with one message for all missing fields.
		assertEquals("请完善信息！", toast());

		Activity gift = start(AddLijinActivity.class);
		tap(gift, "提交");
		assertEquals("姓名不能为空！", toast());
		type(gift, R.id.lj_name, "赵六");
		tap(gift, "提交");
		assertEquals("金额不能为空！", toast());

		Activity contact = start(AddContactActivity.class);
		type(contact, R.id.c_name, "赵六");
		tap(contact, "保存");
		assertEquals("联系电话不能为空！", toast());
		// The name is cleared so that only the phone check passes, and the name message shows.
		type(contact, R.id.c_name, "");
		type(contact, R.id.c_phone, "13700000000");
		tap(contact, "保存");
		assertEquals("联系人姓名不能为空！", toast());
		// Lets any delayed work run before the check that none of the three forms finished.
		settle(300);
		assertFalse(info.isFinishing() || gift.isFinishing() || contact.isFinishing());
		// No refused gift reached the store: this member still has only the two seeded gifts.
		assertEquals(2, mine("cashgifts").size());
	}
}
