/*
 * Exercises the order screens against BackendServer. It covers search from the orders tab, the
 * verification list in OrderInfoActivity, verifying an order and the dish list in
 * OrderDetailActivity. It also covers OrderActivity's today and history lists: paging, pull to
 * refresh, and confirm or cancel. Company 8 holds ordinary orders and company 9 orders with
 * missing or broken fields; those rows are built by recycling a complete row, to show stale values
 * are cleared. loadWithoutOrders, serverDown and a direct HTTP call change server data mid-test to
 * reach failure paths.
 */
package com.lanrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrotec.order.OrderActivity;
import com.lanrotec.order.PullToRefreshView_all;
import com.lanrotec.yishang.MainActivity;
import com.lanrotec.yishang.orderactivity.OrderDetailActivity;
import com.lanrotec.yishang.orderactivity.OrderInfoActivity;
import com.lanrotec.yishangApp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** Find orders, verification list, verify, meal details, call, order centre, confirm. */
public class OrderTest extends AppTestBase {

	private OrderInfoActivity verifyList(String extraKey, String value) throws Exception {
		// orderId is always present; when extraKey is orderId it replaces the empty value,
		// otherwise the list opens with an empty orderId plus the other extra.
		Intent intent = new Intent().putExtra("orderId", "");
		intent.putExtra(extraKey, value);
		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
		// The pro progress bar going away marks the end of the list's load, whether it succeeded
		// or failed.
		waitFor(() -> info.findViewById(R.id.pro).getVisibility() == View.GONE);
		return info;
	}

	@Test
	public void ordersTabOpensTheVerificationListOrTheOrderCentre() {
		loggedIn("8", "12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// id_tab_frd is index 1 in MainActivity, so OrderFragment is the one shown.
		main.findViewById(R.id.id_tab_frd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.but_search).performClick();
		assertEquals("订单号或手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.orderText)).setText(" 13800000002 ");
		// The spaces typed around the number are trimmed before it goes into the orderId extra.
		main.findViewById(R.id.but_search).performClick();
		Intent found = nextStarted(main);
		assertEquals(OrderInfoActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("13800000002", found.getStringExtra("orderId"));
		main.findViewById(R.id.findMoreOrder).performClick();
		assertEquals(OrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void verificationListShowsEachOrderTypeAndCallsTheCustomer() throws Exception {
		loggedIn("8", "12");
		// One search per case: a discount order, a seat and meal order, a seat-only order and a
		// meal-only order. Each is listed alone, with its summary matched exactly, line breaks and
		// padding included.
		String[][] expected = {
				{ "20260001", "满100减11" },
				{ "13800000002", "订座:  人数:4人   时间:18:02\n点餐:  金钱:¥90.00   \n           数量:4" },
				{ "20260003", "订座:  人数:5人   时间:18:03" },
				{ "20260004", "点餐:  金钱:¥92.00   \n           数量:3" } };
		for (String[] order : expected) {
			OrderInfoActivity info = verifyList("orderId", order[0]);
			ListView list = info.findViewById(R.id.oList);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(order[1], text(row(list, 0), R.id.orderInfo));
		}
		OrderInfoActivity info = verifyList("orderId", "13800000002");
		View row = row(info.findViewById(R.id.oList), 0);
		// Phone, code, number and the not-yet-verified button label, read from the row of the seat
		// and meal order.
		assertEquals("13800000002 015838 1 现在验证", text(row, R.id.phoneNumber) + " " + text(row, R.id.code) + " "
				+ text(row, R.id.number) + " " + text(row, R.id.textBut));
		row.findViewById(R.id.callItem).performClick();
		Intent call = nextStarted(info);
		// The call button starts a direct ACTION_CALL to the order's phone, not a dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13800000002"), call.getData());
		// A recycled row shows no time for an order that has none.
		loggedIn("9", "13");
		ListView mixed = verifyList("orderId", "13800000060").findViewById(R.id.oList);
		// Item 3 is identified by its order number before its row is built from row 0's view.
		assertEquals("20260066", ((com.lanrotec.bean.OrderBean) mixed.getAdapter().getItem(3)).getOrderNumber());
		assertEquals("", text(mixed.getAdapter().getView(3, row(mixed, 0), mixed), R.id.time));
	}

	@Test
	public void verificationListFromAPushNoMatchOrAFailedCall() throws Exception {
		loggedIn("8", "12");
		// The push extra carries JSON whose key field names the order, which is found with orderId
		// left empty.
		OrderInfoActivity pushed = verifyList("cn.jpush.android.EXTRA", "{\"key\":\"20260003\"}");
		assertEquals("13800000003", text(row(pushed.findViewById(R.id.oList), 0), R.id.phoneNumber));
		verifyList("orderId", "19999999999");
		// A number matching no order gives the no-data toast.
		assertEquals("没有任何数据!!!", ShadowToast.getTextOfLatestToast());
		loggedIn("77", "12");
		OrderInfoActivity failed = verifyList("orderId", "20260003");
		assertEquals("数据获取失败!!!", ShadowToast.getTextOfLatestToast());
		// A failed load leaves nullText visible as well as showing the failure toast.
		assertEquals(View.VISIBLE, failed.findViewById(R.id.nullText).getVisibility());
	}

	@Test
	public void verifyMarksTheOrderAndAnAlreadyVerifiedOneIsRefused() throws Exception {
		loggedIn("8", "12");
		OrderInfoActivity info = verifyList("orderId", "20260002");
		ListView list = info.findViewById(R.id.oList);
		// getChildAt(0) is the row the list laid out, so the label change is checked on the view
		// the app updates.
		list.getChildAt(0).findViewById(R.id.textBut).performClick();
		waitFor(() -> "已验证".equals(text(list.getChildAt(0), R.id.textBut)));
		assertEquals("1", server.order("20260002").getString("isVerify"));
		// Live Volley dispatcher threads now; the later check that this count does not grow shows
		// the refused verify started no new request queue.
		long dispatchers = volleyDispatchers();

		OrderInfoActivity other = verifyList("orderId", "20260004");
		View stale = row(other.findViewById(R.id.oList), 0);
		// The order is verified straight through the server's URL, so the row built before still
		// offers verification.
		try (InputStream in = new URL(server.baseUrl() + "thirdapi/appcnes.php/App/orderVerify/orderNumber/20260004").openStream()) {
			in.readAllBytes();
		}
		stale.findViewById(R.id.textBut).performClick();
		waitForToast("订单已验证!!!");
		assertTrue(volleyDispatchers() <= dispatchers);

		// A row reused for another order before the reply keeps that order's state.
		loggedIn("9", "13");
		ListView mixed = verifyList("orderId", "13800000060").findViewById(R.id.oList);
		View reused = row(mixed, 0);
		reused.findViewById(R.id.textBut).performClick();
		// The clicked view is handed to item 1 before the reply arrives.
		mixed.getAdapter().getView(1, reused, mixed);
		waitFor(() -> "1".equals(server.order("20260060").getString("isVerify")));
		waitForToast("验证成功!!!");
		assertEquals("现在验证", text(reused, R.id.textBut));
		// A fresh row 0 shows verified, so the result stayed with the order rather than with the
		// reused view.
		assertEquals("已验证", text(row(mixed, 0), R.id.textBut));
	}

	private static long volleyDispatchers() {
		return liveThreads(t -> t instanceof com.android.volley.NetworkDispatcher);
	}

	/** Reseeds the backend with the test data less every order. */
	private static void loadWithoutOrders() {
		JSONObject noOrders = JSON.parseObject(data);
		noOrders.put("orders", new JSONArray());
		server.load(noOrders.toJSONString());
	}

	@Test
	public void mealButtonListsTheOrdersDishes() throws Exception {
		loggedIn("8", "12");
		OrderInfoActivity info = verifyList("orderId", "20260002");
		row(info.findViewById(R.id.oList), 0).findViewById(R.id.butImage).performClick();
		Intent intent = nextStarted(info);
		// The intent the meal button started is used unchanged to build the details screen.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		ListView dishes = detail.findViewById(R.id.dList);
		assertEquals(2, dishes.getAdapter().getCount());
		// Price and count carry the ¥ and x prefixes that ReserveDinnerAdpater writes.
		assertEquals("宫保鸡丁 ¥38 x1", text(row(dishes, 0), R.id.name) + " " + text(row(dishes, 0), R.id.price) + " "
				+ text(row(dishes, 0), R.id.num));
		assertEquals("米饭 ¥2 x2", text(row(dishes, 1), R.id.name) + " " + text(row(dishes, 1), R.id.price) + " "
				+ text(row(dishes, 1), R.id.num));
		// A recycled meal row shows no meal button for a discount (4) or seat-only (2) order.
		loggedIn("9", "13");
		ListView mixed = verifyList("orderId", "13800000060").findViewById(R.id.oList);
		assertEquals(View.VISIBLE, row(mixed, 0).findViewById(R.id.butImage).getVisibility());
		for (int i = 1; i < 3; i++) {
			// Items 1 and 2 are built from row 0's view, whose meal button is visible.
			View recycled = mixed.getAdapter().getView(i, row(mixed, 0), mixed);
			assertEquals(View.GONE, recycled.findViewById(R.id.butImage).getVisibility());
		}
	}

	private OrderActivity orderCentre() throws Exception {
		loggedIn("8", "12");
		OrderActivity centre = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// An adapter on listview1 marks the arrival of the first today page.
		waitFor(() -> ((ListView) centre.findViewById(R.id.listview1)).getAdapter() != null);
		return centre;
	}

	@Test
	public void orderCentreListsTodayByPagesAndHistory() throws Exception {
		OrderActivity centre = orderCentre();
		ListView today = centre.findViewById(R.id.listview1);
		assertEquals(10, today.getAdapter().getCount());
		// Row 0 is the meal order later used for money, count, dishes and the call button.
		assertEquals("20260012", text(row(today, 0), R.id.tv_order_number_text));
		assertTrue(rows(today, R.id.tv_case).stream().allMatch(s -> s.equals("未使用") || s.equals("已使用")));
		assertEquals("已使用", text(row(today, 6), R.id.tv_case));
		View meal = row(today, 0);
		// Each dish is written as name*count followed by four spaces, the trailing ones included.
		assertEquals("¥100 2 宫保鸡丁*1    米饭*2    ", text(meal, R.id.tv_money_text) + " "
				+ text(meal, R.id.tv_count_text) + " " + text(meal, R.id.tv_order_dishes_text));
		// Row 0's view reused for the used order at position 6 must take the text colour used
		// orders get.
		View used = today.getAdapter().getView(6, row(today, 0), today);
		assertEquals(0xff666666, ((TextView) used.findViewById(R.id.order_dj_text)).getCurrentTextColor());
		meal.findViewById(R.id.onKeyCall).performClick();
		assertEquals(Uri.parse("tel:13800000012"), nextStarted(centre).getData());
		// Selecting the last of 10 rows loads the next page, which adds 2.
		today.setSelection(9);
		waitFor(() -> today.getAdapter().getCount() == 12);
		// The load-more request is found by its logged form; page=10 equals the rows already
		// shown.
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("orderList {coid=8, order=1, page=10}")));
		today.setSelection(11);
		// Reaching the end of the 12 rows gives the all-loaded toast.
		waitForToast("数据加载完毕！");

		centre.findViewById(R.id.lin_hs_order).performClick();
		ListView history = centre.findViewById(R.id.listview);
		waitFor(() -> history.getAdapter() != null && history.getVisibility() == View.VISIBLE);
		// History lists three orders, all marked expired.
		assertEquals(List.of("20260050", "20260051", "20260052"), rows(history, R.id.tv_order_number_text));
		assertEquals(List.of("已过期", "已过期", "已过期"), rows(history, R.id.tv_case));
		// History's end is reached too, so both tabs have run out before the switch back.
		history.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		// After both tabs reached their ends, the today tab shows no toast on the switch and
		// pages again, as does a second visit.
		ShadowToast.reset();
		centre.findViewById(R.id.lin_td_order).performClick();
		waitFor(() -> today.getAdapter().getCount() == 10);
		// No toast on the switch: having reached the end earlier does not make the reload report
		// it.
		assertNull(ShadowToast.getTextOfLatestToast());
		today.setSelection(9);
		waitFor(() -> today.getAdapter().getCount() == 12);
		ShadowToast.reset();
		today.setSelection(11);
		waitForToast("数据加载完毕！");
		// A new OrderActivity must page again even though an earlier one reached its end.
		ListView todayAgain = orderCentre().findViewById(R.id.listview1);
		todayAgain.setSelection(9);
		waitFor(() -> todayAgain.getAdapter().getCount() == 12);
	}

	@Test
	public void orderCentreShowsOrdersWithoutTimeOrWithBrokenDinnerData() throws Exception {
		loggedIn("9", "13");
		OrderActivity centre = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView today = centre.findViewById(R.id.listview1);
		waitFor(() -> today.getAdapter() != null);
		// Company 9's six orders are listed by descending order number.
		assertEquals(List.of("20260065", "20260064", "20260063", "20260062", "20260061", "20260060"),
				rows(today, R.id.tv_order_number_text));
		// No money, no dinner data, a dish list that is no list: the recycled meal row is emptied.
		View meal = row(today, 5);
		assertEquals("¥38", text(meal, R.id.tv_money_text));
		for (int i = 0; i < 3; i++) {
			// Each broken item reuses item 5's filled view, and all three texts must come out
			// empty.
			View broken = today.getAdapter().getView(i, meal, today);
			assertEquals("  ", text(broken, R.id.tv_money_text) + " " + text(broken, R.id.tv_count_text) + " "
					+ text(broken, R.id.tv_order_dishes_text));
		}
		centre.findViewById(R.id.lin_hs_order).performClick();
		ListView history = centre.findViewById(R.id.listview);
		waitFor(() -> history.getAdapter() != null);
		// Number and state are read per row and joined with a space.
		assertEquals(List.of("20260066 已过期", "20260067 已过期"), rows(history, R.id.tv_order_number_text, R.id.tv_case));
	}

	@Test
	public void emptyOrFailedOrderPagesEndTheLoading() throws Exception {
		OrderActivity centre = orderCentre();
		ListView today = centre.findViewById(R.id.listview1);
		// With every order removed from the server, the next page has none to return.
		loadWithoutOrders();
		today.setSelection(9);
		waitFor(() -> centre.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		// The empty page adds nothing and keeps the 10 rows already shown.
		assertEquals(10, today.getAdapter().getCount());
		centre.findViewById(R.id.lin_hs_order).performClick();
		// The history tab shows progressBar at once, before its reply arrives.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.progressBar).getVisibility());
		waitFor(() -> centre.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, centre.findViewById(R.id.progressBar).getVisibility());
		serverDown();
		centre.findViewById(R.id.lin_td_order).performClick();
		// With the server stopped, switching back to today ends in the failure toast and a hidden
		// progressBar.
		waitForToast("数据获取失败!!!");
		assertEquals(View.GONE, centre.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void pullToRefreshClosesAfterTwoSeconds() throws Exception {
		OrderActivity centre = orderCentre();
		PullToRefreshView_all refresh = centre.findViewById(R.id.RefreshView1);
		long t = SystemClock.uptimeMillis();
		// Down at y 20, then a move to 200, past the touch slop while the list is at its top, then
		// up at 400. The move makes PullToRefreshView_all take the gesture, and the up shows the
		// header.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		// The header is child 0, the view the constructor added first.
		View header = refresh.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		// Still shown at 1.9 seconds and gone by 2.1, so the close falls between those two points
		// after the pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(View.VISIBLE, header.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, header.getVisibility());
	}

	@Test
	public void confirmOrCancelAnOrderAndAFailedChange() throws Exception {
		OrderActivity centre = orderCentre();
		ListView today = centre.findViewById(R.id.listview1);
		// Each entry: the dialog item, the label the row must then show, and the operate value the
		// server must store.
		String[][] choices = { { "0", "已确认", "2" }, { "1", "已取消", "0" } };
		for (String[] choice : choices) {
			// Fetched anew each round; the same order is confirmed, then cancelled.
			View row = row(today, 1);
			assertEquals("20260011", text(row, R.id.tv_order_number_text));
			row.findViewById(R.id.yanzheng).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(dialog).clickOnItem(Integer.parseInt(choice[0]));
			// The label is awaited on the clicked view itself.
			waitFor(() -> choice[1].equals(text(row, R.id.yanzheng)));
			assertEquals(choice[2], server.order("20260011").getString("operate"));
		}
		// Two changes before either reply: each row gets its own choice.
		View seat = row(today, 1), meal = row(today, 2);
		seat.findViewById(R.id.yanzheng).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		meal.findViewById(R.id.yanzheng).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The test waits on the later change first; by then row 2's order stores operate 0 and its
		// label reads cancelled.
		waitFor(() -> "0".equals(server.order("20260010").getString("operate")) && "已取消".equals(text(meal, R.id.yanzheng)));
		assertEquals("已确认", text(seat, R.id.yanzheng));
		assertEquals("2", server.order("20260011").getString("operate"));
		// With no orders on the server the change fails: the failure toast appears and the row
		// keeps its confirmed label.
		loadWithoutOrders();
		View row = row(today, 1);
		row.findViewById(R.id.yanzheng).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast("修改失败");
		assertEquals("已确认", text(row, R.id.yanzheng));
	}
}
