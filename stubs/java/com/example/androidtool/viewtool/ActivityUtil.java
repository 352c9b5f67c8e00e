package com.example.androidtool.viewtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app's helper library (com.example.androidtool, not served by any registry):
 * starts activities.
 */
public class ActivityUtil {
	public static void jumpActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void jumpActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
