/*
 * Shows an order center with two tabs, each with its own pull list, adapter, page counter and
 * order list. The tab with order code 1 fills listview1 through Network_td_Order, and the tab with
 * order code 0 fills listview through Network_Order. Both methods post coid, page and order to the
 * same order list URL, parse the JSON data into Order objects and hand the result to the Handler
 * built in onCreate. Messages 1 and 3 set a fresh adapter and show that tab's list, while messages
 * 2 and 4 append to the adapter already set. The order field records the open tab, so a second
 * click on the same tab does not reload it.
 */
package com.lanrotec.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.ToastTool;
import com.lanrotec.ContextUrl;
import com.lanrotec.MyAppliction;
import com.lanrotec.bean.Order;
import com.lanrotec.yishangApp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心
 */
public class OrderActivity extends Activity {
	private ImageView back;
	/**
	 * listview belongs to the order-0 tab and listview1 to the order-1 tab; the Refresh views,
	 * lists, adapters and page counters with the same suffix follow the same split.
	 */
	private PullableListView listview, listview1;
	/**
	 * Each successful response replaces these lists with only that response's orders, so their
	 * size is the size of the last page fetched, not the total shown.
	 */
	private List<Order> list_Order = new ArrayList<Order>();
	private List<Order> list_Order1 = new ArrayList<Order>();
	private Oeder_Adapter adapter, adapter1;
	private TextView ccenterText, tv_td_order, tv_hs_order, tv_nodata;
	/**
	 * Page counters start at 1, are reset to 1 by a tab click and rise by one on each load-more
	 * request.
	 */
	private int hs_page = 1, td_page = 1;
	/**
	 * Starts at 1 because onCreate loads the order-1 tab first; this value is what getParams sends
	 * as order.
	 */
	private int order = 1;
	private LinearLayout lin_td_order, lin_hs_order;
	private RequestQueue reqque;
	private Handler handle;
	private PullToRefreshView_all RefreshView, RefreshView1;
	private View view_td, view_hs;
	private ProgressBar progressBar;
	/**
	 * Set by a tab click so the next response rebuilds the adapter through message 1 or 3 even
	 * when the page counter is above 1; cleared once that happens.
	 */
	private boolean hs_type = false;
	private boolean td_type = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws because the
		// content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);// activity_order
		reqque = MyAppliction.getRequestQueue(this);
		setview();
		System.out.println("--------------ceshi1");
		setlistener();
		progressBar.setVisibility(View.VISIBLE);
		PullableListView.hasMoreData = true;
		System.out.println("--------------ceshi2");
		// The first request uses page "1" and order "1", which matches the td tab that the click
		// handlers treat as order 1.
		Network_td_Order(td_page + "", order + "");
		System.out.println("--------------ceshi3");
		// handle is assigned after the first request is queued, and both response listeners post
		// to it, so it must be set before any response is handled.
		handle = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				List<Order> orders;
				switch (msg.what) {
				case 1:

					// Message 1 follows the first page of the order-0 tab and binds a new adapter
					// to the list just filled by the response.
					adapter = new Oeder_Adapter(OrderActivity.this,
							list_Order);
					listview.setAdapter(adapter);
					listview.finishLoading();
					progressBar.setVisibility(View.GONE);
					listview1.setVisibility(View.GONE);
					RefreshView1.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					RefreshView.setVisibility(View.VISIBLE);
					break;
				case 2:
					// Message 2 carries the parsed page, or an empty list when data was "null" or
					// "[]"; an empty list never touches adapter, so it may still be null here.
					orders = (List<Order>) msg.obj;
					for (Order o : orders) {
						adapter.addItem(o);
					}
					listview.finishLoading();
					progressBar.setVisibility(View.GONE);
					if (orders.size() == 0) {
						tv_nodata.setVisibility(View.VISIBLE);
						// hasMoreData is static, so it is shared by both lists; opening this screen
						// or a click on either tab sets it back to true.
						PullableListView.hasMoreData = false;
					} else {
						tv_nodata.setVisibility(View.GONE);
					}
					break;
				case 3:
					adapter1 = new Oeder_Adapter(OrderActivity.this,
							list_Order1);
					listview1.setAdapter(adapter1);
					listview1.finishLoading();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					RefreshView.setVisibility(View.GONE);
					listview1.setVisibility(View.VISIBLE);
					RefreshView1.setVisibility(View.VISIBLE);
					break;
				case 4:
					orders = (List<Order>) msg.obj;
					System.out.println("--------->" + orders);
					for (Order o : orders) {
						adapter1.addItem(o);
					}
					listview1.finishLoading();
					progressBar.setVisibility(View.GONE);
					// Both paths that send message 4 rebuild list_Order1 from the same items just
					// before, so this size matches that of orders.
					if (list_Order1.size() == 0) {

						tv_nodata.setVisibility(View.VISIBLE);
						PullableListView.hasMoreData = false;
					} else {
						tv_nodata.setVisibility(View.GONE);
					}

					break;

				}

			}
		};

	}

	private void setview() {
		ccenterText = (TextView) findViewById(R.id.ccenterText);
		ccenterText.setText("订单中心");
		back = (ImageView) findViewById(R.id.back);
		tv_td_order = (TextView) findViewById(R.id.tv_td_order);
		view_td = findViewById(R.id.view_td);
		tv_hs_order = (TextView) findViewById(R.id.tv_hs_order);
		view_hs = findViewById(R.id.view_hs);
		listview = (PullableListView) findViewById(R.id.listview);
		listview1 = (PullableListView) findViewById(R.id.listview1);
		RefreshView = (PullToRefreshView_all) findViewById(R.id.RefreshView);
		RefreshView1 = (PullToRefreshView_all) findViewById(R.id.RefreshView1);
		lin_td_order = (LinearLayout) findViewById(R.id.lin_td_order);
		lin_hs_order = (LinearLayout) findViewById(R.id.lin_hs_order);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
	}

	private void setlistener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// order is set to 0 before finish, the same as the back key handler does.
				order = 0;
				finish();
			}
		});
		lin_td_order.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tv_td_order.setTextColor(Color.parseColor("#6CB8F4"));
						tv_hs_order.setTextColor(Color.parseColor("#666666"));
						view_td.setBackgroundColor(Color.parseColor("#6CB8F4"));
						view_hs.setBackgroundColor(Color.parseColor("#ffffff"));
						PullableListView.hasMoreData = true;
						// Because order is 1 from onCreate, the first click on this tab does
						// nothing until the other tab has been opened.
						if (order != 1) {// 防止频繁点击相同的菜单重复加载数据
							listview.setVisibility(View.GONE);
							RefreshView.setVisibility(View.GONE);

							listview1.setVisibility(View.VISIBLE);
							RefreshView1.setVisibility(View.VISIBLE);
							order = 1;
							tv_nodata.setVisibility(View.GONE);
							// 第二次加载时，重新设置页数为1
							td_page = 1;
							// td_type forces the response to go through message 3, which builds a
							// new adapter instead of appending to the old one.
							td_type = true;
							progressBar.setVisibility(View.VISIBLE);
							Network_td_Order(td_page + "", order + "");
						}
					}
				});
		lin_hs_order.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tv_td_order.setTextColor(Color.parseColor("#666666"));
						tv_hs_order.setTextColor(Color.parseColor("#6CB8F4"));
						view_td.setBackgroundColor(Color.parseColor("#ffffff"));
						view_hs.setBackgroundColor(Color.parseColor("#6CB8F4"));
						PullableListView.hasMoreData = true;
						if (order != 0) {// 防止频繁点击相同的菜单重复加载数据

							listview.setVisibility(View.VISIBLE);
							RefreshView.setVisibility(View.VISIBLE);

							listview1.setVisibility(View.GONE);
							RefreshView1.setVisibility(View.GONE);

							order = 0;
							tv_nodata.setVisibility(View.GONE);
							// With hs_type set and hs_page reset to 1, the response goes through
							// message 1 and replaces the adapter.
							hs_type = true;
							// 第二次加载时，重新设置页数为1
							hs_page = 1;
							progressBar.setVisibility(View.VISIBLE);
							Network_Order(hs_page + "", order + "");
						}

					}
				});
		/**
		 * 设置加载更多监听
		 */
		listview.setOnLoadListener(new PullableListView.OnLoadListener() {
			@Override
			public void onLoad(PullableListView pullToRefreshView) {
				/**
				 * 当前数据条数是10的倍数时继续向服务器请求下一页，否则提示数据加载完毕
				 */
				if (list_Order.size() % 10 == 0) {
					// Worked example: with hs_page at 1 and ten orders, this posts page "10" and
					// then moves hs_page to 2; the next load posts "20". A size of 0 also counts
					// as a multiple of 10, so an empty list requests another page.
					Network_Order(hs_page * 10 + "", order + "");
					// hs_page is raised before the response arrives, so Network_Order sees it
					// above 1 and appends through message 2 unless hs_type is set.
					hs_page++;
				} else {
					PullableListView.hasMoreData = false;
					pullToRefreshView.finishLoading();
					Toast.makeText(OrderActivity.this, "数据加载完毕！", 200).show();
				}
			}
		});
		listview1.setOnLoadListener(new PullableListView.OnLoadListener() {
			@Override
			public void onLoad(PullableListView pullToRefreshView) {
				/**
				 * 当前数据条数是10的倍数时继续向服务器请求下一页，否则提示数据加载完毕
				 */
				if (list_Order1.size() % 10 == 0) {
					// Same as the other list: td_page 1 posts "10", then td_page becomes 2, and
					// the response is appended through message 4.
					Network_td_Order(td_page * 10 + "", order + "");
					td_page++;
				} else {
					PullableListView.hasMoreData = false;
					pullToRefreshView.finishLoading();
					Toast.makeText(OrderActivity.this, "数据加载完毕！", 200).show();
				}
			}
		});

		/**
		 * 设置刷新监听
		 */
		RefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView_all.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView_all view) {
						// Pulling the header reloads no data; it only ends the refresh animation
						// 2000 ms later from a new Handler on the main thread.
						new Handler() {
							public void handleMessage(Message msg) {
								RefreshView.onHeaderRefreshComplete();
							};
						}.sendEmptyMessageDelayed(0, 2000);
					}
				});
		RefreshView1
				.setOnHeaderRefreshListener(new PullToRefreshView_all.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView_all view) {
						new Handler() {
							public void handleMessage(Message msg) {
								RefreshView1.onHeaderRefreshComplete();
							};
						}.sendEmptyMessageDelayed(0, 2000);
					}
				});

	}

	/**
	 * Requests one page for the order-0 tab; page and order are the strings given here, and these
	 * parameters hide the order field inside the request.
	 */
	private void Network_Order(final String page, final String order) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				ContextUrl.OrderList, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							// The body is logged in two halves because logcat cuts off long single
							// entries.
							Log.i("response", response.substring(0,
									response.length() / 2));
							Log.i("response", response.substring(response
									.length() / 2));
							JSONObject jsonobj = new JSONObject(response);
							// On any status other than 1, or on a JSONException, no message is
							// sent, so the progress bar stays shown and the list is not finished.
							if (jsonobj.getInt("status") == 1) {
								String data = jsonobj.getString("data");
								// Empty data sends message 2 with no orders, which ends the
								// loading and shows the no-data text.
								if (data.equals("null") || data.equals("[]")) {
									handle.obtainMessage(2, new ArrayList<Order>()).sendToTarget();
									return;
								}
								List<Order> list = JSON.parseArray(data, Order.class);
								// list_Order is replaced, not appended to, so the size check in
								// onLoad reflects only this page.
								list_Order = new ArrayList<Order>();
								for (Order o : list) {
									list_Order.add(o);
								}
								// A tab switch or first page rebuilds the adapter through message
								// 1; any later page is appended through message 2 with the parsed
								// list.
								if (hs_page == 1 || hs_type) {
									handle.sendEmptyMessage(1);
									hs_type = false;

								} else {
									handle.obtainMessage(2, list)
											.sendToTarget();

								}

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("bbb", error.toString());
						// Failure ends only listview's loading state, since this request serves
						// the order-0 tab.
						progressBar.setVisibility(View.GONE);
						listview.finishLoading();
						ToastTool.setToatBytTime(OrderActivity.this, "数据获取失败!!!", 300);
					}
				}) {
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				// Volley's StringRequest decodes the body with the charset named in Content-Type.
				// Example: "text/html" becomes "text/html;charset=UTF-8", and a missing header
				// becomes "charset=UTF-8". The check is case-sensitive, so "utf-8" still gets the
				// suffix, and any exception leaves the headers as they were.
				try {
					String contentType = response.headers.get("Content-Type");
					if (contentType == null) {
						contentType = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type",
								contentType);
					} else if (!contentType.contains("UTF-8")) {
						contentType += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type",
								contentType);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// coid comes from SPUtils with "" as the default when none is stored.
				map.put("coid", (String) SPUtils.get(OrderActivity.this,
						"coid", ""));
				map.put("page", page);
				map.put("order", order);
				return map;
			}
		};
		reqque.add(stringRequest);
	}

	/**
	 * Builds the same POST as Network_Order but feeds listview1 through messages 3 and 4, and it
	 * also clears the progress bar and shows a toast when data is empty.
	 */
	private void Network_td_Order(final String page, final String order) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				ContextUrl.OrderList, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							Log.i("response", response);
							JSONObject jsonobj = new JSONObject(response);
							if (jsonobj.getInt("status") == 1) {
								String data = jsonobj.getString("data");
								// Unlike the hs path, an empty result here also shows a toast.
								// Message 4 then finds list_Order1 empty.
								if (data.equals("null") || data.equals("[]")) {
									progressBar.setVisibility(View.GONE);
									// 自定义toast提示框
									ToastTool
											.setToatBytTime(OrderActivity.this,
													"没有今日订单数据", 300);
									list_Order1 = new ArrayList<Order>();
									handle.obtainMessage(4, list_Order1).sendToTarget();
									return;
								}
								List<Order> list = JSON.parseArray(data, Order.class);
								System.out.println("list_Order3-->" + list);
								list_Order1 = new ArrayList<Order>();
								for (Order o : list) {
									list_Order1.add(o);
								}
								System.out.println("list_Order1--->"
										+ list_Order1);
								// A tab switch or first page goes through message 3 with a new
								// adapter; later pages go through message 4.
								if (td_page == 1 || td_type) {
									handle.sendEmptyMessage(3);
									td_type = false;
								} else {
									handle.obtainMessage(4, list)
											.sendToTarget();

								}

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("bbb", error.toString());
						progressBar.setVisibility(View.GONE);
						// Failure ends only listview1's loading state.
						listview1.finishLoading();
						ToastTool.setToatBytTime(OrderActivity.this, "数据获取失败!!!", 300);
					}
				}) {
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				try {
					String contentType = response.headers.get("Content-Type");
					if (contentType == null) {
						contentType = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type",
								contentType);
					} else if (!contentType.contains("UTF-8")) {
						contentType += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type",
								contentType);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("coid", (String) SPUtils.get(OrderActivity.this,
						"coid", ""));
				map.put("page", page);
				map.put("order", order);
				return map;
			}
		};
		reqque.add(stringRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here and consumed by returning true; repeats from a
		// held key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			order = 0;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
