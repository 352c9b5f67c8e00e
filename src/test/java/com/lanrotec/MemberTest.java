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


/** Jobs 18-19: member lists (today / all, refresh, load more) and member details. */
public class MemberTest extends AppTestBase {

	private MainActivity membersTab(String coid) {
		loggedIn(coid, "12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_tab_address).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static long requests(String part) {
		return server.requests().stream().filter(r -> r.contains(part)).count();
	}

	@Test
	public void todayAndAllMembersWithRefreshAndLoadMore() throws Exception {
		MainActivity main = membersTab("8");
		ListView today = main.findViewById(R.id.t_list);
		waitFor(() -> rows(today, R.id.m_name).size() == 10);
		assertEquals("member11", rows(today, R.id.m_name).get(0));
		assertEquals(1, requests("getCnesUserList/coid/8/page/1/showNumber/10/dtime/1 "));
		today.setSelection(10);
		waitFor(() -> rows(today, R.id.m_name).size() == 12);
		assertEquals(12, new HashSet<>(rows(today, R.id.m_name)).size());
		assertEquals(1, requests("page/2/showNumber/10/dtime/1 "));
		today.scrollListBy(-10000);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		today.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		today.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		waitForToast("没有更多数据!!!");
		assertEquals(1, requests("page/3/showNumber/10/dtime/1 "));

		main.findViewById(R.id.m_leftTextView).performClick();
		ListView all = main.findViewById(R.id.m_list);
		waitFor(() -> rows(all, R.id.m_name).size() == 10);
		assertEquals(View.GONE, today.getVisibility());
		assertEquals(1, requests("coid/8/page/0/showNumber/10 "));
		all.setSelection(10);
		waitFor(() -> rows(all, R.id.m_name).size() == 15);
		assertEquals(15, new HashSet<>(rows(all, R.id.m_name)).size());
		assertEquals("member14", rows(all, R.id.m_name).get(14));
		all.setSelection(15);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, requests("page/2/showNumber/10 "));

		main.findViewById(R.id.m_rightTextView).performClick();
		waitFor(() -> rows(today, R.id.m_name).size() == 10 && today.getVisibility() == View.VISIBLE);
	}

	@Test
	public void emptyShortOrFailedMemberListsShowTheirState() throws Exception {
		MainActivity empty = membersTab("9");
		waitFor(() -> empty.findViewById(R.id.nullText).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.t_list).getVisibility());
		// All members: a first page under 10 ends paging; a recycled row of a member without an
		// avatar shows no picture.
		empty.findViewById(R.id.m_leftTextView).performClick();
		ListView all = empty.findViewById(R.id.m_list);
		waitFor(() -> rows(all, R.id.m_name).size() == 3);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("guest02", "guest01", "guest00"), rows(all, R.id.m_name));
		View withAvatar = row(all, 1);
		waitFor(() -> ((ImageView) withAvatar.findViewById(R.id.m_Image)).getDrawable() != null);
		assertNull(((ImageView) all.getAdapter().getView(2, withAvatar, all).findViewById(R.id.m_Image)).getDrawable());
		membersTab("77");
		waitForToast("数据获取失败!!!");
	}

	@Test
	public void tappingTheNthMemberShowsItsDetails() throws Exception {
		MainActivity main = membersTab("8");
		ListView today = main.findViewById(R.id.t_list);
		waitFor(() -> rows(today, R.id.m_name).size() == 10);
		today.performItemClick(null, 3 + today.getHeaderViewsCount(), 0);
		Intent intent = nextStarted(main);
		assertEquals("508", intent.getStringExtra("uid"));
		server.requests().clear();
		MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.proBar).getVisibility() == View.GONE);
		View root = detail.getWindow().getDecorView();
		assertEquals("会员8 member08 m8@example.com 13900000008", text(root, R.id.nickName) + " "
				+ text(root, R.id.userName) + " " + text(root, R.id.email) + " " + text(root, R.id.phone));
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
		assertTrue(server.requests().isEmpty());
	}
}
