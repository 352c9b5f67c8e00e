/*
 * Starts the manifest's launcher Activity in Robolectric and runs the main looper until that
 * Activity finishes. It then builds whatever Activity was started next and prints every visible
 * TextView under its window. Nothing is asserted; the output is for a person to read.
 */
package com.lanrotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in Robolectric, its host (README: start the app): the manifest's LAUNCHER activity
 * comes up, hands on to the next screen after its fade, and that screen's texts are printed.
 * The server is the one -Dyishang.server names. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		// Asked from the package manager, so the launcher class is never named in code.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + screen.getClass().getName() + ", server " + ContextUrl.LoginUrl);
		// The loop has no time limit and ends only when the first screen is finishing.
		while (!screen.isFinishing()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Now showing " + screen.getClass().getName() + ":");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView tv = (TextView) view;
			// An empty text prints the hint instead, marked as such.
			System.out.println("  [" + view.getClass().getSimpleName() + "] "
					+ (tv.getText().length() > 0 ? tv.getText() : "(hint) " + tv.getHint()));
		}
		// Depth first in child order, so printed lines follow the layout's nesting.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
