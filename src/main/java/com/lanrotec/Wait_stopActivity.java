/*
 * Confirms stopping the queue for one table type. Confirm posts csid and teamType to
 * ContextUrl.stopQueue on the shared Volley queue. Every way out goes through back(), which
 * returns result 2 and closes with the push_up_out animation: the reply, an error, the cancel
 * button and the back key.
 */
package com.lanrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.androidtool.viewtool.SPUtils;
import com.lanrotec.yishangApp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 停止排队：确认后结束该桌位类型的等待，返回2让详情页刷新
 */
public class Wait_stopActivity extends Activity implements OnClickListener {
	private String teamType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paidui_tingzhi);
		// Read once here; getParams reads this field later, when Volley builds the POST body.
		teamType = getIntent().getStringExtra("teamType");
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// Set up front so the caller gets 2 even if the screen ends without going through back().
		setResult(2);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			StringRequest request = new StringRequest(Method.POST, ContextUrl.stopQueue,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							back();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// An error closes the screen the same way: no message is shown and the
							// result is still 2.
							back();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String, String>();
					// csid comes from SPUtils rather than MyAppliction.csid, with an empty string
					// as the default passed to SPUtils.get.
					map.put("csid", (String) SPUtils.get(Wait_stopActivity.this, "csid", ""));
					map.put("teamType", teamType);
					return map;
				}
			};
			MyAppliction.getRequestQueue(this).add(request);
		} else {
			back();
		}
	}

	private void back() {
		setResult(2);
		finish();
		// Called after finish so this exit animation replaces the default one.
		overridePendingTransition(0, R.anim.push_up_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
