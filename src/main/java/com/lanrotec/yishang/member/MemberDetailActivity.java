/*
 * Shows one member's profile. onCreate reads the "uid" extra, initView binds the widgets, and
 * initData sends a GET whose reply comes back to handler on the main thread. Handler code 1 parses
 * the JSON into a MemberDetailBean and fills the avatar and text fields, while code -1 shows a
 * brief failure toast. initView must run before initData, because both the request and the reply
 * use the widgets it assigns.
 */
package com.lanrotec.yishang.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.androidtool.viewtool.ImageLoaderTool;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.VolleyTool;
import com.lanrotec.ContextUrl;
import com.lanrotec.bean.MemberDetailBean;
import com.lanrotec.yishangApp.R;

public class MemberDetailActivity extends Activity implements OnClickListener {
	private TextView ccenterText;
	private ImageView backImage;
	private ImageView headImg;// 头像
	private TextView nickName;// 昵称
	private TextView userName;// 用户名
	private TextView email;// 邮箱
	private TextView phone;// 手机号
	private TextView registerTime;// 注册时间
	private MemberDetailBean bean;
	private ProgressBar proBar;

	/**
	 * The codes match those passed to VolleyTool.doGet in initData: 1 carries the response body as
	 * a String in obj, and -1 marks failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				proBar.setVisibility(View.GONE);
				String resultStr = (String) msg.obj;
				if (!StrUtil.isEmpty(resultStr)) {
					bean = JSON.parseObject(resultStr, MemberDetailBean.class);
					// The avatar loads only when the URL is non-empty and not the literal text
					// "null"; otherwise headImg keeps its layout image.
					if (!StrUtil.isEmpty(bean.getUserface())
							&& !"null".equals(bean.getUserface())) {
						ImageLoaderTool.loadImageWithAngle(
								bean.getUserface(), headImg, 90);
					}
					nickName.setText(bean.getNickname());
					userName.setText(bean.getUsername());
					email.setText(bean.getEmail());
					phone.setText(bean.getMobile());
					// An empty registration time clears the field; otherwise
					// StrUtil.timeStamp2Date formats the timestamp string.
					if (StrUtil.isEmpty(bean.getRegdtime())) {
						registerTime.setText("");
					} else {
						registerTime.setText(StrUtil.timeStamp2Date(bean
								.getRegdtime()));
					}
				}
				break;
			case -1:
				proBar.setVisibility(View.GONE);
				final Toast toast = Toast.makeText(MemberDetailActivity.this,
						"数据获取失败!!!", Toast.LENGTH_SHORT);
				toast.show();
				// Cancelling after 500 ms keeps the toast up for less time than LENGTH_SHORT.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						toast.cancel();
					}
				}, 500);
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
		setContentView(R.layout.activity_memberdetail);
		initView();
		Intent intent = getIntent();
		String uid = intent.getExtras().getString("uid");
		// With no uid, no request is sent, so the progress bar stays hidden and the fields keep
		// their layout text.
		if (StrUtil.isEmpty(uid)) {
			final Toast toast = Toast.makeText(MemberDetailActivity.this,
					"没有获取到该会员的UID!!!", Toast.LENGTH_SHORT);
			toast.show();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					toast.cancel();
				}
			}, 500);
		} else {
			initData(uid);
		}
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back);
		ccenterText = (TextView) findViewById(R.id.ccenterText);
		ccenterText.setText("会员详情");
		backImage.setVisibility(View.GONE);
		backImage.setOnClickListener(this);
		headImg = (ImageView) findViewById(R.id.headImg);
		nickName = (TextView) findViewById(R.id.nickName);
		userName = (TextView) findViewById(R.id.userName);
		email = (TextView) findViewById(R.id.email);
		phone = (TextView) findViewById(R.id.phone);
		registerTime = (TextView) findViewById(R.id.registerTime);
		proBar = (ProgressBar) findViewById(R.id.proBar);
	}

	private void initData(String uid) {
		proBar.setVisibility(View.VISIBLE);
		// The uid becomes a path segment, so uid "42" gives MemberDetail + "uid/42".
		VolleyTool.doGet(this, ContextUrl.MemberDetail + "uid/" + uid, handler,
				1, -1);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Asks the input method to show the keyboard for the view, then hides it from that view's
	 * window, so the keyboard ends up dismissed.
	 */
	public void cc(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
