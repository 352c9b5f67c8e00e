/*
 * Both loaders share one lazily made Volley queue; the shape is applied only when the bitmap
 * arrives, and a failed load leaves the view unchanged.
 */
package com.example.androidtool.viewtool;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for the app's helper library (not served by any registry): loads an image from its
 * URL with Volley's ImageRequest and shows it with rounded corners (radius in px) or as a circle.
 */
public class ImageLoaderTool {
	private static RequestQueue queue;

	public static void loadImageWithAngle(String url, ImageView imageView, final int angle) {
		load(url, imageView, new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), angle);
			}
		});
	}

	public static void loadCircleImage(String url, ImageView imageView) {
		load(url, imageView, new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
	}

	private static void load(String url, final ImageView imageView, final ViewOutlineProvider shape) {
		if (queue == null) {
			queue = Volley.newRequestQueue(imageView.getContext().getApplicationContext());
		}
		queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
				imageView.setOutlineProvider(shape);
				imageView.setClipToOutline(true);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}));
	}
}
