/*
 * Drives the cart, order, payment, address, gift and consultation screens under Robolectric
 * against the test backend in `server`, and checks both what each screen shows and what ends up in
 * the store's tables (cart, orders, receivers, payments, consultations). Each test logs in first,
 * because `call` sends the token that login sets. It then seeds data, either by posting to the
 * backend with `call` or by editing store records in place. Next it starts a screen, clicks
 * through it, and waits for loads before asserting. Hand-offs between screens go through `next`
 * for started screens and `back` for results, and `back` only works once the finishing screen has
 * set its result.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.adapter.LiJiQiangGouAdapter;
import com.norvonia.tyywedding.model.HomeHotSeller;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.tool.GetTnTask;
import com.norvonia.tyywedding.ui.BespokeListActivity;
import com.norvonia.tyywedding.ui.HomePageGiftActivity;
import com.norvonia.tyywedding.ui.MyOrderActivity;
import com.norvonia.tyywedding.ui.MyOrderActivity2;
import com.norvonia.tyywedding.ui.NextWeekGiftDetil;
import com.norvonia.tyywedding.ui.OrderQueRenActivity;
import com.norvonia.tyywedding.ui.ReceiveListActivity;
import com.norvonia.tyywedding.ui.ReceiveListActivity2;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.ui.WeiXinPayExitActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import server.Store;

/**
 * Cart, orders, payment, receivers and gifts, consultation bookings, each from
 * the screen the user comes from.
 */
public class OrderTest extends AppTest {
	/**
	 * Set by login and sent as the token header on every call, so login has to run before call,
	 * cart or order.
	 */
	private String token;

	/** Logs the demo member in as a finished login leaves it (login info, user info, the token header). */
	private void login() {
		token = loginDemo().getToken();
		WeddingApplication.getInstance().setUserInfo(new WeddingUserInfo());
	}

	/** A call to the backend as the app makes it, with the member's token; the JSON answer. */
	private JSONObject call(String path, String... kv) throws Exception {
		// kv holds name and value pairs, so an odd count throws at kv[i + 1]. For example ("ids",
		// "1,2", "_quantity", "") becomes the body ids=1%2C2&_quantity=, with each value
		// URL-encoded and the names left as they are.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// The path is appended to the base address of the running store, so call only reaches the
		// backend while the server is up.
		HttpURLConnection c = (HttpURLConnection) new URL(server.store().base + path).openConnection();
		c.setRequestProperty("token", token);
		// Enabling output makes the request a POST that carries the form body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(b.toString().getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws on an error status here, so a request the backend rejects fails
		// the test instead of returning JSON.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0; ) {
			bo.write(n);
		}
		// The whole body is decoded as UTF-8 before parsing. Callers pick out res or status from
		// the result.
		return JSON.parseObject(bo.toString("UTF-8"));
	}

	/** Puts products in the cart. */
	private void cart(String... productIds) throws Exception {
		for (String id : productIds) {
			// Each id gets its own add request, so a repeated id adds to one line: ("29", "29",
			// "30") leaves two cart lines, the first with quantity 2.
			call("/app/member/cart/add.action", "productid", id);
		}
	}

	/** Orders products from the cart to the member's (first, or a new) receiver; res of the answer. */
	private JSONObject order(String... productIds) throws Exception {
		// The ids below come from every line in the store's cart, so lines added earlier are
		// settled together with these ones.
		cart(productIds);
		StringBuilder ids = new StringBuilder();
		for (JSONObject line : server.store().all("cart")) {
			ids.append(ids.length() == 0 ? "" : ",").append(line.getString("id"));
		}
		// The settle answer's res carries a token, and that token is passed on as carToken when
		// the order is created. An empty _quantity keeps the stored quantities.
		JSONObject settled = call("/app/member/order/settle.action", "ids", ids.toString(), "_quantity", "").getJSONObject("res");
		// A receiver is added only when none exists, so later calls reuse the first receiver.
		if (server.store().all("receivers").isEmpty()) {
			call("/app/member/receiver/save.action", "consignee", "小美", "phone", "13800000000", "address", "西安", "zipcode", "710061", "isDefault", "true");
		}
		return call("/app/member/order/create/do.action", "carToken", settled.getString("token"),
				"receiverId", server.store().all("receivers").get(0).getString("id")).getJSONObject("res");
	}

	/** The stored order of an sn. */
	private JSONObject stored(String sn) {
		// Linear search over the stored orders. A missing sn fails the test with an AssertionError
		// instead of returning null.
		for (JSONObject o : server.store().all("orders")) {
			if (o.getString("sn").equals(sn)) {
				return o;
			}
		}
		throw new AssertionError("no order " + sn);
	}

	/** The row of a list that shows the text, scrolled to. */
	private static View rowOf(ListView list, String text) throws Exception {
		// Each position is scrolled into view before it is checked, because a ListView only has
		// child views for the rows currently laid out. A row that still has no view is skipped.
		for (int p = 0; p < list.getCount(); p++) {
			View row = row(list, p);
			if (row != null && texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static View row(ListView list, int position) throws Exception {
		// The selection scrolls the position into view, and the settle lets the list lay it out.
		// The child index is then relative to the first visible position.
		list.setSelection(position);
		settle(50);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The cart lists the lines, the first selected; another is selected, one deleted, the rest settled, then all cleared. */
	@Test
	public void cartListsSelectsDeletesTotalsAndSettles() throws Exception {
		login();
		// Two of product 29 and one of 30 give two cart lines. The total of 198 is 2 × 99 for the
		// first line, which is the only one selected.
		cart("29", "29", "30");
		final ShoppingCarActivity car = start(ShoppingCarActivity.class);
		final ListView list = (ListView) car.findViewById(R.id.cartlist);
		waitFor("cart", () -> list.getAdapter().getCount() == 2);
		TextView total = (TextView) car.findViewById(R.id.total_price);
		// the first line is selected when the cart shows
		assertEquals("￥198.0", total.getText().toString());
		((CheckBox) row(list, 1).findViewById(R.id.check)).performClick();
		// Selecting the second line adds its 68: 198 + 68 = 266.
		assertEquals("￥266.0", total.getText().toString());
		row(list, 1).findViewById(R.id.delete_item).performClick();
		waitFor("delete", () -> list.getAdapter().getCount() == 1);
		// Deleting the selected second line takes its 68 back off the total and removes it from
		// the store as well.
		assertEquals("￥198.0", total.getText().toString());
		assertEquals(1, server.store().all("cart").size());
		car.findViewById(R.id.submit_order).performClick();
		waitFor("settle", () -> shadowOf(car).peekNextStartedActivity() != null);
		// Settling goes on to choosing a receiver.
		assertEquals(ReceiveListActivity.class.getName(), shadowOf(car).peekNextStartedActivity().getComponent().getClassName());
		car.findViewById(R.id.clear_all).performClick();
		// Clearing the cart asks for confirmation first; the yes button of that dialog does the
		// clearing.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("cleared", () -> list.getAdapter().getCount() == 0);
		assertTrue(server.store().all("cart").isEmpty());
	}

	/** A new member orders two sellers' lines: no address yet, so one is added on the way. */
	@Test
	public void orderWithNewAddressLeavesTheCart() throws Exception {
		login();
		cart("29", "31");
		final ShoppingCarActivity car = start(ShoppingCarActivity.class);
		final ListView list = (ListView) car.findViewById(R.id.cartlist);
		waitFor("cart", () -> list.getAdapter().getCount() == 2);
		((CheckBox) car.findViewById(R.id.check_all)).performClick();
		car.findViewById(R.id.submit_order).performClick();
		waitFor("settle", () -> shadowOf(car).peekNextStartedActivity() != null);
		final Activity receivers = next(car);
		// With no address stored, the receivers screen starts the add-address screen on its own.
		waitFor("no address", () -> shadowOf(receivers).peekNextStartedActivity() != null);
		final Activity add = next(receivers);
		((EditText) add.findViewById(R.id.consignee)).setText("小美");
		((EditText) add.findViewById(R.id.phone)).setText("13800000000");
		((EditText) add.findViewById(R.id.address)).setText("西安市雁塔区小寨路1号");
		((EditText) add.findViewById(R.id.zipCode)).setText("710061");
		((CheckBox) add.findViewById(R.id.isDefault)).setChecked(true);
		add.findViewById(R.id.save_receive).performClick();
		waitFor("saved", add::isFinishing);
		// The add screen's result goes back to the receivers screen, which then reloads and shows
		// the new address.
		back(add, receivers);
		final ListView addresses = (ListView) receivers.findViewById(R.id.data_list);
		waitFor("address", () -> addresses.getAdapter().getCount() == 1);
		// Picking the address finishes the receivers screen, and its result lets the cart start
		// the confirm screen.
		addresses.performItemClick(row(addresses, 0), 0, 0);
		back(receivers, car);
		final Activity confirm = next(car);
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("收货人：小美"));
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("￥3098.0"));
		confirm.findViewById(R.id.pay).performClick();
		waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		// Two products give two orders. Both are made from the cart, which is emptied, and the
		// first order uses the saved receiver.
		assertEquals(2, server.store().all("orders").size());
		assertEquals(0, server.store().all("cart").size());
		assertEquals(server.store().all("receivers").get(0).getString("id"), server.store().all("orders").get(0).getString("receiverId"));
	}

	/** Every address field is needed and the zip code has six characters; a listed address is edited. */
	@Test
	public void addressFieldsRequiredAndAddressEdited() throws Exception {
		login();
		ReceiveListActivity list = start(ReceiveListActivity.class);
		list.findViewById(R.id.add_receive).performClick();
		final Activity add = next(list);
		// With every field empty, saving is refused with a toast.
		add.findViewById(R.id.save_receive).performClick();
		assertEquals("请输入完整信息后提交", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.consignee)).setText("小美");
		((EditText) add.findViewById(R.id.phone)).setText("13800000000");
		((EditText) add.findViewById(R.id.address)).setText("西安市雁塔区");
		((EditText) add.findViewById(R.id.zipCode)).setText("71006");
		add.findViewById(R.id.save_receive).performClick();
		assertEquals("请输入6位邮编", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().all("receivers").isEmpty());
		((EditText) add.findViewById(R.id.zipCode)).setText("710061");
		add.findViewById(R.id.save_receive).performClick();
		waitFor("saved", add::isFinishing);

		// On the second receivers list, tapping a row opens the edit screen with the stored values
		// filled in.
		final Activity list2 = start(ReceiveListActivity2.class);
		final ListView addresses = (ListView) list2.findViewById(R.id.data_list);
		waitFor("address", () -> addresses.getAdapter().getCount() == 1);
		addresses.performItemClick(row(addresses, 0), 0, 0);
		final Activity edit = next(list2);
		assertEquals("修改收货地址", ((TextView) edit.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals("西安市雁塔区", ((EditText) edit.findViewById(R.id.address)).getText().toString());
		((EditText) edit.findViewById(R.id.address)).setText("西安市碑林区南大街1号");
		edit.findViewById(R.id.save_receive).performClick();
		waitFor("updated", edit::isFinishing);
		back(edit, list2);
		waitFor("shown", () -> texts(addresses).contains("西安市碑林区南大街1号"));
		// Saving the edit updates the one stored receiver; it does not add a second.
		assertEquals(1, server.store().all("receivers").size());
	}

	/** The total is quantity times price over the selected lines; settling keeps the quantities. */
	@Test
	public void cartTotalOfSelectedLines() throws Exception {
		login();
		cart("29", "29", "30");
		final ShoppingCarActivity car = start(ShoppingCarActivity.class);
		final ListView list = (ListView) car.findViewById(R.id.cartlist);
		waitFor("cart", () -> list.getAdapter().getCount() == 2);
		TextView total = (TextView) car.findViewById(R.id.total_price);
		// Raising the first line from 2 to 3 gives 3 × 99 = 297.
		row(list, 0).findViewById(R.id.jiudiancaidan_shuliang_jia).performClick();
		assertEquals("￥297.0", total.getText().toString());
		// Lowering the second line from 1 leaves it at 1, so a quantity does not go below one.
		row(list, 1).findViewById(R.id.jiudiancaidan_shuliang_jian).performClick();
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.jiudiancaidan_shuliang)).getText().toString());
		CheckBox all = (CheckBox) car.findViewById(R.id.check_all);
		// Select-all adds the second line: 297 + 68 = 365. A second click clears every selection,
		// and the total then shows 0.0 with no currency sign.
		all.performClick();
		assertEquals("￥365.0", total.getText().toString());
		all.performClick();
		assertEquals("0.0", total.getText().toString());
		car.findViewById(R.id.submit_order).performClick();
		// Submitting with no line selected only shows a toast and starts no screen.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		((CheckBox) row(list, 0).findViewById(R.id.check)).performClick();
		car.findViewById(R.id.submit_order).performClick();
		waitFor("settle", () -> shadowOf(car).peekNextStartedActivity() != null);
		// The quantity raised on screen is written to the store when the cart is settled.
		assertEquals(3, server.store().all("cart").get(0).getIntValue("quantity"));
	}

	/** A line is deleted above a selected one: the selected line is still the one settled. */
	@Test
	public void cartDeleteAboveASelectedLineSettlesIt() throws Exception {
		login();
		cart("29", "30");
		final ShoppingCarActivity car = start(ShoppingCarActivity.class);
		final ListView list = (ListView) car.findViewById(R.id.cartlist);
		waitFor("cart", () -> list.getAdapter().getCount() == 2);
		((CheckBox) row(list, 1).findViewById(R.id.check)).performClick();
		row(list, 0).findViewById(R.id.delete_item).performClick();
		waitFor("delete", () -> list.getAdapter().getCount() == 1);
		// Only product 30 is left, still selected, so the total is its 68.
		assertEquals("￥68.0", ((TextView) car.findViewById(R.id.total_price)).getText().toString());
		car.findViewById(R.id.submit_order).performClick();
		waitFor("settle", () -> shadowOf(car).peekNextStartedActivity() != null);
		assertEquals(ReceiveListActivity.class.getName(), shadowOf(car).peekNextStartedActivity().getComponent().getClassName());
	}

	/** From my orders, an order is paid by WeChat: the payment is recorded, the order stays unpaid. */
	@Test
	public void payOrderStaysUnpaid() throws Exception {
		login();
		String sn = order("30").getString("sn");
		// The balance passed in here is shown on the payment screen as 200.0, while the amount due
		// stays at the order's 68.0.
		Intent intent = new Intent(WeddingApplication.getInstance(), MyOrderActivity.class).putExtra("useBalance", "200.00");
		MyOrderActivity orders = start(MyOrderActivity.class, intent);
		final ListView list = (ListView) orders.findViewById(R.id.data_list);
		// The adapter count includes two extra rows besides the orders (five orders give seven in
		// actionsEachOrderStatusOffers), so more than two means at least one order is listed.
		waitFor("orders", () -> list.getAdapter().getCount() > 2);
		rowOf(list, "订单号：" + sn).findViewById(R.id.paybtn).performClick();
		final Activity pay = next(orders);
		assertTrue(texts(pay.getWindow().getDecorView()).contains("使用余额  200.0"));
		assertTrue(texts(pay.getWindow().getDecorView()).contains("应付：¥68.0"));
		((RadioButton) pay.findViewById(R.id.weixin)).setChecked(true);
		click(pay, "支付");
		waitFor("payment", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Activity confirm = next(pay);
		assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(Arrays.asList("微信支付", "68.00")));
		JSONObject payment = server.store().all("payments").get(0);
		// Starting a payment records it as unpaid and leaves the order's amountPaid at zero.
		assertEquals("unpaid", payment.getString("status"));
		assertEquals(0, stored(sn).getBigDecimal("amountPaid").signum());

		// the UnionPay number for the payment: given, and the payment is still unpaid
		new GetTnTask(payment.getString("sn"), "", confirm, new Dialog(confirm)).execute();
		waitFor("tn", () -> payment.getString("tn") != null);
		assertEquals("unpaid", payment.getString("status"));
		// Confirming finishes the confirm screen.
		click(confirm, "确认");
		assertTrue(confirm.isFinishing());
	}

	/** My orders: a payment finished after a load-more reloads the list with its orders. */
	@Test
	public void myOrdersStayAfterALoadMoreAndAPayment() throws Exception {
		login();
		String sn = order("30").getString("sn");
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent(WeddingApplication.getInstance(), MyOrderActivity.class));
		final ListView list = (ListView) orders.findViewById(R.id.data_list);
		// The wait is for the new order's number to appear, so the list has finished its first
		// load.
		waitFor("orders", () -> texts(list).contains("订单号：" + sn));
		int shown = list.getAdapter().getCount();
		// Loading more and the finish-payment broadcast each show a loading dialog, so each wait
		// lasts until that dialog is hidden.
		orders.onLoadMore();
		waitFor("more orders", () -> !ShadowDialog.getLatestDialog().isShowing());
		orders.sendBroadcast(new Intent(WeiXinPayExitActivity.FINISH_ACTIVITY));
		waitFor("reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		// The reload after payment replaces the rows instead of appending to the loaded pages, so
		// the count is the same as before the load-more.
		assertEquals(shown, list.getAdapter().getCount());
	}

	/** My orders: an unpaid order is cancelled (and leaves the list), a paid one received, then sent back; the older list deletes. */
	@Test
	public void myOrdersCancelConfirmSendBackDelete() throws Exception {
		login();
		String unpaid = order("30").getString("sn");
		JSONObject paid = stored(order("29").getString("sn"));
		// Setting amountPaid to the full amount directly in the store makes the second order paid,
		// which the list labels 待收货.
		paid.put("amountPaid", paid.getBigDecimal("amount"));
		Intent intent = new Intent(WeddingApplication.getInstance(), MyOrderActivity.class).putExtra("useBalance", "200.00");
		MyOrderActivity orders = start(MyOrderActivity.class, intent);
		final ListView list = (ListView) orders.findViewById(R.id.data_list);
		waitFor("orders", () -> texts(list).contains("待收货"));
		// Cancelling an unpaid order removes it from this list and sets its stored state to
		// cancelled.
		rowOf(list, "订单号：" + unpaid).findViewById(R.id.cancellbtn).performClick();
		waitFor("cancelled", () -> !texts(list).contains("订单号：" + unpaid));
		assertEquals("cancelled", stored(unpaid).getString("state"));
		// Confirming receipt turns the paid order to 已完成, and sending it back then turns it to 退货中
		// with the stored state returning.
		rowOf(list, "待收货").findViewById(R.id.goodconfirmbtn).performClick();
		waitFor("received", () -> texts(list).contains("已完成"));
		rowOf(list, "已完成").findViewById(R.id.sendbackbtn).performClick();
		waitFor("sent back", () -> texts(list).contains("退货中"));
		assertEquals("returning", paid.getString("state"));

		// The older list still shows the cancelled order. Deleting it from there removes it from
		// the store, leaving one order.
		MyOrderActivity2 older = start(MyOrderActivity2.class);
		final ListView list2 = (ListView) older.findViewById(R.id.orderlistview);
		waitFor("orders", () -> list2.getAdapter().getCount() == 2);
		rowOf(list2, "订单状态：取消").findViewById(R.id.deletebtn).performClick();
		waitFor("deleted", () -> list2.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().all("orders").size());
	}

	/** The older list, all selected, drops a cancelled order above an unpaid one: the new list starts unselected, its total at zero. */
	@Test
	public void myOrdersReloadedAfterADeleteStartUnselected() throws Exception {
		login();
		// The first order is cancelled directly in the store; the second, product 30, stays unpaid
		// at 68.
		stored(order("29").getString("sn")).put("state", "cancelled");
		order("30");
		final MyOrderActivity2 orders = start(MyOrderActivity2.class);
		final ListView list = (ListView) orders.findViewById(R.id.orderlistview);
		waitFor("orders", () -> list.getAdapter().getCount() == 2);
		((CheckBox) orders.findViewById(R.id.checkall)).performClick();
		// With both orders selected the total is 68.00, only the unpaid order's amount.
		assertEquals("¥68.00", orders.amount_p.getText().toString());
		rowOf(list, "订单状态：取消").findViewById(R.id.deletebtn).performClick();
		waitFor("deleted", () -> list.getAdapter().getCount() == 1);
		// After the delete the list reloads with nothing selected, so the total falls to 0.00.
		assertEquals("¥0.00", orders.amount_p.getText().toString());
	}

	/** Unpaid: cancel and pay; part paid: pay; paid: confirm receipt and send back; received: send back; sent back: none. */
	@Test
	public void actionsEachOrderStatusOffers() throws Exception {
		login();
		String[] sns = new String[5];
		for (int i = 0; i < sns.length; i++) {
			// Five orders of product 30 at 68 each, then edited into five states: unpaid, part
			// paid (10), paid, received and returning.
			sns[i] = order("30").getString("sn");
		}
		stored(sns[1]).put("amountPaid", 10);
		for (int i = 2; i < sns.length; i++) {
			stored(sns[i]).put("amountPaid", 68);
		}
		stored(sns[3]).put("state", "received");
		stored(sns[4]).put("state", "returning");
		Intent intent = new Intent(WeddingApplication.getInstance(), MyOrderActivity.class).putExtra("useBalance", "0");
		MyOrderActivity orders = start(MyOrderActivity.class, intent);
		final ListView list = (ListView) orders.findViewById(R.id.data_list);
		// Seven is the five orders plus the two extra rows the adapter counts.
		waitFor("orders", () -> list.getAdapter().getCount() == 7);
		// Each entry is the status label followed by the button labels in the order they appear
		// inside fukuan, matching sns by index.
		String[][] offered = {{"待付款", "取消订单", "付款"}, {"部分支付", "付款"}, {"待收货", "申请退货", "确认收货"}, {"已完成", "申请退货"}, {"退货中"}};
		for (int i = 0; i < sns.length; i++) {
			View row = rowOf(list, "订单号：" + sns[i]);
			List<String> shown = new ArrayList<String>();
			shown.add(((TextView) row.findViewById(R.id.paymentStatus)).getText().toString());
			shown.addAll(texts(row.findViewById(R.id.fukuan)));
			assertEquals(Arrays.asList(offered[i]), shown);
		}
	}

	/** The newer screens: confirm the cart's lines, then pay both orders together; they stay unpaid. */
	@Test
	public void newerScreensOrderAndPayTogether() throws Exception {
		login();
		// A receiver with no address, zip code or default flag is still enough for the confirm
		// screen to submit.
		call("/app/member/receiver/save.action", "consignee", "小美", "phone", "13800000000", "isDefault", "false");
		cart("29", "31");
		List<String> ids = new ArrayList<String>();
		for (JSONObject line : server.store().all("cart")) {
			ids.add(line.getString("id"));
		}
		// The whole settle answer, not only its res, is handed to the confirm screen as data,
		// together with the cart ids.
		JSONObject settled = call("/app/member/order/settle.action", "ids", String.join(",", ids), "_quantity", "1,1");
		Intent intent = new Intent(WeddingApplication.getInstance(), OrderQueRenActivity.class)
				.putExtra("data", settled.toJSONString()).putExtra("ids", String.join(",", ids));
		final Activity confirm = start(OrderQueRenActivity.class, intent);
		// Both lines at quantity 1: 99 + 2999 = 3098.00.
		assertEquals("3098.00", ((TextView) confirm.findViewById(R.id.amount_price)).getText().toString());
		click(confirm, "提交订单");
		waitFor("ordered", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		// Submitting creates the orders, empties the cart and opens the newer orders list.
		assertEquals(0, server.store().all("cart").size());
		final MyOrderActivity2 orders = (MyOrderActivity2) next(confirm);
		final ListView list = (ListView) orders.findViewById(R.id.orderlistview);
		waitFor("orders", () -> list.getAdapter().getCount() == 2);
		((CheckBox) orders.findViewById(R.id.checkall)).performClick();
		assertEquals("¥3098.00", orders.amount_p.getText().toString());
		click(orders, "去支付");
		waitFor("to pay", () -> shadowOf(orders).peekNextStartedActivity() != null);
		final Activity pay = next(orders);
		List<String> shown = texts(pay.getWindow().getDecorView());
		assertTrue(shown.contains("¥3098.00"));
		click(pay, "支付");
		waitFor("payment", () -> shadowOf(pay).peekNextStartedActivity() != null);
		// Although no payment method was picked, the payment screen that follows names Alipay and
		// shows the combined 3098.00.
		assertTrue(texts(next(pay).getWindow().getDecorView()).containsAll(Arrays.asList("支付宝", "3098.00")));
		for (JSONObject o : server.store().all("orders")) {
			// The pay screen lists every order number, and paying leaves each order with no amount
			// paid.
			assertTrue(shown.contains("订单编号：" + o.getString("sn")));
			assertEquals(0, o.getBigDecimal("amountPaid").signum());
		}
	}

	/** 提交订单 tells why no order is made: no receiver, or no network. */
	@Test
	public void orderSubmitProblemsAreShown() throws Exception {
		login();
		cart("29");
		String id = server.store().all("cart").get(0).getString("id");
		// The settle is made before any receiver exists, so submitting is refused with the
		// contact-details toast.
		Intent intent = new Intent(WeddingApplication.getInstance(), OrderQueRenActivity.class)
				.putExtra("data", call("/app/member/order/settle.action", "ids", id, "_quantity", "1").toJSONString()).putExtra("ids", id);
		click(start(OrderQueRenActivity.class, intent), "提交订单");
		waitFor("no receiver", () -> "完善联系人联系方式!".equals(ShadowToast.getTextOfLatestToast()));
		call("/app/member/receiver/save.action", "consignee", "小美", "phone", "13800000000", "isDefault", "false");
		// Settling again after saving a receiver gives the confirm screen data that includes the
		// receiver.
		intent.putExtra("data", call("/app/member/order/settle.action", "ids", id, "_quantity", "1").toJSONString());
		Activity confirm = start(OrderQueRenActivity.class, intent);
		// With the server stopped, the submit request fails and the network-error toast shows.
		server.stop();
		click(confirm, "提交订单");
		waitFor("no network", () -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The home page's flash sale "立即抢" puts the product in the cart and opens it; so does LiJiQiangGouAdapter's. */
	@Test
	public void flashSaleBuyIntoCart() throws Exception {
		login();
		final Activity main = start(ViewpagerFrament.class);
		final ListView list = (ListView) main.findViewById(R.id.anli_gridview);
		// The wait lasts until more than five rows are loaded, so the flash-sale row exists before
		// it is searched for.
		waitFor("flash sale", () -> list.getCount() > 5);
		rowOf(list, "浪漫西式婚礼策划").findViewById(R.id.lijiqianggou).performClick();
		waitFor("cart", () -> shadowOf(main).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the cart start off the queue, so the peek in the next wait
		// only sees the start made by the adapter's button.
		assertEquals(ShoppingCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		HomeHotSeller p = new HomeHotSeller();
		p.setId("3");
		// The adapter is built directly with one product whose id is "3", and its row is clicked
		// outside any list.
		View row = new LiJiQiangGouAdapter(main, Arrays.asList(p)).getView(0, null, list);
		row.findViewById(R.id.lijiqianggou).performClick();
		waitFor("cart", () -> shadowOf(main).peekNextStartedActivity() != null);
		// The home row added product 1 first and the adapter added product 3 second, each as its
		// own cart line.
		assertEquals(Arrays.asList("1", "3"), Arrays.asList(server.store().all("cart").get(0).getString("productid"), server.store().all("cart").get(1).getString("productid")));
	}

	/** This week's gift is taken once to a chosen address; its details, and next week's, open from the lists. */
	@Test
	public void freeGiftTakenOnce() throws Exception {
		login();
		call("/app/member/receiver/save.action", "consignee", "小美", "phone", "13800000000", "address", "西安", "zipcode", "710061", "isDefault", "true");
		// Type 0 lists this week's gifts; type 1 below lists next week's, on the same intent with
		// the extra overwritten.
		Intent intent = new Intent(WeddingApplication.getInstance(), HomePageGiftActivity.class).putExtra("type", 0);
		final HomePageGiftActivity gifts = start(HomePageGiftActivity.class, intent);
		final ListView list = (ListView) gifts.findViewById(R.id.listview);
		waitFor("gifts", () -> list.getAdapter().getCount() == 2);
		rowOf(list, "进口巧克力喜糖礼盒").findViewById(R.id.lijiqianggou).performClick();
		final Activity receivers = next(gifts);
		final ListView addresses = (ListView) receivers.findViewById(R.id.data_list);
		waitFor("address", () -> addresses.getAdapter().getCount() == 1);
		// The row's ok button picks the stored default receiver for the gift.
		row(addresses, 0).findViewById(R.id.ok).performClick();
		receivers.findViewById(R.id.add_receive).performClick();
		back(receivers, gifts);
		waitFor("taken", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject gift = server.store().all("orders").get(0);
		// A gift is stored as an order with a zero amount.
		assertEquals(0, gift.getBigDecimal("amount").signum());
		// Taking the same gift again for the same receiver is refused, and no second order is
		// stored.
		gifts.lingqu(gift.getString("receiverId"), "29");
		waitFor("once", () -> "您已领取过该礼品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store().all("orders").size());

		list.performItemClick(row(list, 0), 0, 0);
		final Activity detail = next(gifts);
		waitFor("detail", () -> "本周礼品".equals(((TextView) detail.findViewById(R.id.gift_title)).getText().toString()));
		final Activity next = start(HomePageGiftActivity.class, intent.putExtra("type", 1));
		final ListView nextList = (ListView) next.findViewById(R.id.listview);
		waitFor("next week", () -> texts(nextList).contains("详情"));
		nextList.performItemClick(row(nextList, 0), 0, 0);
		// In next week's list, a row opens NextWeekGiftDetil instead of the gift detail screen.
		assertTrue(next(next) instanceof NextWeekGiftDetil);
	}

	/** Two sellers are booked from the category page (one first refused without content), listed on 我的预约, one opened, one deleted. */
	@Test
	public void consultationsBookedListedOpenedAndDeleted() throws Exception {
		// Logs in through the real login screen, which has to finish for the booking form to be
		// filled from the member's details.
		assertTrue(AccountTest.login("13800000000", "123456").isFinishing());
		// The area is set before the category page starts, so the page loads the sellers of that
		// area.
		WeddingApplication.getInstance().setAreaid("1");
		WeddingApplication.getInstance().setAreaname("西安市");
		final Activity main = start(ViewpagerFrament.class);
		waitFor("category page", () -> texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("婚宴酒店", "咸阳大酒店")));
		Activity form = book(main, R.id.cat_service_1, "囍悦婚礼策划");
		// The form is filled with the logged-in member's name and phone.
		assertEquals(Arrays.asList("小美", "13800000000"), Arrays.asList(text(form, R.id._intendeduername), text(form, R.id.intendedutel)));
		form.findViewById(R.id.intenddate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, so month 4 is shown as 05 in the stored date
		// checked below.
		date.updateDate(2025, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
		// Submitting without content is refused, and the form stays open so send can fill it in.
		form.findViewById(R.id.bespocke).performClick();
		assertEquals("请输入预约内容", ShadowToast.getTextOfLatestToast());
		send(form, "中式婚礼，约50桌");
		// The second booking comes from another category. send picks a date for it because none is
		// set yet.
		send(book(main, R.id.cat_service_3, "光影婚礼摄像"), "双机位跟拍");
		assertEquals(2, server.store().all("consultations").size());

		View me = AccountTest.mePage();
		me.findViewById(R.id.bespoke).performClick();
		final Activity mine = next((Activity) me.getContext());
		final ListView list = (ListView) mine.findViewById(R.id.data_list);
		// Each booking row shows the seller's name and its category name.
		waitFor("bookings", () -> texts(list).containsAll(Arrays.asList("囍悦婚礼策划", "婚礼策划", "光影婚礼摄像", "婚礼摄像")));
		rowOf(list, "囍悦婚礼策划").findViewById(R.id.companylogo).performClick();
		final Activity detail = next(mine);
		waitFor("detail", () -> "中式婚礼，约50桌".equals(text(detail, R.id.content)));
		assertEquals(Arrays.asList("小美", "13800000000", "20250520", "预约地址"), Arrays.asList(text(detail, R.id._intendeduername),
				text(detail, R.id.intendedutel), text(detail, R.id.intenddate), text(detail, R.id.selectaddress)));
		// The detail screen reuses the form but hides the submit button and shows the stored
		// values.
		assertEquals(View.GONE, detail.findViewById(R.id.bespocke).getVisibility());
		ImageView delete = (ImageView) rowOf(list, "光影婚礼摄像").findViewById(R.id.delete);
		// The icon must have a drawable with a real width, not just a clickable view.
		assertTrue("the delete icon shows", delete.getDrawable() != null && delete.getDrawable().getIntrinsicWidth() > 0);
		delete.performClick();
		waitFor("deleted", () -> !texts(list).contains("光影婚礼摄像") && texts(list).contains("囍悦婚礼策划"));
		// The remaining booking is the first seller's, so the delete removed the right row.
		assertEquals("1", server.store().all("consultations").get(0).getString("companyid"));
		assertEquals(1, server.store().all("consultations").size());
	}

	/** From the category page: the category's sellers, the seller's detail, its 立即预约; the booking form. */
	private static Activity book(Activity main, int category, String seller) throws Exception {
		// A long settle lets the category page finish before its category button is clicked.
		settle(600);
		main.findViewById(category).performClick();
		final Activity sellers = next(main);
		final ListView list = (ListView) sellers.findViewById(R.id.czlistview);
		waitFor("sellers", () -> texts(list).contains(seller));
		rowOf(list, seller).performClick();
		final Activity detail = next(sellers);
		waitFor("seller", () -> texts(detail.getWindow().getDecorView()).contains(seller));
		detail.findViewById(R.id.bespoke).performClick();
		// The seller detail's 立即预约 starts the booking form, and book returns it.
		return next(detail);
	}

	/** Submits the form with the content (a date when none is picked yet) and waits for it to close. */
	private static void send(Activity form, String content) throws Exception {
		// A date is picked only when none is set yet, so a date chosen earlier is kept. The
		// positive button accepts the picker's current date.
		if (text(form, R.id.intenddate).isEmpty()) {
			form.findViewById(R.id.intenddate).performClick();
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle(50);
		}
		type(form, R.id.content, content);
		// waitFor lasts until the form finishes, which it does once the booking is accepted.
		form.findViewById(R.id.bespocke).performClick();
		waitFor("booked", form::isFinishing);
	}

	/** 我的预约 lists the member's bookings alone, ten a page and the rest on 查看更多; another's is not deleted. */
	@Test
	public void consultationsPagedAndKeptToTheirMember() throws Exception {
		login();
		Store st = server.store();
		// One booking belongs to another member (memberid 2); the twelve below belong to the
		// logged-in member.
		JSONObject other = st.add("consultations", Store.obj("memberid", "2", "companyid", "3", "companycategory", "3"));
		for (int i = 0; i < 12; i++) {
			st.add("consultations", Store.obj("memberid", "1", "companyid", "1", "companycategory", "1"));
		}
		final Activity mine = start(BespokeListActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.data_list);
		final HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The wrapped adapter counts only bookings, so 10 is the first page without the footer
		// row.
		waitFor("first page", () -> rows.getWrappedAdapter().getCount() == 10);
		((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
		// Twelve, not thirteen, so the other member's booking is never listed.
		waitFor("second page", () -> rows.getWrappedAdapter().getCount() == 12);
		// The delete answers with status "1" for another member's booking, yet the record stays in
		// the store.
		assertEquals("1", call("/app/consultation/delete.action", "id", other.getString("id")).getString("status"));
		assertTrue(st.all("consultations").contains(other));
	}

	/** Clicks the button with the label. */
	private static void click(Activity a, String label) throws Exception {
		// The search stops at the first matching button, depth first. It fails if none matches,
		// then settles so the click's effects can run.
		assertTrue("no button " + label, clickIn(a.getWindow().getDecorView(), label));
		settle(100);
	}

	private static boolean clickIn(View v, String label) {
		// RadioButton and CheckBox extend Button, so one of those with the same label would also
		// match.
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			// A matching button with no click listener returns false, so the search goes on to
			// later views.
			return v.performClick();
		}
		// The loop condition also checks for a ViewGroup, so a leaf view runs no iterations.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickIn(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void back(Activity from, Activity to) throws Exception {
		// The screen being left has to be finishing, or it has set no final result.
		assertTrue(from.isFinishing());
		// This takes the intent that `to` started for a result off its queue, so each back uses up
		// one such start. If `to` started nothing for a result, there is no intent to take and the
		// call fails.
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		// Delivers the finished screen's result code and intent to `to`, as if it had returned,
		// then settles so `to` can react.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle(100);
	}
}
