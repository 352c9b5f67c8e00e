package com.lanrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.lanrotec.yishang.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeAndLoginTest extends AppTestBase {

	@Test
	public void launcherFadesInForTwoSecondsThenOpensLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanrotec.yishangApp");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		assertEquals(WelActivity.class, launcher);
		long start = SystemClock.uptimeMillis();
		Activity wel = Robolectric.buildActivity(launcher, launch).create().get();
		assertEquals(null, nextStarted(wel));
		waitFor(() -> wel.isFinishing());
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertEquals(LoginActivity.class.getName(), nextStarted(wel).getComponent().getClassName());
	}
}
