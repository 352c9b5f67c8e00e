package com.example.androidtool.viewtool;

import android.app.Activity;

/** Stand-in for the app's helper library (not served by any registry): the screen's width in px. */
public class Resolution {
	public static int getwidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
