/*
 * Shows the queue of one team type at a time and lets staff call the next party, add a party or
 * stop queuing. Starting data comes from the launching intent. After that, a timer queues a fetch
 * of all queues every 5 seconds and ticks an elapsed-time display every second. Network callbacks
 * and the time tick report to the Handler handle through numbered messages. The handler replaces
 * list_list_queue and rebuilds the visible rows through SetListview. Calling a number posts to the
 * server and then refetches, and the rebuild after that speaks the called number aloud.
 */
package com.lanrotec;

import android.app.Activity;
import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.androidtool.viewtool.Resolution;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.ToastTool;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.lanrotec.bean.Queue;
import com.lanrotec.bean.Queueup;
import com.lanrotec.bean.Roomtype;
import com.lanrotec.yishang.adpater.Waritup_detailsAdapter;
import com.lanrotec.yishangApp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by the handler, the listeners and the timer: teamType picks the shown
 * type, list_list_queue holds the latest queues of every type, and list_queueup is both what the
 * list shows and what the call button reads.
 */
public class Waitup_detlisActivity extends Activity {
	private RadioGroup radiogroup;
	private ListView listview;
	private TextView now_num, wair_people;// 当前叫号 和 等待人数
	private HorizontalScrollView ScrollView;// 可以滑动的
	private LinearLayout lin_addwaitup;// 过号操作区域
	/**
	 * Pairs of team type key and label, taken from the application object; used to label tabs, map
	 * a tapped label back to a key, and choose which types to parse from a server reply.
	 */
	private ArrayList<Roomtype> list_roomtype;
	private int width;
	private Waritup_detailsAdapter adapter;
	private LinearLayout lin_next;// 叫号的布局
	private View view;// 背景

	private ProgressBar progressBar;// 加载进度
	private LinearLayout btn_back;// 返回
	private LinearLayout lin_stop;// 停止

	private RequestQueue reqque;
	private Timer timer;

	/**
	 * Team type keys passed in by the launcher; read only once, to build the tabs through message
	 * 3.
	 */
	private ArrayList<String> list;
	/**
	 * One inner list per parsed team type; replaced as a whole on each successful fetch.
	 */
	private ArrayList<List<Queue>> list_list_queue;// 总的排队情况
	private ArrayList<Queue> list_queue;// 正在排队的情况
	/**
	 * Rows for the adapter: index 0 is always a header row, then one row per queue entry of
	 * teamType.
	 */
	private ArrayList<Queueup> list_queueup;// 列表显示的排队

	/**
	 * Replaced by the intent extra "number" in setcount, and afterwards by tab taps.
	 */
	private String teamType = "A";
	/**
	 * Rebuilt on every SetListview call; holds at most one num per team type.
	 */
	private ArrayList<String> list_currentNum = new ArrayList<String>();// 当前叫号

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from a child screen triggers an immediate refetch; any other result
		// waits for the next 5-second timer tick.
		if (resultCode == 2) {
			NetworkConnections();// 进行网络请求
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels both repeating tasks, so no fetch or time tick is queued once the screen is
		// gone.
		timer.cancel();
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Hides the dimming overlay that the add and stop buttons show before they open their
		// screens.
		view.setVisibility(View.GONE);// 取消
	};

	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waitup_details);
		super.onCreate(arg0);
		// Used in message 3 to size the tab buttons.
		width = Resolution.getwidth(Waitup_detlisActivity.this);
		list_roomtype = MyAppliction.list_roomtype;
		setcount();// 接收数据
		setview();// 加载组件
		setlistener();// 设置监听
		// Created on the main thread, so all view updates happen here; the timer tasks and network
		// callbacks only send it messages.
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 1 carries a freshly parsed list of per-type queues.
				case 1:
					list_list_queue.clear();
					list_list_queue = (ArrayList<List<Queue>>) msg.obj;
					progressBar.setVisibility(View.GONE);
					list_queue = new ArrayList<Queue>();
					// 这里把总的等待的找出来了
					size = 0;// 有等待的类型数
					for (List<Queue> typeQueue : list_list_queue) {
						for (Queue queue : typeQueue) {
							if (queue.getStatus().equals("0")) {// 等待的情况
								list_queue.add(queue);
								size++;
								break;
							}
						}
					}
					for (Queue queue : list_queue) {
						list_waitingTeamType.add(queue.getTeamType());
					}
					Log.i("123", list_list_queue.size() + "=====456");
					SetListview();// 这里是显示排队
					break;
				case 2:
					String string = (String) msg.obj;
					progressBar.setVisibility(View.GONE);// 消失
					ToastTool.setToatBytTime(Waitup_detlisActivity.this, string, 500);
					break;
				case 3:
					// Message 3 builds one tab per key in the received list, labelled with the
					// matching roomvalus.
					ArrayList<String> arr = (ArrayList<String>) msg.obj;
					radiogroup.removeAllViews();
					for (int i = 0; i < arr.size(); i++) {
						RadioButton rb = (RadioButton) LayoutInflater.from(Waitup_detlisActivity.this).inflate(R.layout.button, null);
						// With fewer than 3 tabs they share the width; otherwise each takes a
						// third and the row scrolls. For width 1080, 2 tabs get 540 each and 5
						// tabs get 360 each, 1800 in all.
						if (arr.size() < 3) {// 小于3就不需要滑动
							radiogroup.addView(rb, width / arr.size(), LayoutParams.MATCH_PARENT);
						} else {
							radiogroup.addView(rb, width / 3, LayoutParams.MATCH_PARENT);
						}
						rb.setGravity(Gravity.CENTER);
						rb.setBackgroundResource(R.color.white);
						rb.setTextColor(Color.parseColor("#0a76bc"));
						for (Roomtype room : list_roomtype) {
							if (arr.get(i).equals(room.getRoomkey())) {
								rb.setText(room.getRoomvalus());
								// Only colors the tab of the starting team type; the button is not
								// marked checked.
								if (room.getRoomkey().equals(teamType)) {
									rb.setTextColor(Color.parseColor("#f3a932"));
									rb.setBackgroundResource(R.drawable.dibu_type);
								}
							}
						}
					}
					break;
				case 4:
					ToastTool.setToatBytTime(Waitup_detlisActivity.this, "操作成功", 500);
					// Flags the SetListview run by the next message 1 to announce the called
					// number; a timer fetch that lands first consumes the flag just the same.
					entrance = 1;// 表明是叫号成功
					// 这是叫好号成功进行网络连接获取新的
					NetworkConnections();// 网络请求
					break;
				case 5:
					// 进行时间的更新
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 进行时间设置now_time
					ArrayList<Queue> list_queue_ = new ArrayList<Queue>();
					// 找出当前类型的排队
					for (List<Queue> typeQueue : list_list_queue) {
						for (Queue queue : typeQueue) {
							if (teamType.equals(queue.getTeamType())) {
								list_queue_.add(queue);
							}
						}
					}

					// now_time comes from the first waiting entry of the shown type that has an
					// optime; if none matches, it keeps its previous value.
					for (Queue queue : list_queue_) {// 找出等待状态
						if (queue.getStatus().equals("0") && !queue.getOptime().equals("")) {// 确定是否已经进行了创建了
							// optime is in seconds; the result is milliseconds moved 10 seconds
							// back. For optime 1000 it gives 1000000 - 10000 = 990000.
							now_time = Long.parseLong(queue.getOptime()) * 1000L - 10 * 1000;
							break;
						}
					}
					// 时间毫秒
					if (now_time > 1000) {
						long between = (System.currentTimeMillis() - now_time) / 1000;// 除以1000是为了转换成秒
						// Splits the elapsed seconds: 3725 gives 1 hour, 2 minutes and 5 seconds,
						// shown as 01:02:05 after zero padding.
						int hour = (int) (between / 3600);
						int minute = (int) (between % 3600 / 60);
						int second = (int) (between % 3600 % 60);
						String time1 = "" + hour;
						String time2 = "" + minute;
						String time3 = "" + second;
						if (hour < 10) {
							time1 = "0" + time1;
						}
						if (minute < 10) {
							time2 = "0" + time2;
						}
						if (second < 10) {
							time3 = "0" + time3;
						}
						tv_time.setText(time1 + ":" + time2 + ":" + time3);
					} else {
						tv_time.setText("00:00:00");
					}
					break;
				default:
					break;
				}
			}
		};
		// Builds the tabs before any fetch, from the keys passed in the intent.
		handle.obtainMessage(3, list).sendToTarget();// 加载房间
		// Must be set before the first timer fetch, which calls NetworkConnections 5 seconds after
		// start.
		reqque = MyAppliction.getRequestQueue(Waitup_detlisActivity.this);
		// 这里是加载全部的排队情况
		SetListview();// 这是只是显示本地数据

		// Not a daemon timer, so it is cancelled in onDestroy. Both tasks run on the timer thread
		// and only post to handle or queue a request.
		timer = new Timer(false);// 判断是否为守护线程
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				NetworkConnections();
			}
		};
		TimerTask task2 = new TimerTask() {// 用来设置时间
			@Override
			public void run() {
				handle.obtainMessage(5).sendToTarget();
			}
		};
		// The first fetch runs 5 seconds after start and then every 5 seconds; until then the list
		// shows only the intent's data.
		timer.schedule(task, 5000, 5000);// 这是为了自动监听排队叫号的情况
		timer.schedule(task2, 1000, 1000);// 这里是为了动态更新时间
	}

	/**
	 * Rebuilds the rows for teamType from list_list_queue, updates the current number, the waiting
	 * count and the scroll position, and speaks the called number when entrance is 1.
	 */
	private void SetListview() {
		list_queueup = new ArrayList<Queueup>();
		list_queue = new ArrayList<Queue>();
		for (List<Queue> typeQueue : list_list_queue) {
			for (Queue queue : typeQueue) {
				if (teamType.equals(queue.getTeamType())) {
					list_queue.add(queue);
				}
			}
		}
		// Per type, the num of the first waiting entry: those nums mark the currently called rows.
		list_currentNum.clear();
		for (List<Queue> typeQueue : list_list_queue) {
			for (Queue queue : typeQueue) {
				if (queue.getStatus().equals("0")) {
					list_currentNum.add(queue.getNum());
					break;
				}
			}
		}
		for (String num : list_currentNum) {
			Log.i("ffff", num);
		}
		// The header row is index 0 and is told apart from data rows by its status text, so the
		// counts and the call button's search pass over it.
		Queueup header = new Queueup();
		header.setNum("业务员");
		header.setPeoplenum("就餐人数");
		header.setQueue_type("状态");
		list_queueup.add(header);
		now_num.setText("");
		// A row whose num equals any type's first waiting num is shown as the current call; if
		// several match, the last one sets now_num.
		outer: for (Queue queue : list_queue) {
			Queueup queueup = new Queueup();
			for (String num : list_currentNum) {
				if (num.equals(queue.getNum())) {
					queueup.setNum(queue.getNum());
					queueup.setPeoplenum(queue.getNumber());
					queueup.setQueue_type("当前叫号");
					queueup.setId(queue.getId());
					now_num.setText(queue.getNum());
					list_queueup.add(queueup);
					// 当前叫号只添加一次
					continue outer;
				}
			}
			queueup.setNum(queue.getNum());
			queueup.setId(queue.getId());
			queueup.setPeoplenum(queue.getNumber());
			// Entries with status "0" that are not current are waiting and status "1" are expired;
			// any other status leaves the row's type unset.
			if (queue.getStatus().equals("0")) {
				queueup.setQueue_type("等待中");
			} else {
				if (queue.getStatus().equals("1")) {
					queueup.setQueue_type("已过期");
				}
			}
			list_queueup.add(queueup);

		}
		// A new adapter is made on every rebuild, so the list starts at the top unless
		// setSelection below moves it.
		adapter = new Waritup_detailsAdapter(Waitup_detlisActivity.this, list_queueup);
		listview.setAdapter(adapter);
		int waitCount = 0;// 等待中的数量
		int currentCount = 0;// 因为可能有两个当前叫号存在的情况
		for (Queueup queueup : list_queueup) {
			if (queueup.getQueue_type().equals("等待中")) {
				waitCount++;
			}
			if (queueup.getQueue_type().equals("当前叫号")) {
				currentCount++;
			}
		}
		// With 10 rows and 4 waiting, selection is 10 - 4 - 3 = 3; a result of 0 or less leaves
		// the list at the top.
		int selection = list_queueup.size() - waitCount - 3;// 上面两个控件的剩余空间
		if (selection > 0) {
			listview.setSelection(selection);
		}
		// The shown waiting count includes the currently called row, if there is one.
		if (currentCount != 0) {
			waitCount++;
		}
		wair_people.setText("" + waitCount);
		// entrance is reset before speaking, so each flagged rebuild announces at most once.
		if (entrance == 1) {
			entrance = 0;
			if (currentCount != 0) {// currentCount=0就是没有当前叫号的就不进行语音播报
				// 语音播报现在就餐的事什么号
				// Index into list_queue counted from the end, using the already incremented
				// waitCount. With 6 entries and 2 waiting rows, waitCount is 3 and the index is 3, the
				// current number. The sentence is repeated three times.
				getvoice("有请、" + list_queue.get(list_queue.size() - waitCount).getNum() + "、客户就餐，谢谢等待！"
						+ "有请、" + list_queue.get(list_queue.size() - waitCount).getNum() + "、客户就餐，谢谢等待！"
						+ "有请、" + list_queue.get(list_queue.size() - waitCount).getNum() + "、客户就餐，谢谢等待！");
			}
		}
	}

	private void setlistener() {
		// 点击的时候进行的操作
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 控件的改变
				for (int i = 0; i < group.getChildCount(); i++) {
					// Every tab is reset to a white background with blue text before the checked
					// one is highlighted.
					group.getChildAt(i).setBackgroundDrawable(null);
					group.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
					((RadioButton) group.getChildAt(i)).setTextColor(Color.parseColor("#0a76bc"));
				}
				RadioButton rb = (RadioButton) findViewById(checkedId);
				rb.setBackgroundResource(R.drawable.dibu_type);
				rb.setTextColor(Color.parseColor("#f3a932"));
				// 控件改变过后就是筛选该company
				for (Roomtype room : list_roomtype) {
					// Maps the tapped tab back to its key by its label; if two types share a
					// label, the last match wins.
					if (rb.getText().toString().equals(room.getRoomvalus())) {
						teamType = room.getRoomkey();
						Log.i("teamType", teamType);
					}
				}
				now_num.setText("");
				wair_people.setText("");
				SetListview();
				// Reset after the rebuild so the next time tick recomputes for the new type; with
				// no waiting entry that has an optime, it shows 00:00:00.
				now_time = 0;
			}
		});
		// 设置点击的事件 过号
		lin_addwaitup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both child screens use request code 1; onActivityResult looks only at the result
				// code.
				Intent intent = new Intent(Waitup_detlisActivity.this, AddwaitupActivity.class);
				// 跳转进度面即可
				startActivityForResult(intent, 1);
				view.setVisibility(View.VISIBLE);// 透明度指定
				overridePendingTransition(R.anim.push_up_in, 0);
			}
		});
		// 叫号设置过后的监听
		lin_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				progressBar.setVisibility(View.VISIBLE);
				// 在进行网络连接
				String nextid = "";
				// Takes the id of the first waiting row in list order; if no row is waiting, an
				// empty id is posted.
				for (int i = 0; i < list_queueup.size(); i++) {
					if (list_queueup.get(i).getQueue_type().equals("等待中")) {
						nextid = list_queueup.get(i).getId();
						break;
					}
				}
				// 点击进行叫号
				NextBit(nextid);
			}
		});
		// 返回的点击事件
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same result code 2 as the back key in onKeyDown.
				setResult(2);
				finish();
			}
		});

		// 监听点击停止排队
		lin_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 这是点击停止排队的方法，首先更改网络数据
				if (size == 0) {
					// size starts at 1, so before the first fetch the stop screen always opens;
					// after a fetch it is the count of types that still have a waiting entry.
					ToastTool.setToatBytTime(Waitup_detlisActivity.this, "已经没有排队了", 500);
				} else {
					Intent intent = new Intent(Waitup_detlisActivity.this, Wait_stopActivity.class);
					intent.putExtra("teamType", teamType);
					startActivityForResult(intent, 1);
					view.setVisibility(View.VISIBLE);// 透明度指定
					overridePendingTransition(R.anim.push_up_in, 0);
				}
			}
		});
	}

	private void setview() {
		radiogroup = (RadioGroup) findViewById(R.id.parent);
		listview = (ListView) findViewById(R.id.listview);
		now_num = (TextView) findViewById(R.id.now_num);
		wair_people = (TextView) findViewById(R.id.wair_people);
		lin_addwaitup = (LinearLayout) findViewById(R.id.lin_addwaitup);
		lin_next = (LinearLayout) findViewById(R.id.lin_next);
		view = findViewById(R.id.view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		lin_stop = (LinearLayout) findViewById(R.id.lin_stop);
		ScrollView = (HorizontalScrollView) findViewById(R.id.ScrollView);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	private void setcount() {
		// 进行参数接收
		list = (ArrayList<String>) getIntent().getSerializableExtra("list");
		// Deserialized list from the launching intent; it is read at once, so the extra must be
		// present.
		list_list_queue = (ArrayList<List<Queue>>) getIntent().getSerializableExtra("list_list_queue");
		Log.i("123", list_list_queue.size() + "=====123");
		teamType = getIntent().getStringExtra("number");
	}

	private Handler handle;

	private void NetworkConnections() {

		// GETs all queues for the stored csid. The reply's data is an object keyed by team type,
		// each value a JSON array of Queue.
		StringRequest stringRequest = new StringRequest(Method.GET, ContextUrl.getQueue + "?csid=" + SPUtils.get(Waitup_detlisActivity.this, "csid", ""), new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					progressBar.setVisibility(View.VISIBLE);
					JSONObject result = new JSONObject(response);
					int status = result.getInt("status");
					// Any status other than 1 becomes a toast through message 2, and the list
					// keeps its previous data.
					if (status == 1) {
						String strData = result.getString("data");
						// 在这里就是所有数据，
						ArrayList<List<Queue>> list_list_queue_ = new ArrayList<List<Queue>>();
						list_list_queue_.clear();
						// 现在要先进行解析
						Map datainfo = JSON.parseObject(strData);
						// Types are parsed in list_roomtype order; keys missing or empty in data
						// are skipped, so a list's position does not identify its type.
						for (Roomtype roomtype : list_roomtype) {
							if (datainfo.containsKey(roomtype.getRoomkey())) {
								JSONObject jsonobject = result.getJSONObject("data");
								String typeData = jsonobject.getString(roomtype.getRoomkey());
								if (typeData == null || typeData.equals("")) {
									continue;
								}
								// 然后进行解析成对象
								List<Queue> typeQueue = JSON.parseArray(typeData, Queue.class);
								list_list_queue_.add(typeQueue);
							}
						}
						for (List<Queue> typeQueue : list_list_queue_) {
							for (Queue queue : typeQueue) {
								Log.i("cccc", queue.getNum());
							}
						}
						// Message 1 replaces list_list_queue with these lists and rebuilds the
						// rows.
						handle.obtainMessage(1, list_list_queue_).sendToTarget();// 进行更新处理
					} else {// 获取数据失败
						handle.obtainMessage(2, "当前没有用户在排队").sendToTarget();// 更新网络
					}
				} catch (JSONException e) {
					handle.obtainMessage(2, "获取数据失败").sendToTarget();// 更新网络
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handle.obtainMessage(2, "获取数据失败").sendToTarget();// 更新网络
				Log.i("bbb", error.toString());
			}
		}) {
			// Added to Content-Type so Volley decodes the body as UTF-8 instead of its ISO-8859-1
			// default when no charset is given.
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String contentType = response.headers.get(HTTP.CONTENT_TYPE);
					// A missing header becomes just the charset parameter; a header without
					// "UTF-8", such as "application/json", becomes
					// "application/json;charset=UTF-8".
					if (contentType == null) {
						contentType = TYPE_UTF8_CHARSET;
						response.headers.put(HTTP.CONTENT_TYPE, contentType);
					} else {
						if (!contentType.contains("UTF-8")) {
							contentType += ";" + TYPE_UTF8_CHARSET;
							response.headers.put(HTTP.CONTENT_TYPE, contentType);
						}
					}
				} catch (Exception e) {

				}
				// Any failure while editing headers is ignored, and the response is parsed as it
				// is.
				return super.parseNetworkResponse(response);
			}

			// 把参数放上去
			@Override
			protected Map<String, String> getParams() {
				// Empty, because csid is already in the URL.
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		reqque.add(stringRequest);

	}
	// post 叫号
	private void NextBit(final String id) {
		// POSTs a call-next for teamType with the chosen entry id. Success sends message 4, which
		// refetches and flags the announcement; failure shows a toast.
		StringRequest stringRequest = new StringRequest(Method.POST, ContextUrl.nextQueue, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					progressBar.setVisibility(View.VISIBLE);
					JSONObject result = new JSONObject(response);
					int status = result.getInt("status");
					if (status == 1) {
						handle.obtainMessage(4).sendToTarget();
					} else {
						handle.obtainMessage(2, "操作失败").sendToTarget();// 更新网络
					}
				} catch (JSONException e) {
					handle.obtainMessage(2, "获取数据失败").sendToTarget();// 更新网络
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handle.obtainMessage(2, "获取数据失败").sendToTarget();// 更新网络
				Log.i("bbb", error.toString());
			}
		}) {
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String contentType = response.headers.get(HTTP.CONTENT_TYPE);
					if (contentType == null) {
						contentType = TYPE_UTF8_CHARSET;
						response.headers.put(HTTP.CONTENT_TYPE, contentType);
					} else {
						if (!contentType.contains("UTF-8")) {
							contentType += ";" + TYPE_UTF8_CHARSET;
							response.headers.put(HTTP.CONTENT_TYPE, contentType);
						}
					}
				} catch (Exception e) {

				}
				return super.parseNetworkResponse(response);
			}

			// 把参数放上去 就是调用接口的时候的参数
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// 在该部分加上参数input
				map.put("csid", (String) SPUtils.get(Waitup_detlisActivity.this, "csid", ""));
				// csid comes from SPUtils storage, with an empty string as the default.
				map.put("teamType", teamType);
				map.put("nextId", id);
				return map;
			}
		};
		reqque.add(stringRequest);

	}

	/**
	 * Creates a new cloud synthesizer for every announcement and speaks the given text with a
	 * fixed voice name, speed 40 and volume 80.
	 */
	public void getvoice(String voice) {
		// 初始化合成对象
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(this, null);
		// 设置发音人
		mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoqi");
		// 设置语速
		mTts.setParameter(SpeechConstant.SPEED, "40");

		// 设置音量，范围0~100
		mTts.setParameter(SpeechConstant.VOLUME, "80");

		// 设置引擎类型
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		mTts.startSpeaking(voice, mSynListener);

	}

	/**
	 * Every callback is empty, so nothing on screen follows the progress or the end of the speech.
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

		}

		public void onCompleted(SpeechError error) {
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		public void onSpeakBegin() {
		}

		public void onSpeakPaused() {
		}

		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		public void onSpeakResumed() {
		}
	};
	private ArrayList<String> list_waitingTeamType = new ArrayList<String>();
	/**
	 * Set to 1 by message 4 and cleared by the next SetListview.
	 */
	private int entrance = 0;// 表示入口是否是叫号进入

	private TextView tv_time;
	/**
	 * Start of the elapsed display, in milliseconds since the epoch; values of 1000 or less show
	 * 00:00:00.
	 */
	private long now_time;// 现在的时间
	/**
	 * Count of team types that have a waiting entry; stays at its starting 1 until the first
	 * fetch.
	 */
	private int size = 1;// 是否还有正在排队的人

	// back
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press, not an auto-repeat, closes the screen with result 2; every
		// other key returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
		        && event.getRepeatCount() == 0) {
			setResult(2);
			finish();
		    return true;
		 }
		return false;
	}
}
