/*
 * Base for the Robolectric tests. Before each test it reads backend-test-data.json; the first time
 * it starts BackendServer on a free port and publishes its address in the yishang.server property.
 * Later runs only reseed the server, or restart it if a test stopped it. It then clears the
 * request log, resets the app's static state and drops every shared Volley queue, so each test
 * starts from the same data. Helpers drive the main looper, read list rows and count threads.
 */
package com.lanrotec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.android.volley.RequestQueue;
import com.example.androidtool.viewtool.ImageLoaderTool;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.VolleyTool;
import com.lanrotec.order.PullableListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend stand-in once on 127.0.0.1, points ContextUrl at it and reseeds it per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;
	/** The test data, as the backend was last seeded with it. */
	protected static String data;
	/**
	 * Remembered from the first start so serverUp can bind the same address that yishang.server
	 * already names.
	 */
	private static int port;
	/**
	 * True between serverDown and the next serverUp; startBackend checks it so a test that left
	 * the server stopped does not break the next one.
	 */
	private static boolean down;

	@Before
	public void startBackend() throws Exception {
		try (InputStream in = AppTestBase.class.getResourceAsStream("/backend-test-data.json")) {
			data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		if (server == null) {
			// Port 0 lets the server choose; the chosen port is read back from baseUrl.
			server = new BackendServer(0, data);
			System.setProperty("yishang.server", server.baseUrl());
			port = java.net.URI.create(server.baseUrl()).getPort();
		} else if (down) {
			serverUp();
		} else {
			server.load(data);
		}
		server.requests().clear();
		MyAppliction.csid = null;
		MyAppliction.coid = null;
		MyAppliction.list_roomtype = new ArrayList<>();
		// These statics outlive a test in the shared JVM, so each goes back to its starting value.
		PullableListView.hasMoreData = true;
		// Each test is a new process: requests left in flight by the last test would hold back
		// identical ones in a shared queue.
		for (Class<?> owner : new Class<?>[] { MyAppliction.class, VolleyTool.class, ImageLoaderTool.class }) {
			// Every static RequestQueue field in the three classes is stopped and set to null, so
			// the next getRequestQueue call builds a new queue.
			for (Field field : owner.getDeclaredFields()) {
				if (field.getType() == RequestQueue.class) {
					field.setAccessible(true);
					if (field.get(null) != null) {
						((RequestQueue) field.get(null)).stop();
					}
					field.set(null, null);
				}
			}
		}
	}

	/** Stops the backend: requests then fail as with no network, until serverUp or the next test. */
	protected static void serverDown() {
		server.stop();
		down = true;
	}

	/** Starts the backend again on the same address, with the test data. */
	protected static void serverUp() throws Exception {
		server = new BackendServer(port, data);
		down = false;
	}

	/** Stores the company as LoginActivity does after a successful login. */
	protected void loggedIn(String coid, String csid) {
		SPUtils.put(RuntimeEnvironment.getApplication(), "userName", "demo");
		SPUtils.put(RuntimeEnvironment.getApplication(), "coid", coid);
		SPUtils.put(RuntimeEnvironment.getApplication(), "csid", csid);
		// Both the stored preferences and the statics are set, since app code reads csid from
		// either place.
		MyAppliction.coid = coid;
		MyAppliction.csid = csid;
	}

	/** Runs the main looper until the condition holds (replies come from the server's threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds of idling then sleeping 25 ms, about five seconds plus the idling time,
		// before the test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not met in time; server saw " + server.requests());
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static View row(ListView list, int position) {
		// A fresh row each call, built with no view to recycle; tests pass a view in themselves to
		// check recycled rows.
		return list.getAdapter().getView(position, null, list);
	}

	/** Each data row's texts of the given views, joined by a space (header views left out). */
	protected static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<>();
		// The adapter's positions include header views, so starting at getHeaderViewsCount skips
		// them; a list with no adapter gives an empty result.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				sb.append(text(row(list, i), id)).append(' ');
			}
			rows.add(sb.toString().trim());
		}
		return rows;
	}

	protected static long liveThreads(java.util.function.Predicate<Thread> which) {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && which.test(t)).count();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
