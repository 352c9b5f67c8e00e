package com.example.androidtool.viewtool;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's helper library (not served by any registry): a GET whose JSON reply
 * {"status","data","msg"} goes to the handler. Status 1 sends okWhat with the "data" text ("" when
 * the reply has none, "null" for a JSON null); any other status sends failWhat with "msg", and a
 * network error or a reply that is not JSON sends failWhat with the error's text.
 */
public class VolleyTool {
	private static RequestQueue queue;

	public static void doGet(Context context, String url, final Handler handler, final int okWhat,
			final int failWhat) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject reply = new JSONObject(response);
					if (reply.optInt("status") == 1) {
						Object data = reply.opt("data");
						handler.obtainMessage(okWhat, data == null ? "" : data.toString()).sendToTarget();
					} else {
						handler.obtainMessage(failWhat, reply.optString("msg")).sendToTarget();
					}
				} catch (JSONException e) {
					handler.obtainMessage(failWhat, e.getMessage()).sendToTarget();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.obtainMessage(failWhat, String.valueOf(error.getMessage())).sendToTarget();
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		});
	}
}
