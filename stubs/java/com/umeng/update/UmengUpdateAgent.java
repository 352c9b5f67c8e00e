package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update-check SDK's UmengUpdateAgent (the SDK is not served by any registry).
 * There is no update service here, so a check always finds no update and shows nothing.
 */
public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		// No update service to ask: nothing newer is ever found.
	}
}
