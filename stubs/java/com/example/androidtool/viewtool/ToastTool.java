package com.example.androidtool.viewtool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the app's helper library (not served by any registry): a toast that is cancelled
 * after the given milliseconds.
 */
public class ToastTool {
	public static void setToatBytTime(Context context, String text, int ms) {
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, ms);
	}
}
