/*
 * Covers the app's entry path and main screen under Robolectric: the launcher activity, the login
 * screen with its checks and stored-login shortcut, the main screen's four tabs, the feedback form
 * and the hotline dialog. Each test sets a stored login or types one in, then drives views by
 * clicks. It then checks what was saved to shared preferences and the static coid and csid in
 * MyAppliction, which intents were started, and what the shared test server received. Replies
 * arrive off the main thread, so tests wait on toasts, finishing state or the server's logs before
 * asserting.
 */
package com.lanrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.androidtool.viewtool.SPUtils;
import com.lanrotec.yishang.FeedbackFragment;
import com.lanrotec.yishang.LineupFragment;
import com.lanrotec.yishang.MainActivity;
import com.lanrotec.yishang.MemberFragment;
import com.lanrotec.yishang.OrderFragment;
import com.lanrotec.yishang.user.LoginActivity;
import com.lanrotec.yishangApp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Welcome, log in, auto-login, the main screen's tabs, feedback, hotline. */
public class WelcomeAndLoginTest extends AppTestBase {

	@Test
	public void launcherFadesInForTwoSecondsThenOpensLogin() throws Exception {
		// The launcher is found from the package's launch intent rather than named directly, so
		// the manifest entry itself is what gets checked.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanrotec.yishangApp");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		assertEquals(WelActivity.class, launcher);
		long start = SystemClock.uptimeMillis();
		Activity wel = Robolectric.buildActivity(launcher, launch).create().get();
		// Nothing is started at creation; login opens only after the welcome screen finishes, at
		// least 2000 ms of uptime later.
		assertNull(nextStarted(wel));
		waitFor(() -> wel.isFinishing());
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertEquals(LoginActivity.class.getName(), nextStarted(wel).getComponent().getClassName());
	}

	/**
	 * Builds a fresh login screen, types both fields and presses login without waiting for the
	 * reply.
	 */
	private LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		return login;
	}

	@Test
	public void correctLoginStoresTheCompanyRegistersThePushIdAndOpensMain() throws Exception {
		LoginActivity login = login("demo", "123456");
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("demo", SPUtils.get(login, "userName", ""));
		// The password is not kept; only the user name and the coid and csid the server returned
		// are stored, and the ids also land in MyAppliction's statics.
		assertEquals("", SPUtils.get(login, "password", ""));
		assertEquals("8", SPUtils.get(login, "coid", ""));
		assertEquals("12", SPUtils.get(login, "csid", ""));
		assertEquals("8", MyAppliction.coid);
		assertEquals("12", MyAppliction.csid);
		waitFor(() -> server.pushIds().containsKey("8"));
		// After login the device's push registration id reaches the server, filed under coid 8.
		assertEquals(cn.jpush.android.api.JPushInterface.getRegistrationID(login), server.pushIds().get("8"));
		// A name and password with a space, slash, question mark and hash reach the server intact.
		SPUtils.put(login, "userName", "");
		LoginActivity special = login("店长 1", "a/b?c#d e");
		waitFor(() -> special.isFinishing());
		assertEquals("10", MyAppliction.coid);
	}

	@Test
	public void emptyFieldsAndAWrongPasswordDoNotLogIn() throws Exception {
		login("", "123456");
		assertEquals("用户名不能为空!!!", ShadowToast.getTextOfLatestToast());
		login("demo", "");
		assertEquals("密码不能为空!!!", ShadowToast.getTextOfLatestToast());
		// Empty fields are refused locally, before any request goes out.
		assertTrue(server.requests().isEmpty());
		LoginActivity wrong = login("demo", "000000");
		waitForToast("密码错误");
		// A wrong password keeps the screen open and stores no coid.
		assertFalse(wrong.isFinishing());
		assertEquals("", SPUtils.get(wrong, "coid", ""));
	}

	@Test
	public void savedUserLogsInAtOnce() {
		loggedIn("8", "12");
		// The statics are cleared so the check proves the login screen restores them from storage
		// while finishing during setup.
		MyAppliction.coid = null;
		MyAppliction.csid = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("8", MyAppliction.coid);
		assertEquals("12", MyAppliction.csid);
	}

	@Test
	public void tabsShowTheirFragmentsAndResultTwoReloadsTheQueue() throws Exception {
		loggedIn("8", "12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.id_tab_weixin, R.id.id_tab_frd, R.id.id_tab_address, R.id.id_tab_settings };
		int[] imgs = { R.id.id_tab_weixin_img, R.id.id_tab_frd_img, R.id.id_tab_address_img, R.id.id_tab_settings_img };
		int[] pressed = { R.drawable.tab_weixin_pressed, R.drawable.tab_find_frd_pressed,
				R.drawable.tab_address_pressed, R.drawable.tab_settings_pressed };
		Class<?>[] fragments = { LineupFragment.class, OrderFragment.class, MemberFragment.class, FeedbackFragment.class };
		assertTrue(main.findViewById(R.id.id_tab_weixin).isSelected());
		// Tabs are walked from last to first because the first tab starts selected and each click
		// must move the selection. After each click exactly one fragment is visible and its icon
		// shows the pressed image.
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			waitFor(() -> true);
			List<Fragment> added = visibleFragments(main);
			assertEquals(1, added.size());
			assertTrue(fragments[i].isInstance(added.get(0)));
			assertTrue(main.findViewById(tabs[i]).isSelected());
			assertEquals(pressed[i], shadowOf(((ImageButton) main.findViewById(imgs[i])).getDrawable()).getCreatedFromResId());
		}
		// The lineup tab loads the queue. The add button raises the overlay view, and result 2
		// from the started screen hides it and fetches the queue again.
		waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getQueue")));
		main.findViewById(R.id.add_paidui).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.view).getVisibility());
		server.requests().clear();
		shadowOf(main).receiveResult(nextStarted(main), 2, null);
		waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getQueue")));
		assertEquals(View.GONE, main.findViewById(R.id.view).getVisibility());
		assertTrue(visibleFragments(main).get(0) instanceof LineupFragment);
	}

	/**
	 * Reads MainActivity's private fragments array by reflection, skipping null entries, and keeps
	 * only the fragments currently visible.
	 */
	private static List<Fragment> visibleFragments(MainActivity main) throws Exception {
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField("fragments");
		f.setAccessible(true);
		List<Fragment> visible = new java.util.ArrayList<>();
		for (Fragment fragment : (Fragment[]) f.get(main)) {
			if (fragment != null && fragment.isVisible()) {
				visible.add(fragment);
			}
		}
		return visible;
	}

	private MainActivity feedbackTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_tab_settings).performClick();
		// Running the main looper lets the tab's fragment be attached before its views are looked
		// up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void feedbackIsCountedLimitedAndSent() throws Exception {
		loggedIn("8", "12");
		MainActivity main = feedbackTab();
		EditText text = main.findViewById(R.id.feedBackText);
		text.setText("菜很好吃 / 服务周到");
		// The counter shows the typed length over the 1000 limit: 4 + 3 + 4 characters make 11.
		assertEquals("11/1000", text(main.getWindow().getDecorView(), R.id.textNum));
		main.findViewById(R.id.butSubmit).performClick();
		waitForToast("反馈成功!!!");
		assertEquals("", text.getText().toString());
		assertEquals("菜很好吃 / 服务周到", server.feedback().get(0)[1]);
		text.setText(new String(new char[1000]).replace('\0', 'a'));
		text.setSelection(1000);
		// A character typed at the limit is refused, leaving 1000.
		text.getText().insert(1000, "b");
		assertEquals(1000, text.getText().length());
		assertEquals("1000/1000", text(main.getWindow().getDecorView(), R.id.textNum));
		// Text several characters past the limit, put in with the cursor left at the start, is
		// cut back to the limit.
		text.setSelection(0);
		// Replacing all 1000 characters with 1003 keeps only 1000.
		text.getText().replace(0, 1000, new String(new char[1000]).replace('\0', 'c') + "def");
		assertEquals(1000, text.getText().length());
		assertEquals("1000/1000", text(main.getWindow().getDecorView(), R.id.textNum));
	}

	@Test
	public void repliesAfterTheMainScreenClosedAreDropped() throws Exception {
		loggedIn("8", "12");
		// Holding the server's lock keeps it from answering until the screen has closed.
		synchronized (server) {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			controller.get().findViewById(R.id.id_tab_address).performClick();
			controller.get().findViewById(R.id.id_tab_settings).performClick();
			// Pending fragment transactions are run so the feedback field exists before it is
			// filled.
			controller.get().getSupportFragmentManager().executePendingTransactions();
			((EditText) controller.get().findViewById(R.id.feedBackText)).setText("好");
			controller.get().findViewById(R.id.butSubmit).performClick();
			// The screen is destroyed while its requests are still held up by the lock.
			controller.pause().stop().destroy();
		}
		// Once the lock is released, the server gets all three requests. The sleep and the looper
		// run then deliver their replies to the destroyed screen, which must not fail.
		waitFor(() -> server.feedback().size() == 1 && server.requests().stream().anyMatch(r -> r.contains("getQueue"))
				&& server.requests().stream().anyMatch(r -> r.contains("getCnesUserList")));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void emptyOrRefusedFeedbackGivesItsToast() throws Exception {
		// The server refuses feedback from coid 77.
		loggedIn("77", "12");
		MainActivity main = feedbackTab();
		main.findViewById(R.id.butSubmit).performClick();
		assertEquals("反馈内容不能为空!!!", ShadowToast.getTextOfLatestToast());
		// An empty form is refused with no addFeedback request.
		assertTrue(server.requests().stream().noneMatch(r -> r.contains("addFeedback")));
		((EditText) main.findViewById(R.id.feedBackText)).setText("好");
		main.findViewById(R.id.butSubmit).performClick();
		waitForToast("反馈失败!!!");
		assertTrue(server.feedback().isEmpty());
	}

	@Test
	public void hotlineListDialogStartsTheCall() {
		loggedIn("8", "12");
		MainActivity main = feedbackTab();
		main.findViewById(R.id.callLin).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists the hotline. Picking it places a call to the number with its dashes
		// removed, so 400-000-0000 becomes tel:4000000000.
		assertEquals("400-000-0000", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
	}
}
