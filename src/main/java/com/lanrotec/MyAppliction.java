/*
 * Keeps process-wide state in static fields: the ids csid and coid, the table types, and one
 * Volley request queue that every screen reaches through getRequestQueue.
 */
package com.lanrotec;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanrotec.bean.Roomtype;
import com.lanrotec.bean.UserInfo;

import java.util.ArrayList;

public class MyAppliction extends Application {
	public static String csid;
	public static String coid;
	/**
	 * 桌位类型，排队页面加载后填入
	 */
	public static ArrayList<Roomtype> list_roomtype = new ArrayList<Roomtype>();
	private static RequestQueue requestQueue;
	private UserInfo userInfo;

	/**
	 * 全局共用一个请求队列
	 */
	public static RequestQueue getRequestQueue(Context context) {
		// Built on the first call from the application context, so the queue does not hold on to
		// the Activity that first asked for it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
