/*
 * Shows the current waiting queue for each table type, lets staff add a party and call the next
 * one, and announces the called number by speech. onActivityCreated shows the progress bar, sets
 * up speech and the request queue, then fetches the table types. That reply fills list_roomtype
 * and chains NetworkConnections, which builds one queue list per known type. Every reply reaches
 * the UI as a message on the static handle: 1 carries the queue lists, 2 an error or notice text,
 * and 4 a successful call, which refetches with entrance set so that the next message 1 speaks the
 * number. NextBit is static and shares handle, reqque, progressBar and the now_ fields with the
 * instance, so it works only after onActivityCreated has run.
 */
package com.lanrotec.yishang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.ToastTool;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lanrotec.AddwaitupActivity;
import com.lanrotec.ContextUrl;
import com.lanrotec.MyAppliction;
import com.lanrotec.bean.Queue;
import com.lanrotec.bean.QueueSettingList;
import com.lanrotec.bean.Roomtype;
import com.lanrotec.yishang.adpater.Waritup_Adapter;
import com.lanrotec.yishangApp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LineupFragment extends Fragment{
	private ListView listview;
	private Button add_paidui;

	public ArrayList<Roomtype> list_roomtype;
	private ArrayList<List<Queue>> list_list_queue;
	private ArrayList<Queue> list_queue;
	private Waritup_Adapter adapter;
	/**
	 * These static fields are shared by all instances and by the static NextBit; each
	 * onActivityCreated replaces them with the latest instance's objects.
	 */
	private static Handler handle;
	public static Activity activity;
	private static RequestQueue reqque;
	private static ProgressBar progressBar;
	private TextView tv_allwaitpeople;
	private View view;
	/**
	 * Set to 1 by message 4 so that the next message 1 announces the called number, then reset to
	 * 0 there.
	 */
	private int entrance = 0;
	/**
	 * now_position and now_waitpeople are set by NextBit and read in the message-1 branch during
	 * the refresh that follows.
	 */
	private static int now_position = 0;
	private static String now_waitpeople = "0";  //存储当前点击的等待人数
	// 语音合成回调
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info) {
		}

		// 会话结束回调接口，没有错误时error为null
		public void onCompleted(SpeechError error) {
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}

		// 开始播放
		public void onSpeakBegin() {
		}

		// 恢复播放回调接口
		public void onSpeakResumed() {
		}

		// 暂停播放

		public void onSpeakPaused() {
		}

		// 播放进度返回
		public void onSpeakProgress(int progress, int beginPos, int endPos) {
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setview();
		return inflater.inflate(R.layout.activity_waitup, container, false);
	}
	@Override
	public void onResume(){
	      super.onResume();
	      
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Repeats the lookups from onCreateView, where this fragment's layout was not yet
		// inflated; by now that layout is in the activity's hierarchy, which
		// getActivity().findViewById searches.
		setview();
		setlistener();
		progressBar.setVisibility(View.VISIBLE);
		// Initialises the speech SDK before getvoice creates any synthesizer.
		SpeechUtility.createUtility(getActivity(), "appid=" + "YOUR_IFLYTEK_APPID");  
		reqque = MyAppliction.getRequestQueue(getActivity());
		Network_queueSettingList();
		
		// The first request is queued above before handle exists, and its listeners post to
		// handle, so this relies on their callbacks running only after onActivityCreated returns.
		handle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// A reply that comes after the fragment left its activity is dropped.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case 1:
					 list_list_queue = (ArrayList<List<Queue>>) msg.obj;
					 list_queue = new ArrayList<Queue>();
					 //将每个标签里面的非零数据取出来 并且合并
					 int count=0;
					 // For each type's list, takes the first entry whose status is "0" and sets
					 // its waitpeople to the number of entries from it to the end. For example,
					 // five entries with the first "0" at index 2 give "3", and count grows by 3.
					 // Lists with no such entry add nothing, so list_queue can be shorter than
					 // list_list_queue.
					 for (List<Queue> list : list_list_queue) {
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).getStatus().equals("0")){
								list.get(i).setWaitpeople(""+(list.size()-i));
								list_queue.add(list.get(i));
								count=count+(list.size()-i);
								break;
							}
						}
					}
					 for (Queue queue : list_queue) {
						Log.i("fgfgfgf", queue.getTeamType());
					}
					 progressBar.setVisibility(View.GONE);
					if (list_list_queue != null) {
						listview = (ListView) getActivity().findViewById(R.id.listview_wait);
						adapter = new Waritup_Adapter(getActivity(),list_queue,list_list_queue);
						listview.setAdapter(adapter);
					}
					tv_allwaitpeople.setText(count+"");
					if(entrance==1){
						// now_waitpeople is the called party's waitpeople minus one, so a call
						// from a row showing "3" is spoken, while one showing "1" leaves "0" and
						// stays silent.
						if(!now_waitpeople.equals("0")){
							// now_position indexes list_queue, and the number is spoken three
							// times.
							getvoice("有请、" + list_queue.get(now_position).getNum()+ "、用户就餐，谢谢等待！" + "有请、" + list_queue.get(now_position).getNum() + "、用户就餐，谢谢等待！" + "有请、"+ list_queue.get(now_position).getNum() + "、用户就餐，谢谢等待！");
						}
						entrance = 0;
					}
					break;
				case 2:
					String result = (String) msg.obj;
					progressBar.setVisibility(View.GONE);
					// Hides the progress bar and shows the text for 300 ms; this covers network
					// errors, bad replies and the empty-queue notice.
					ToastTool.setToatBytTime(getActivity(), result,300);
					break;
				case 4:
					ToastTool.setToatBytTime(getActivity(),"操作成功",300);
					entrance = 1; //改变语音播报的入口标记
					// Refreshes the queue so the table and the total reflect the call; the
					// announcement waits for that refresh.
					NetworkConnections();
					break;
				}
			};
		};
	}
	private void setview() {		
		listview = (ListView) getActivity().findViewById(R.id.listview_wait);
		add_paidui = (Button) getActivity().findViewById(R.id.add_paidui);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar);
        view=getActivity().findViewById(R.id.view);
        tv_allwaitpeople=(TextView)getActivity().findViewById(R.id.tv_allwaitpeople);
	}
	private void setlistener() {
		//添加排队
		add_paidui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), AddwaitupActivity.class);
				// Started from the activity with request code 1, so the result goes to the
				// activity's onActivityResult and not to this fragment's.
				getActivity().startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.push_up_in, 0);
				// Makes the view found as R.id.view visible; nothing in this class hides it again.
				view.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// activity is static, so this keeps the most recently attached activity for every
		// instance.
		this.activity=activity;
	}
	/**
	 * 给服务器发送请求得到排队的人数
	 */
	private void NetworkConnections() {
				// csid comes from MyAppliction.csid here, while the table-type request reads it
				// from SPUtils.
				StringRequest  stringRequest = new StringRequest(Method.GET, ContextUrl.getQueue+"?csid="+MyAppliction.csid, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
								Log.i("response", response);
								// Needs list_roomtype from Network_queueSettingList, which is why
								// that request chains this one.
								Log.i("response",list_roomtype.size()+"");
								progressBar.setVisibility(View.VISIBLE);
								org.json.JSONObject jso=new org.json.JSONObject(response);
								int status = jso.getInt("status");
								if(status==1){
									String data = jso.getString("data");
									ArrayList<List<Queue>> list_list_queue = new ArrayList<List<Queue>>();
									// Empty data sends message 2, and then message 1 below is also
									// sent with an empty list, so the table and the total go to 0.
									if(data.equals("[]") || data.equals("null")){
											handle.obtainMessage(2,"当前没有用户在排队").sendToTarget();
									}else{
										// The fastjson map is only used to test for each key; the
										// org.json object supplies the text of that key's array.
										// Lists are added in list_roomtype order, and types absent
										// from the data or with empty text are skipped, so a
										// position in list_list_queue need not match one in
										// list_roomtype.
										Map map = JSON.parseObject(data);
										org.json.JSONObject jsonData = jso.getJSONObject("data");
										for (Roomtype roomtype : list_roomtype) {
											 if(map.containsKey(roomtype.getRoomkey())){
												 String typeData =jsonData.getString(roomtype.getRoomkey());
												   if(typeData==null || typeData.equals(""))
													     continue;
												   List<Queue> typeQueue= JSON.parseArray(typeData, Queue.class);
												   list_list_queue.add(typeQueue);
												   Log.i("response", "ggggg");
											 }
									}
								}
								handle.obtainMessage(1, list_list_queue).sendToTarget();
						   }else{
							   handle.obtainMessage(2,"当前没有用户在排队").sendToTarget();
						   }
						} catch (JSONException e) {
							handle.obtainMessage(2, "获取数据失败").sendToTarget();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {         //错误监听器
					@Override
					public void onErrorResponse(VolleyError arg0) {
						handle.obtainMessage(2, "网络访问错误").sendToTarget();
					}
				}){
					protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

					@Override
					protected Response<String> parseNetworkResponse(
							NetworkResponse response) {
						try {
							// StringRequest decodes the body with the charset named in
							// Content-Type, or ISO-8859-1 when none is named. So UTF-8 is added
							// when the header does not mention it: "application/json" becomes
							// "application/json;charset=UTF-8", and a missing header becomes
							// "charset=UTF-8". Any exception while rewriting is ignored, and the
							// response is parsed as received.
							String headerValue = response.headers.get("Content-Type");
							if (headerValue == null) {
								headerValue = TYPE_UTF8_CHARSET;
								response.headers.put("Content-Type", headerValue);
							} else if (!headerValue.contains("UTF-8")) {
								headerValue += ";" + TYPE_UTF8_CHARSET;
								response.headers.put("Content-Type", headerValue);
							}
						} catch (Exception e) {
						}
						return super.parseNetworkResponse(response);
					}

					// Returns an empty map; a GET request sends no body, so parameters would have
					// no effect here.
					protected Map<String, String> getParams() {Map<String, String> paramMap = new HashMap<String, String>();
					return paramMap;
					}
				};
			reqque.add(stringRequest);
	}
	/*
	 * 通知服务器叫下一位
	 */
	public static void NextBit(final String teamType,final int position, final String waitpeople,final String nextId) {
		// Posts csid, teamType and nextId as form fields; position and waitpeople are not sent,
		// only kept for the announcement after a successful reply.
		StringRequest  stringRequest = new StringRequest(Method.POST, ContextUrl.nextQueue, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
						progressBar.setVisibility(View.VISIBLE);
						JSONObject jso=new JSONObject(response);
						int status = jso.getInt("status");
						if(status==1){
							    // This is posted before now_position and now_waitpeople are set. It
							    // is still fine because the handler runs on the main thread only
							    // after this callback returns.
							    handle.obtainMessage(4).sendToTarget();
							    now_position=position;
							    // waitpeople must be a decimal integer string; for example "3"
							    // becomes "2", which message 1 then tests against "0".
							    now_waitpeople=(Integer.parseInt(waitpeople)-1)+"";
						}else{
							 handle.obtainMessage(2, "操作失败").sendToTarget();
						}
					} catch (JSONException e) {
						handle.obtainMessage(2, "获取数据失败").sendToTarget();
						e.printStackTrace();
					}
			}
		}, new Response.ErrorListener() {         //错误监听器
			@Override
			public void onErrorResponse(VolleyError arg0) {
				handle.obtainMessage(2, "获取数据失败").sendToTarget();
			}
		}){
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			// Same UTF-8 Content-Type rewrite as in NetworkConnections.
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				try {
					String headerValue = response.headers.get("Content-Type");
					if (headerValue == null) {
						headerValue = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", headerValue);
					} else if (!headerValue.contains("UTF-8")) {
						headerValue += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", headerValue);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}
			@Override
			protected Map<String, String> getParams() {Map<String, String> paramMap = new HashMap<String, String>();
            // csid is read from MyAppliction.csid when the request body is built.
            paramMap.put("csid",MyAppliction.csid);
            paramMap.put("teamType", teamType);
            paramMap.put("nextId", nextId);
			return paramMap;
		}
	};
	reqque.add(stringRequest);
}
	/*
	 * @paragram 输入的是汉字，输出语音
	 */
	public void getvoice(String name) {
		// Creates a new synthesizer on each call with a fixed voice, speed 40, volume 80 and the
		// cloud engine; mSynListener ignores every callback, so nothing follows the speech.
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(getActivity(), null);
		mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoqi");// 设置发音人
		mTts.setParameter(SpeechConstant.SPEED, "40");
		// 设置合成音量
		mTts.setParameter(SpeechConstant.VOLUME, "80");
		// 设置引擎类型
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		mTts.startSpeaking(name, mSynListener);
	}
	/*
	 * 获取当前的桌位类型
	 */
	private void Network_queueSettingList(){
		// csid is read from SPUtils with an empty default, unlike the other two requests.
		StringRequest  stringRequest = new StringRequest(Method.GET, ContextUrl.queueSettingList+"?csid="+SPUtils.get(getActivity(),"csid",""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
					Log.i("response", response);
					try {
						JSONObject jso=new JSONObject(response);
						int status = jso.getInt("status");
						if(status==1){
							String value = jso.getString("data");
							List<QueueSettingList> list_QueueSetting=JSON.parseArray(value,QueueSettingList.class);
							ArrayList<Roomtype> list_newRoomtype = new ArrayList<Roomtype>();
							// Each setting becomes a Roomtype keyed by teamType and labelled with
							// min, max and 人桌; for example 2 and 4 give "2-4人桌". An empty settings
							// list leaves list_roomtype empty, so the following fetch keeps no
							// queues.
							for (QueueSettingList queueSettingList : list_QueueSetting) {
								Roomtype roomtype = new Roomtype();
								roomtype.setRoomkey(queueSettingList.getTeamType());
								roomtype.setRoomvalus(queueSettingList.getPersonNumMin()+"-"+queueSettingList.getPersonNumMax()+"人桌");
								list_newRoomtype.add(roomtype);
							}
							list_roomtype = list_newRoomtype;
							MyAppliction.list_roomtype = list_newRoomtype;  //在这里将roomkey存给全局变量
							// Called only after list_roomtype is assigned, since that request
							// iterates it.
							NetworkConnections();
						}else{
							// A status other than 1 leaves list_roomtype unset, and
							// NetworkConnections is not called.
							handle.obtainMessage(2, "获取数据失败").sendToTarget();
						}
					} catch (JSONException e) {
						handle.obtainMessage(2, "获取数据失败").sendToTarget();
						e.printStackTrace();
					}
			}
		}, new Response.ErrorListener() {         //错误监听器
			@Override
			public void onErrorResponse(VolleyError error) {
				// Message 2 hides the progress bar shown in onActivityCreated and says why.
				Log.i("error", error.toString());
				handle.obtainMessage(2, "网络访问错误").sendToTarget();
			}
		}){
			protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

			// Same UTF-8 Content-Type rewrite as in NetworkConnections.
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				try {
					String headerValue = response.headers.get("Content-Type");
					if (headerValue == null) {
						headerValue = TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", headerValue);
					} else if (!headerValue.contains("UTF-8")) {
						headerValue += ";" + TYPE_UTF8_CHARSET;
						response.headers.put("Content-Type", headerValue);
					}
				} catch (Exception e) {
				}
				return super.parseNetworkResponse(response);
			}
		protected Map<String, String> getParams() {Map<String, String> paramMap = new HashMap<String, String>();
		return paramMap;
	}
};
reqque.add(stringRequest);
}
}
