/*
 * Lets the user add a party to the waiting queue by entering a head count and an optional phone
 * number and picking one table type. Table types come from a list shared on the application; when
 * that list is empty, a GET request fills it and the tags are rebuilt. The add button posts the
 * entry, and Volley callbacks report back through numbered handler messages. Those messages hide
 * the loading overlay, show a toast and, on success, close the screen. The is_click flag ties
 * submit and reply together so that only one add request is in flight at a time.
 */
package com.lanrotec;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.androidtool.viewtool.FlowLayout;
import com.example.androidtool.viewtool.Keyboard;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.ToastTool;
import com.lanrotec.bean.QueueSettingList;
import com.lanrotec.bean.Room;
import com.lanrotec.bean.Roomtype;
import com.lanrotec.yishangApp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddwaitupActivity extends Activity {
	private RequestQueue reqque;
	private LinearLayout lin_back;
	private FlowLayout lin_flow;
	private EditText ed_renshu, ed_haoma;
	private Button bt_add;
	/**
	 * Set true when a request is sent and cleared by handler messages 1 and 2, so extra taps on
	 * the add button are ignored until the server answers.
	 */
	private boolean is_click;
	private LayoutInflater inflater;
	/**
	 * Key of the selected table type; an empty value means none is chosen and blocks submission.
	 */
	private String room_type="";
	private ImageView img_back;
	private ArrayList<Roomtype> list_roomtype;
	private RelativeLayout re_closekeyb;
	private Handler handle;
	private Room room;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addwaitup);
		super.onCreate(savedInstanceState);
		setcount();
		// Views must be looked up here before setlistener and setgridview dereference them.
		setview();
		setlistener();
		reqque = MyAppliction.getRequestQueue(this);
		setgridview();
		// Default result, so the caller receives 2 however the screen is closed.
		setResult(2);
		lin_back.setBackgroundResource(R.color.black);
		// Message codes: 1 add succeeded, 2 add failed, 3 table types loaded, 4 loading failed.
		// Volley delivers callbacks on the main thread after onCreate returns, so handle is
		// already assigned even though setgridview above may have started a request.
		handle = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					closeLoadingDialog();
					ToastTool.setToatBytTime(AddwaitupActivity.this, "添加成功", 500);
					setResult(2);
					is_click = false;
					finish();
					break;
				case 2:
					closeLoadingDialog();
					is_click = false;
					ToastTool.setToatBytTime(AddwaitupActivity.this, "添加失败", 500);
					break;
				case 3:
					closeLoadingDialog();
					setgridview();
					break;
				case 4:
					closeLoadingDialog();
					ToastTool.setToatBytTime(AddwaitupActivity.this, "获取数据失败", 500);
					break;

				default:
					break;
				}

			}

		};
	}

	private void setgridview() {
		list_roomtype=MyAppliction.list_roomtype;
		// With an empty list the loop below adds no tags; message 3 calls this method again once
		// the fetch has filled the shared list.
		if (list_roomtype.size()==0) {
			showLoadingDialog("");
			Network_queueSettingList();
		}
		inflater = LayoutInflater.from(this);
		for (int i = 0; i < list_roomtype.size(); i++) {
			TextView tv = (TextView) inflater.inflate(R.layout.addwaitup_item_tv, lin_flow, false);
			tv.setText(list_roomtype.get(i).getRoomvalus());
			lin_flow.addView(tv);
			// Copied into a final local so the listener can use it; the listener's own loop
			// variable i shadows the outer one.
			final int position = i;
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Every tag is reset to the unselected style first, so only the clicked tag
					// appears selected and room_type always matches it.
					for (int i = 0; i < lin_flow.getChildCount(); i++) {
						lin_flow.getChildAt(i).setBackgroundResource(R.drawable.benz_first_border);
						((TextView) lin_flow.getChildAt(i)).setTextColor(Color.parseColor("#000000"));
					}
					view.setBackgroundResource(R.drawable.presents_selected);
					((TextView) view).setTextColor(Color.parseColor("#ffffff"));
					room_type=list_roomtype.get(position).getRoomkey();
				}
			});
		}
	}

	private void setlistener() {
		lin_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
				overridePendingTransition(0, R.anim.push_up_out);
			}
		});
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
				overridePendingTransition(0, R.anim.push_up_out);
			}
		});
		bt_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!is_click) {
					final String renshu = ed_renshu.getText().toString();
					final String haoma = ed_haoma.getText().toString();
					// Head count is checked before table type; the phone number may be empty and
					// is sent as typed.
					if (renshu.equals("")) {
						ToastTool.setToatBytTime(AddwaitupActivity.this, "人数不能为空", 500);
					} else if (room_type.equals("")) {
						ToastTool.setToatBytTime(AddwaitupActivity.this, "业务类型不能为空", 500);
					} else {
						is_click = true;
						HashMap<String, String> map = new HashMap<>();
						// csid comes from stored preferences, with an empty string when none is
						// saved.
						map.put("csid",(String) SPUtils.get(getApplicationContext(), "csid", ""));
						map.put("teamType", room_type);
						map.put("mobile",haoma);
						map.put("num", renshu);
						showLoadingDialog("");
						NetworkConnections(map);
					}
				}

			}
		});
		ed_renshu.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus; a value above 50 is replaced, e.g. 60
				// becomes 50, while 50 itself is kept.
				if (!ed_renshu.getText().toString().equals("")) {
					if (Double.parseDouble(ed_renshu.getText().toString()) > 50) {
						Toast toast = Toast.makeText(AddwaitupActivity.this, "最大人数不能超过50人", 200);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						ed_renshu.setText("50");
					}
				}
			}
		});

		re_closekeyb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the background area hides the soft keyboard.
				Keyboard.CloseKeyboard(ed_haoma, AddwaitupActivity.this);
			}
		});
	}

	private void setview() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_flow = (FlowLayout) findViewById(R.id.lin_flow);
		ed_renshu = (EditText) findViewById(R.id.ed_renshu);
		ed_haoma = (EditText) findViewById(R.id.ed_haoma);
		bt_add = (Button) findViewById(R.id.bt_add);
		img_back = (ImageView) findViewById(R.id.img_back);
		re_closekeyb=(RelativeLayout) findViewById(R.id.re_closekeyb);
	}

	private void setcount() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result stays 2, as set in onCreate; super still runs after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_up_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void NetworkConnections(final Map<String, String> params) {
		// Only a JSON reply with status 1 yields message 1. Any other status, unparsable text or a
		// network error yields message 2.
		StringRequest stringRequest = new StringRequest(Method.POST, ContextUrl.addQueue, new Listener<String>() {
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					int status = result.getInt("status");
					if (status == 1) {
						handle.obtainMessage(1).sendToTarget();
					} else {
						handle.obtainMessage(2).sendToTarget();
					}
				} catch (JSONException e) {
					handle.obtainMessage(2).sendToTarget();
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.i("bbb", error.toString());
				handle.obtainMessage(2).sendToTarget();
			}

		}) {
			protected Map<String, String> getParams() {
				// Adds type=login to the caller's own map and sends it as the form body.
				params.put("type", "login");
				return params;
			}

			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			// Force UTF-8 decoding when the server sends no charset or another one
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String type = response.headers.get("Content-Type");
					// Example: "text/html" becomes "text/html;charset=UTF-8", and a header with no
					// type becomes just the charset part; a header already containing UTF-8 is
					// left unchanged.
					if (type == null) {
						type = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					} else if (!type.contains("UTF-8")) {
						type += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}
		};
		reqque.add(stringRequest);
	}

	/**
	 * Inflated once, attached to the window's decor view, and from then on only shown or hidden.
	 */
	private View loadingView;

	public void showLoadingDialog(String msg) {
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view_bottom, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		// Every caller in this activity passes an empty message.
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void closeLoadingDialog() {
		// Does nothing if the overlay was never shown.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}
	private void  Network_queueSettingList(){
		// csid goes in the query string because Volley only sends getParams as a body for POST and
		// PUT, so the empty map below has no effect on this GET.
		StringRequest stringRequest = new StringRequest(Method.GET, ContextUrl.queueSettingList+"?csid="+SPUtils.get(getApplicationContext(), "csid", ""),
				new Listener<String>() {
					public void onResponse(String response) {
						Log.i("response",response);
						try {
							JSONObject result = new JSONObject(response);
							int status = result.getInt("status");
							if (status == 1) {
								String data=result.getString("data");
								List<QueueSettingList> list_QueueSetting=JSON.parseArray(data, QueueSettingList.class);
								ArrayList<Roomtype> list_roomtype=new ArrayList<Roomtype>();
								for (QueueSettingList queueSettingList : list_QueueSetting) {
									Roomtype roomtype=new Roomtype();
									roomtype.setRoomkey(queueSettingList.getTeamType());
									// Each setting becomes one tag; for example min 2 and max 4
									// gives the label "2-4人桌", with the team type as its key.
									roomtype.setRoomvalus(String.valueOf(queueSettingList.getPersonNumMin())+"-"+queueSettingList.getPersonNumMax()+"人桌");
									list_roomtype.add(roomtype);
								}
								// Stored application-wide, so later openings of this screen skip
								// the fetch.
								MyAppliction.list_roomtype=list_roomtype;
								handle.obtainMessage(3).sendToTarget();
								
							} else {
								// A status other than 1, a parse error or a network error all lead
								// to message 4, which shows a failure toast without rebuilding the
								// tags.
								handle.obtainMessage(4).sendToTarget();
							}
						} catch (JSONException e) {
							handle.obtainMessage(4).sendToTarget();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handle.obtainMessage(4).sendToTarget();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				return params;
			}
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			@Override
			protected Response<String> parseNetworkResponse(	NetworkResponse response) {
				try {
					String type = response.headers.get("Content-Type");
					if (type == null) {
						type = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					} else if (!type.contains("UTF-8")) {
						type += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", type);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}
		};
		reqque.add(stringRequest);
		}
}
