/*
 * Binds a queue list, one row per Queue in the given list, to rows showing the type's display
 * name, the current number and how many people wait. The room types come from the list shared on
 * MyAppliction, and every type's full queue, list_list_queue, is passed in alongside the rows.
 * Each row has three actions: details opens a screen for its type, returning to MainActivity with
 * request code 1; next finds the type's next waiting entry and hands it to LineupFragment.NextBit;
 * again announces the current number aloud through cloud speech synthesis.
 */
package com.lanrotec.yishang.adpater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidtool.viewtool.ToastTool;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.lanrotec.MyAppliction;
import com.lanrotec.Waitup_detlisActivity;
import com.lanrotec.bean.Queue;
import com.lanrotec.bean.Roomtype;
import com.lanrotec.yishang.LineupFragment;
import com.lanrotec.yishang.MainActivity;
import com.lanrotec.yishangApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:listview的数据适配器
 */
public class Waritup_Adapter extends BaseAdapter{


	private final Context context;
	private final List<Queue> list_queue;
	/**
	 * The empty list is replaced in the constructor by MyAppliction.list_roomtype, so this adapter
	 * reads the same list object that the application holds.
	 */
	private ArrayList<Roomtype> list_roomtype = new ArrayList<Roomtype>();
	/**
	 * Every table type's queue entries, types with nobody waiting included, so it is not indexed
	 * by the rows' positions: a row's entries are found by its team type.
	 */
	private  ArrayList<List<Queue>> list_list_queue;
	private LayoutInflater layoutInflater;
	
	
	
	public Waritup_Adapter(Context context, List<Queue> list, ArrayList<List<Queue>> list_list_queue) {
		this.context = context;
		this.list_queue = list;
		this.list_list_queue = list_list_queue;
		this.list_roomtype = MyAppliction.list_roomtype;
		layoutInflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		return list_queue.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_wartup_item, null);
			viewHolder = new ViewHolder();	
			viewHolder.teamType = (TextView) convertView.findViewById(R.id.teamType);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.tv_details = (ImageView) convertView.findViewById(R.id.tv_details);
			viewHolder.tv_again = (ImageView) convertView.findViewById(R.id.tv_again);
			viewHolder.tv_next = (ImageView) convertView.findViewById(R.id.tv_next);
			viewHolder.waitpeople = (TextView) convertView.findViewById(R.id.waitpeople);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		Queue queue = list_queue.get(position);

		// Maps the team type key to its display name; if several keys match, the last one wins, and
		// with none the name stays empty.
		viewHolder.teamType.setText("");
		for (Roomtype roomtype : list_roomtype) {
			if (roomtype.getRoomkey().equals(queue.getTeamType())) {
				viewHolder.teamType.setText(roomtype.getRoomvalus());
			}
		}


		viewHolder.num.setText( queue.getNum());
		// For 3 waiting this shows 3人.
		viewHolder.waitpeople.setText(queue.getWaitpeople()+"人");
		viewHolder.tv_details.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// context has to be a MainActivity, since the result comes back through its
				// startActivityForResult with request code 1; any other context makes the cast
				// throw.
				Intent intent  = new Intent(context,Waitup_detlisActivity.class);
				// The details screen gets every room key, not only this row's, plus this row's
				// type under the key number.
				ArrayList<String> list = new ArrayList<String>();
				for (Roomtype roomtype : list_roomtype) {
					list.add(roomtype.getRoomkey());
				}
				intent.putExtra("list", list);
				intent.putExtra("number", list_queue.get(position).getTeamType());
				// As an ArrayList this goes in as a Serializable, so the Queue entries must be
				// serializable when the intent is delivered.
				intent.putExtra("list_list_queue", list_list_queue);
				((MainActivity)context).startActivityForResult(intent,1);
			}
		});
		
		
		viewHolder.tv_next.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0)
			{
				// nextid becomes the id of the row's type's second entry with status "0", e.g.
				// statuses 1,0,0,0 pick the third entry. With fewer than two, it stays "".
				String nextid = "";
				int count  = 0;
				for (List<Queue> list : list_list_queue) {
					for (Queue queue2 : list) {
						if(queue2.getStatus().equals("0") && queue2.getTeamType().equals(list_queue.get(position).getTeamType())){
							count++; 
							if(count == 2){
								nextid = queue2.getId();
								// Shows the picked id for 500 ms, once, when the second match is
								// found.
								ToastTool.setToatBytTime(context, nextid, 500);
							}
						}
					}
				}
				// NextBit is static and gets the row's type, its position, its waiting count and
				// nextid, which may be empty.
				LineupFragment.NextBit(list_queue.get(position).getTeamType(), position,list_queue.get(position).getWaitpeople(), nextid);
				
				
			}
		});
		viewHolder.tv_again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				// The call text is repeated three times in one utterance, so a number such as A12
				// is announced three times in a row.
				getvoice("有请、 "+list_queue.get(position).getNum()+" 、客户就餐，谢谢等待！"
						+"有请、 "+list_queue.get(position).getNum()+" 、客户就餐，谢谢等待！"
						+"有请、 "+list_queue.get(position).getNum()+" 、客户就餐，谢谢等待！");
				
			}
		});
		

		return convertView;
	}
	/** 用云端语音合成播报文本 */
	public void getvoice(String name){
	
		// A new synthesizer is created on every tap, with no initialization listener, and the
		// cloud engine needs a network connection to speak.
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
		//2.合成参数设置
		mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoqi");//设置发音人
		mTts.setParameter(SpeechConstant.SPEED, "40");//设置语速
		mTts.setParameter(SpeechConstant.VOLUME, "80");//设置音量，范围0~100
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD); //设置云端
		//3.开始合成
		mTts.startSpeaking(name, mSynListener);
		
	}
	
	/**
	 * Public holder kept as the row's tag so views are looked up only on first inflation.
	 */
	public static class ViewHolder {
		public TextView teamType;
		public TextView num;
		public ImageView tv_details;
		public ImageView tv_again;
		public ImageView tv_next;
		public TextView waitpeople;		
	}
	
	/**
	 * Every callback is empty, so playback progress, completion and errors are all ignored.
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		//会话结束回调接口，没有错误时，error为null
		public void onCompleted(SpeechError error) {}
		//缓冲进度回调
		//percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {}
		//开始播放
		public void onSpeakBegin() {}
		//暂停播放
		public void onSpeakPaused() {}
		//播放进度回调
		//percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
		public void onSpeakProgress(int percent, int beginPos, int endPos) {}
		//恢复播放回调接口   
		public void onSpeakResumed() {}
		//会话事件回调接口
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {} 
	};
}
