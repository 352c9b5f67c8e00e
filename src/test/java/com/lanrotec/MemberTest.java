/*
 * Drives the members tab of MainActivity against BackendServer and checks what the lists show and
 * which requests the server logged. Each test logs in with a coid whose seeded data gives the case
 * it needs: full pages, a short or empty list, no members at all, or a failing load. serverDown
 * and serverUp cover lost connections. Paging is triggered by setSelection at a list's end,
 * refreshing by pull.
 */
package com.lanrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrotec.yishang.MainActivity;
import com.lanrotec.yishang.member.MemberDetailActivity;
import com.lanrotec.yishangApp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;


/** Member lists (today / all, refresh, load more) and member details. */
public class MemberTest extends AppTestBase {

	/**
	 * id_tab_address is index 2 in MainActivity, so it shows MemberFragment; the idle lets its
	 * views attach before callers look them up.
	 */
	private MainActivity membersTab(String coid) {
		loggedIn(coid, "12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_tab_address).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Counts logged requests containing the text. A trailing space in a pattern ends the path
	 * there, so page/2/showNumber/10 followed by a space matches the all-members request but not
	 * the today one, which goes on with /dtime/1.
	 */
	private static long requests(String part) {
		return server.requests().stream().filter(r -> r.contains(part)).count();
	}

	@Test
	public void todayAndAllMembersWithRefreshAndLoadMore() throws Exception {
		MainActivity main = membersTab("8");
		ListView today = main.findViewById(R.id.t_list);
		waitFor(() -> rows(today, R.id.m_name).size() == 10);
		assertEquals("member11", rows(today, R.id.m_name).get(0));
		// The today list asks for page 1 with dtime/1; the all list below starts at page 0 without
		// dtime.
		assertEquals(1, requests("getCnesUserList/coid/8/page/1/showNumber/10/dtime/1 "));
		today.setSelection(10);
		waitFor(() -> rows(today, R.id.m_name).size() == 12);
		// A set of names as large as the list shows the second page appended without repeating the
		// first.
		assertEquals(12, new HashSet<>(rows(today, R.id.m_name)).size());
		assertEquals(1, requests("page/2/showNumber/10/dtime/1 "));
		// With two pages loaded, a pull asks for the next page, 3, and ends with the no-more-data
		// toast.
		pull(today);
		waitForToast("没有更多数据!!!");
		assertEquals(1, requests("page/3/showNumber/10/dtime/1 "));

		main.findViewById(R.id.m_leftTextView).performClick();
		ListView all = main.findViewById(R.id.m_list);
		waitFor(() -> rows(all, R.id.m_name).size() == 10);
		// The left label switches to all members and hides the today list.
		assertEquals(View.GONE, today.getVisibility());
		assertEquals(1, requests("coid/8/page/0/showNumber/10 "));
		all.setSelection(10);
		waitFor(() -> rows(all, R.id.m_name).size() == 15);
		assertEquals(15, new HashSet<>(rows(all, R.id.m_name)).size());
		assertEquals("member14", rows(all, R.id.m_name).get(14));
		// Reaching the end of the short last page again must not ask for more: after a short wait
		// only one page/2 request is logged.
		all.setSelection(15);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, requests("page/2/showNumber/10 "));

		main.findViewById(R.id.m_rightTextView).performClick();
		// The right label brings the today list back with its 10 rows.
		waitFor(() -> rows(today, R.id.m_name).size() == 10 && today.getVisibility() == View.VISIBLE);
	}

	/** Pulls the list down from its top. */
	private static void pull(ListView list) {
		// Scrolls to the top first, then sends only a down at y 10 and an up at y 400 straight to
		// the list, with no move between.
		list.scrollListBy(-10000);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void emptyShortOrFailedMemberListsShowTheirState() throws Exception {
		// No member today: the server's data is null, on the first load and on the tab.
		MainActivity empty = membersTab("9");
		waitFor(() -> empty.findViewById(R.id.nullText).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.t_list).getVisibility());
		empty.findViewById(R.id.m_rightTextView).performClick();
		// A second tap on the today label leaves the empty list hidden.
		waitFor(() -> empty.findViewById(R.id.t_list).getVisibility() == View.GONE);
		// All members: a first page under 10 ends paging, and a refresh asks for the next page;
		// a recycled row of a member without an avatar or a name shows neither.
		empty.findViewById(R.id.m_leftTextView).performClick();
		ListView all = empty.findViewById(R.id.m_list);
		waitFor(() -> rows(all, R.id.m_name).size() == 3);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 has an empty name but, as the next lines show, an avatar.
		assertEquals(List.of("guest02", "", "guest00"), rows(all, R.id.m_name));
		View withAvatar = row(all, 1);
		// The avatar loads asynchronously, so the test waits for a drawable before recycling the
		// view.
		waitFor(() -> ((ImageView) withAvatar.findViewById(R.id.m_Image)).getDrawable() != null);
		View recycled = all.getAdapter().getView(2, withAvatar, all);
		assertNull(((ImageView) recycled.findViewById(R.id.m_Image)).getDrawable());
		assertEquals("", text(recycled, R.id.m_name));
		pull(all);
		waitForToast("没有更多数据!!!");
		assertEquals(1, requests("coid/9/page/2/showNumber/10 "));
		// The refresh adds nothing to the three rows already shown.
		assertEquals(3, rows(all, R.id.m_name).size());
		// A company without members: null for all members too.
		MainActivity none = membersTab("10");
		none.findViewById(R.id.m_leftTextView).performClick();
		waitFor(() -> none.findViewById(R.id.m_list).getVisibility() == View.GONE);
		// Company 77 makes the first load end in the failure toast.
		membersTab("77");
		waitForToast("数据获取失败!!!");
	}

	@Test
	public void refreshAfterFailedLoadsShowsTheMembers() throws Exception {
		// Stopped before the tab opens, so the first today load fails.
		serverDown();
		MainActivity main = membersTab("8");
		waitForToast("数据获取失败!!!");
		serverUp();
		ListView today = main.findViewById(R.id.t_list);
		// With the server back, a pull on the same list loads the ten rows.
		pull(today);
		waitFor(() -> rows(today, R.id.m_name).size() == 10);
		// The first load and the all-members tab fail, then a refresh of all members succeeds.
		serverDown();
		ShadowToast.reset();
		MainActivity second = membersTab("8");
		waitForToast("数据获取失败!!!");
		second.findViewById(R.id.m_leftTextView).performClick();
		// pBar going away marks that the failed all-members load has finished.
		waitFor(() -> second.findViewById(R.id.pBar).getVisibility() == View.GONE);
		serverUp();
		ListView all = second.findViewById(R.id.m_list);
		pull(all);
		waitFor(() -> rows(all, R.id.m_name).size() == 10);
	}

	@Test
	public void tappingTheNthMemberShowsItsDetails() throws Exception {
		MainActivity main = membersTab("8");
		ListView today = main.findViewById(R.id.t_list);
		waitFor(() -> rows(today, R.id.m_name).size() == 10);
		// Positions passed to performItemClick include header views, hence the offset; the fourth
		// member's uid comes out as 508.
		today.performItemClick(null, 3 + today.getHeaderViewsCount(), 0);
		Intent intent = nextStarted(main);
		assertEquals("508", intent.getStringExtra("uid"));
		// Cleared so the avatar request counted below comes from the details screen.
		server.requests().clear();
		MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.proBar).getVisibility() == View.GONE);
		View root = detail.getWindow().getDecorView();
		assertEquals("会员8 member08 m8@example.com 13900000008", text(root, R.id.nickName) + " "
				+ text(root, R.id.userName) + " " + text(root, R.id.email) + " " + text(root, R.id.phone));
		// Only the time of day is fixed; the date part is checked by its digit pattern.
		assertTrue(text(root, R.id.registerTime).matches("\\d{4}-\\d\\d-\\d\\d 10:00:08"));
		waitFor(() -> ((ImageView) detail.findViewById(R.id.headImg)).getDrawable() != null);
		assertTrue(requests("GET /avatar/8.png") >= 1);
	}

	@Test
	public void memberDetailsWithoutUidGiveItsToast() {
		server.requests().clear();
		MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class,
				new Intent().putExtra("uid", "")).setup().get();
		assertEquals("没有获取到该会员的UID!!!", ShadowToast.getTextOfLatestToast());
		// An empty request log shows the screen stopped before any network call.
		assertTrue(server.requests().isEmpty());
	}
}
