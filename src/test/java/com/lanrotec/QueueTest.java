/*
 * Drives the queue screens under Robolectric against the shared test server: the overview list on
 * the main screen, adding a ticket, calling next or calling again, the per-type details and
 * stopping a type. Tests log in with stored company ids, build activities, click their views and
 * wait for the asynchronous replies. They then check both what the screens show and what the
 * server recorded in its request log and ticket lists. Moving from one screen to the next means
 * taking the intent the previous activity started and building the next activity from it. Results
 * go back with code 2, which the calling screens answer by reloading the queue.
 */
package com.lanrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrotec.yishang.MainActivity;
import com.lanrotec.yishangApp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Queue overview, add a ticket, call next, call again, queue details, stop the queue. */
public class QueueTest extends AppTestBase {

	/**
	 * Logs in with coid 8 and csid 12 and opens the main screen. It returns only once the waiting
	 * list has an adapter, that is once the first queue reply has been shown.
	 */
	private MainActivity overview() throws Exception {
		loggedIn("8", "12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(main, R.id.listview_wait).getAdapter() != null);
		return main;
	}

	private static ListView list(android.app.Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static View chip(AddwaitupActivity add, int i) {
		return ((ViewGroup) add.findViewById(R.id.lin_flow)).getChildAt(i);
	}

	/**
	 * Reads the text last given to the most recent TextToSpeech instance, or null when none has
	 * been made yet, so waits can poll it before any announcement exists.
	 */
	private static String spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return tts == null ? null : shadowOf(tts).getLastSpokenText();
	}

	/**
	 * Announcements are checked against the sentence repeated three times back to back, since the
	 * last spoken text holds all three in one string.
	 */
	private static String thrice(String sentence) {
		return sentence + sentence + sentence;
	}

	/**
	 * Finds the status of the ticket with the given number in the server's list for that csid, or
	 * null when no ticket has that number. Status 1 marks a ticket that has been called past or
	 * ended, as the checks after call-next and stop show.
	 */
	private String status(String csid, String num) {
		for (JSONObject t : server.tickets(csid)) {
			if (t.getString("num").equals(num)) {
				return t.getString("status");
			}
		}
		return null;
	}

	@Test
	public void overviewShowsEachTableTypeWithItsCurrentNumberAndWaiting() throws Exception {
		MainActivity main = overview();
		// Each row is table type, current number and the count of tickets still open for that
		// type, the current one included. The heading total of 6 is 3 + 2 + 1.
		assertEquals(List.of("1-2人桌 A2 3人", "3-4人桌 B1 2人", "5-8人桌 C1 1人"),
				rows(list(main, R.id.listview_wait), R.id.teamType, R.id.num, R.id.waitpeople));
		assertEquals("6", text(main.getWindow().getDecorView(), R.id.tv_allwaitpeople));
		// The very first request must be the table-type settings for csid 12, ahead of the queue
		// itself.
		assertTrue(server.requests().get(0).contains("queueSettingList {csid=12}"));
		// A recycled row whose ticket's type has no table type shows no other row's name.
		MyAppliction.list_roomtype.removeIf(type -> type.getRoomkey().equals("C"));
		ListView list = list(main, R.id.listview_wait);
		// Row 0 is passed as the recycled view for position 2, so a stale name would read 1-2人桌
		// instead of the empty text.
		assertEquals("", text(list.getAdapter().getView(2, row(list, 0), list), R.id.teamType));
	}

	@Test
	public void tableTypesThatFailToLoadStopTheSpinnerWithAToast() throws Exception {
		// csid 99 gets a refusing reply, then a dead server gives a network error; either way the
		// spinner must end up hidden rather than left turning.
		loggedIn("8", "99");
		MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForToast("获取数据失败");
		assertEquals(View.GONE, refused.findViewById(R.id.progressBar).getVisibility());
		serverDown();
		loggedIn("8", "12");
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForToast("网络访问错误");
		assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void overviewWithNobodyQueuingGivesItsToast() throws Exception {
		// coid 9 with csid 13 has no tickets at all.
		loggedIn("9", "13");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast("当前没有用户在排队");
	}

	@Test
	public void addTicketFromTheQueueTab() throws Exception {
		MainActivity main = overview();
		main.findViewById(R.id.add_paidui).performClick();
		// The add button starts the add screen for a result. The test builds that screen from the
		// very same intent so the result can be fed back to the main screen later.
		Intent intent = nextStarted(main);
		AddwaitupActivity add = Robolectric.buildActivity(AddwaitupActivity.class, intent).setup().get();
		chip(add, 2).performClick();
		EditText people = add.findViewById(R.id.ed_renshu);
		people.setText("60");
		// Calling the focus listener directly acts as leaving the field; 60 is above the largest
		// party the screen accepts and is cut to 50.
		people.getOnFocusChangeListener().onFocusChange(people, false);
		assertEquals("50", people.getText().toString());
		((EditText) add.findViewById(R.id.ed_haoma)).setText("13900001111");
		add.findViewById(R.id.bt_add).performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Result code 2 is what the main screen takes as its cue to reload.
		assertEquals(2, shadowOf(add).getResultCode());
		// The server starts with eight tickets for csid 12, so the new one sits at index 8. It is
		// the third B ticket, with 50 diners, status 0 and the phone number.
		JSONObject ticket = server.tickets("12").get(8);
		assertEquals("B3 50 0 13900001111", ticket.getString("num") + " " + ticket.getString("number") + " "
				+ ticket.getString("status") + " " + ticket.getString("mobile"));
		shadowOf(main).receiveResult(intent, 2, null);
		// After the result, B's open count rises from 2 to 3 and the total from 6 to 7.
		waitFor(() -> rows(list(main, R.id.listview_wait), R.id.waitpeople).contains("3人")
				&& text(main.getWindow().getDecorView(), R.id.tv_allwaitpeople).equals("7"));
	}

	@Test
	public void addTicketFetchesTypesFirstAndRefusesEmptyOrFailedInput() throws Exception {
		loggedIn("8", "12");
		AddwaitupActivity add = Robolectric.buildActivity(AddwaitupActivity.class).setup().get();
		// Opened on its own, the add screen loads the table types itself; four chips is one more
		// than the overview's three rows.
		waitFor(() -> ((ViewGroup) add.findViewById(R.id.lin_flow)).getChildCount() == 4);
		assertEquals("5-8人桌", ((TextView) chip(add, 3)).getText().toString());
		add.findViewById(R.id.bt_add).performClick();
		// Party size is checked before table type, so the size toast comes first.
		assertEquals("人数不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.ed_renshu)).setText("4");
		add.findViewById(R.id.bt_add).performClick();
		assertEquals("业务类型不能为空", ShadowToast.getTextOfLatestToast());
		chip(add, 1).performClick();
		// Changing the stored login just before submitting must end in the failure toast, with no
		// ticket added under either csid.
		loggedIn("9", "13");
		add.findViewById(R.id.bt_add).performClick();
		waitForToast("添加失败");
		assertEquals(8, server.tickets("12").size());
		assertTrue(server.tickets("13").isEmpty());
	}

	@Test
	public void addTicketScreenSurvivesFailedTypesOtherKeysAndLongNumbers() throws Exception {
		loggedIn("8", "99");
		AddwaitupActivity refused = Robolectric.buildActivity(AddwaitupActivity.class).setup().get();
		waitForToast("获取数据失败");
		// The message view stays hidden when the types never arrive, whether they were refused or
		// the server was unreachable.
		assertFalse(refused.findViewById(R.id.msg).isShown());
		serverDown();
		loggedIn("8", "12");
		AddwaitupActivity add = Robolectric.buildActivity(AddwaitupActivity.class).setup().get();
		waitForToast("获取数据失败");
		assertFalse(add.findViewById(R.id.msg).isShown());
		// Keys other than back leave the screen open.
		add.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(add.isFinishing());
		EditText people = add.findViewById(R.id.ed_renshu);
		// A twelve-digit entry, too big for an int, is still cut to 50 instead of failing.
		people.setText("123456789012");
		people.getOnFocusChangeListener().onFocusChange(people, false);
		assertEquals("50", people.getText().toString());
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());
	}

	@Test
	public void callNextMovesTheLoggedInCompanysQueueAndAnnouncesTheNewNumber() throws Exception {
		MainActivity main = overview();
		// Row 0 is type A, whose current ticket is A2. Calling next sends nextId 3, ends A2 and
		// makes A3 current, leaving two open tickets.
		row(list(main, R.id.listview_wait), 0).findViewById(R.id.tv_next).performClick();
		waitFor(() -> thrice("有请、A3、用户就餐，谢谢等待！").equals(spoken()));
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("nextQueue {csid=12, nextId=3, teamType=A}")));
		assertEquals("1", status("12", "A2"));
		assertEquals("A3 2人", rows(list(main, R.id.listview_wait), R.id.num, R.id.waitpeople).get(0));
		// Type D, all ended, stands between A and B: B's row still calls B's own next ticket.
		row(list(main, R.id.listview_wait), 1).findViewById(R.id.tv_next).performClick();
		waitFor(() -> thrice("有请、B2、用户就餐，谢谢等待！").equals(spoken()));
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("nextQueue {csid=12, nextId=6, teamType=B}")));
	}

	@Test
	public void callAgainAnnouncesTheRowsCurrentNumber() throws Exception {
		MainActivity main = overview();
		row(list(main, R.id.listview_wait), 1).findViewById(R.id.tv_again).performClick();
		waitFor(() -> thrice("有请、 B1 、客户就餐，谢谢等待！").equals(spoken()));
	}

	/**
	 * Opens the details screen for overview row 0, table type A, from the intent the click
	 * started.
	 */
	private Waitup_detlisActivity details(MainActivity main) {
		row(list(main, R.id.listview_wait), 0).findViewById(R.id.tv_details).performClick();
		return Robolectric.buildActivity(Waitup_detlisActivity.class, nextStarted(main)).setup().get();
	}

	@Test
	public void detailsListTheTypesTicketsSwitchTabsAndCallTheNextWaiting() throws Exception {
		Waitup_detlisActivity details = details(overview());
		RadioGroup tabs = details.findViewById(R.id.parent);
		// Four tabs, one per table type, including the all-ended type D that has no overview row.
		assertEquals(4, tabs.getChildCount());
		assertEquals("1-2人桌", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		// The first row is a header. The waiting figure of 3 counts A2, A3 and A4, the same count
		// the overview shows for A.
		assertEquals(List.of("业务员 就餐人数 状态", "A1 1 已过期", "A2 2 当前叫号", "A3 2 等待中", "A4 1 等待中"),
				rows(list(details, R.id.listview), R.id.tv_bianhao, R.id.tv_renshu, R.id.tv_type));
		assertEquals("A2", text(details.getWindow().getDecorView(), R.id.now_num));
		assertEquals("3", text(details.getWindow().getDecorView(), R.id.wair_people));
		// Tab index 2 is B because type D sits second, between A and B.
		tabs.getChildAt(2).performClick();
		assertEquals(List.of("业务员 就餐人数 状态", "B1 3 当前叫号", "B2 4 等待中"),
				rows(list(details, R.id.listview), R.id.tv_bianhao, R.id.tv_renshu, R.id.tv_type));
		// Next from the details ends B1, makes B2 current and announces it, with the same nextId 6
		// the overview's B row sends.
		details.findViewById(R.id.lin_next).performClick();
		waitFor(() -> thrice("有请、B2、客户就餐，谢谢等待！").equals(spoken()));
		assertEquals("B2", text(details.getWindow().getDecorView(), R.id.now_num));
		assertEquals("1", status("12", "B1"));
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("nextQueue {csid=12, nextId=6, teamType=B}")));
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_time).startsWith("00:00:1"));
		// With the log cleared, a getQueue request seen after more than five seconds can only come
		// from the screen's own periodic reload.
		server.requests().clear();
		Thread.sleep(5200);
		waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getQueue {csid=12}")));
		// Back hands result 2 to the caller and closes the screen.
		details.findViewById(R.id.btn_back).performClick();
		assertEquals(2, shadowOf(details).getResultCode());
		assertTrue(details.isFinishing());
	}

	/**
	 * java.util.Timer names its thread Timer-N by default, so this counts live timers.
	 */
	private static long timerThreads() {
		return liveThreads(t -> t.getName().startsWith("Timer-"));
	}

	@Test
	public void leavingTheDetailsStopsTheirTimer() throws Exception {
		MainActivity main = overview();
		row(list(main, R.id.listview_wait), 0).findViewById(R.id.tv_details).performClick();
		long timers = timerThreads();
		ActivityController<Waitup_detlisActivity> details = Robolectric
				.buildActivity(Waitup_detlisActivity.class, nextStarted(main)).setup();
		// Opening details starts exactly one timer, and destroying the screen must end it again.
		assertEquals(timers + 1, timerThreads());
		details.get().findViewById(R.id.btn_back).performClick();
		details.pause().stop().destroy();
		waitFor(() -> timerThreads() <= timers);
	}

	@Test
	public void stopEndsTheTypesWaitingTicketsAndThenNobodyIsQueuing() throws Exception {
		Waitup_detlisActivity details = details(overview());
		details.findViewById(R.id.lin_stop).performClick();
		Intent intent = nextStarted(details);
		// The stop screen is told which type to stop, here A from the tab that was open.
		assertEquals("A", intent.getStringExtra("teamType"));
		Wait_stopActivity stop = Robolectric.buildActivity(Wait_stopActivity.class, intent).setup().get();
		stop.findViewById(R.id.confirm).performClick();
		waitFor(() -> stop.isFinishing());
		assertEquals(2, shadowOf(stop).getResultCode());
		// All four of type A's tickets now read 1, alongside the ticket that had already ended.
		// The three open B and C tickets stay 0.
		assertEquals(List.of("1", "1", "1", "1", "0", "0", "0", "1"),
				server.tickets("12").stream().map(t -> t.getString("status")).toList());
		// Handing back result 2 makes the details reload: every A row reads expired, with no
		// current number and nobody waiting.
		shadowOf(details).receiveResult(intent, 2, null);
		waitFor(() -> rows(list(details, R.id.listview), R.id.tv_type).equals(
				List.of("状态", "已过期", "已过期", "已过期", "已过期")));
		assertEquals("", text(details.getWindow().getDecorView(), R.id.now_num));
		assertEquals("0", text(details.getWindow().getDecorView(), R.id.wair_people));
		// B and C are stopped outside the screen, so every type has ended and the next reload must
		// report an empty queue.
		post("stopQueue", "csid=12&teamType=B");
		post("stopQueue", "csid=12&teamType=C");
		server.requests().clear();
		shadowOf(details).receiveResult(intent, 2, null);
		// Waits for the reload request, then gives the reply time to arrive and runs the main
		// looper so it is applied before the stop click.
		waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getQueue")));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		details.findViewById(R.id.lin_stop).performClick();
		// With nothing queued, the stop button only toasts and starts no screen.
		assertEquals("已经没有排队了", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(details));
	}

	/** Another device of the company stopping a queue. */
	private static void post(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "thirdapi/open-api.php/Queue/" + action)
				.openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Reading the reply holds the test until the server has handled the post.
		c.getInputStream().readAllBytes();
	}
}
