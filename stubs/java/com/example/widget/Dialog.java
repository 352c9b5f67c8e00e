package com.example.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the app's dialog widget (com.example.widget, not served by any registry): a list
 * dialog whose tapped item is handed to the listener.
 */
public class Dialog {
	public interface DialogItemClickListener {
		void confirm(String result);
	}

	public static void showListDialog(Context context, String title, final String[] items,
			final DialogItemClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm(items[which]);
					}
				}).show();
	}
}
