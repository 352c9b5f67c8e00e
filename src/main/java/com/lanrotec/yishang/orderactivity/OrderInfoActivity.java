/*
 * Verifies an order for the current store. onCreate picks an order number, initView binds the
 * widgets, and initData sends a GET that combines the saved "coid" with that number. The reply
 * reaches handler on the main thread. On success it fills the oList ListView with OrderBean rows
 * through an OrderAdpater; on failure it shows nullText. The order number comes from the JPush
 * notification extra when that extra is present, and otherwise from the "orderId" extra.
 */
package com.lanrotec.yishang.orderactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.ToastTool;
import com.example.androidtool.viewtool.VolleyTool;
import com.lanrotec.ContextUrl;
import com.lanrotec.bean.OrderBean;
import com.lanrotec.yishang.adpater.OrderAdpater;
import com.lanrotec.yishangApp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends Activity implements OnClickListener {

	private TextView ccenterText;
	private ImageView back_btn;
	private ListView list;
	private OrderAdpater adpater;
	private ProgressBar pro;
	private TextView nullText;
	private List<OrderBean> beans;

	/**
	 * Code 1 carries the response body in obj, and code -1 means the request failed; both codes
	 * hide the progress bar.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				nullText.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				String resultStr = (String) msg.obj;
				if (!StrUtil.isEmpty(resultStr)) {
					// The literal "null" and an empty body both count as no data: a toast shows
					// and the list keeps its previous adapter.
					if (resultStr.equals("null")) {
						ToastTool.setToatBytTime(OrderInfoActivity.this,
								"没有任何数据!!!", 500);
					} else {
						beans = JSON.parseObject(resultStr,
								new TypeReference<List<OrderBean>>() {
								});
						adpater = new OrderAdpater(OrderInfoActivity.this,
								beans);
						list.setAdapter(adpater);
						adpater.notifyDataSetChanged();
					}

				} else {
					ToastTool.setToatBytTime(OrderInfoActivity.this,
							"没有任何数据!!!", 500);
				}
				break;
			case -1:
				// Only the failure path shows nullText; an empty result still leaves the list
				// visible.
				list.setVisibility(View.GONE);
				pro.setVisibility(View.GONE);
				nullText.setVisibility(View.VISIBLE);
				ToastTool
						.setToatBytTime(OrderInfoActivity.this, "数据获取失败!!!", 500);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderinfo);
		// coid defaults to "" when nothing was saved at login, which leaves an empty segment in
		// the request URL.
		String coid = (String) SPUtils.get(this, "coid", "");
		String orderId = getIntent().getExtras().getString("orderId");
		String ex = getIntent().getExtras().getString("cn.jpush.android.EXTRA");
		// The notification extra is a JSON object whose "key" field is the order number. If it
		// fails to parse, the stack trace is printed and neither initView nor initData runs.
		if (!StrUtil.isEmpty(ex)) {
			try {
				JSONObject jsonObj = new JSONObject(ex);
				String value = jsonObj.getString("key");
				initView();
				initData(coid, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			initView();
			initData(coid, orderId);
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		ccenterText = (TextView) findViewById(R.id.ccenterText);
		nullText = (TextView) findViewById(R.id.nullText);
		ccenterText.setText("订单验证");
		back_btn = (ImageView) findViewById(R.id.back);
		back_btn.setVisibility(View.GONE);
		back_btn.setOnClickListener(this);

		list = (ListView) findViewById(R.id.oList);
		pro = (ProgressBar) findViewById(R.id.pro);
	}

	private void initData(String coid, String orderNum) {
		pro.setVisibility(View.VISIBLE);
		// For example, coid "7" and order "A1" give OrderVerifyList + "coid/7/userData/A1".
		VolleyTool.doGet(this,
				ContextUrl.OrderVerifyList + "coid/" + coid + "/userData/"
						+ orderNum, handler, 1, -1);

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	public void cc(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
