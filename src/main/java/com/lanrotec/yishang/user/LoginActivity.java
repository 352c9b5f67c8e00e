/*
 * Logs a user in and keeps the session. onCreate skips straight to MainActivity when a username
 * was saved earlier; otherwise onClick validates the two fields and sends the credentials by GET.
 * On a successful reply, handler saves userName, coid and csid to SPUtils, copies coid and csid
 * into MyAppliction's static fields, registers this device's JPush registration ID for the coid,
 * and finishes. onCreate also starts an Umeng update check on every launch.
 */
package com.lanrotec.yishang.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.androidtool.viewtool.ActivityUtil;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.ToastTool;
import com.example.androidtool.viewtool.VolleyTool;
import com.umeng.update.UmengUpdateAgent;
import com.lanrotec.ContextUrl;
import com.lanrotec.MyAppliction;
import com.lanrotec.bean.UserInfo;
import com.lanrotec.yishang.MainActivity;
import com.lanrotec.yishangApp.R;

public class LoginActivity extends Activity implements OnClickListener {
	private EditText username;
	private EditText password;
	private Button login_but;
	private ProgressBar pro;

	/**
	 * Codes 1 and -1 answer the login request, and codes 3 and 4 answer the push-registration
	 * request from addRegisterCode.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				pro.setVisibility(View.GONE);
				String resultStr = (String) msg.obj;
				// An empty body means the login returned no user data, so the screen stays open
				// for another try.
				if (StrUtil.isEmpty(resultStr)) {
					final Toast toast = Toast.makeText(LoginActivity.this,
							"该用户没有任何数据,请及时联系管理员！！！", Toast.LENGTH_SHORT);
					toast.show();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							toast.cancel();
						}
					}, 500);
				} else {
					// 获取用户信息成功
					UserInfo uInfo = JSON.parseObject(resultStr,
							new TypeReference<UserInfo>() {
							});
					ActivityUtil.jumpActivity(LoginActivity.this,
							MainActivity.class);
					MyAppliction app = (MyAppliction) LoginActivity.this
							.getApplication();
					// These saved values are what onCreate reads on the next launch to bypass the
					// login form.
					SPUtils.put(LoginActivity.this, "userName",
							uInfo.getUsername());
					SPUtils.put(LoginActivity.this, "coid", uInfo.getCoid());
					SPUtils.put(LoginActivity.this, "csid", uInfo.getCsid());
					app.setUserInfo(uInfo);
					MyAppliction.csid = uInfo.getCsid();
					MyAppliction.coid = uInfo.getCoid();
					addRegisterCode(uInfo.getCoid());
					// Finishing after the jump keeps the login screen out of the back stack.
					finish();
				}
				break;
			case 3:
				ToastTool
						.setToatBytTime(LoginActivity.this, "添加成功", 300);
				break;
			case 4:
				ToastTool
						.setToatBytTime(LoginActivity.this, "添加失败", 300);
				break;
			case -1:
				pro.setVisibility(View.GONE);
				String resultStr1 = (String) msg.obj;
				// On failure, obj is used directly as the toast text.
				ToastTool.setToatBytTime(LoginActivity.this, resultStr1, 300);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();

		String userName = (String) SPUtils.get(this, "userName", "");
		// Any non-empty saved username counts as logged in, and coid and csid are restored into
		// the static fields before MainActivity starts.
		if (!StrUtil.isEmpty(userName)) {
			MyAppliction.csid = (String) SPUtils.get(this, "csid", "");
			MyAppliction.coid = (String) SPUtils.get(this, "coid", "");
			ActivityUtil.jumpActivity(this, MainActivity.class);
			finish();
		}
		
		// finish() does not end onCreate, so the update check also runs when a saved login
		// redirects.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	private void initView() {
		pro = (ProgressBar) findViewById(R.id.pro);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		login_but = (Button) findViewById(R.id.login_but);
		login_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String userName = username.getText().toString().trim();
		String passWord = password.getText().toString().trim();
		if (StrUtil.isEmpty(userName)) {
			final Toast toast = Toast.makeText(LoginActivity.this, "用户名不能为空!!!",
					Toast.LENGTH_SHORT);
			toast.show();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					toast.cancel();
				}
			}, 500);
		} else if (StrUtil.isEmpty(passWord)) {
			final Toast toast = Toast.makeText(LoginActivity.this, "密码不能为空!!!",
					Toast.LENGTH_SHORT);
			toast.show();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					toast.cancel();
				}
			}, 500);
		} else {
			pro.setVisibility(View.VISIBLE);
			// Uri.encode escapes each value, so a "/" in a name or password cannot split the path;
			// 1 and -1 select the handler's success and failure cases.
			VolleyTool.doGet(this, ContextUrl.LoginUrl + "username/"
					+ Uri.encode(userName) + "/password/" + Uri.encode(passWord), handler, 1, -1);
		}
	}

	public void cc(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 获取推送注册ID
	 */
	private String getRegisterCode() {
		return JPushInterface.getRegistrationID(this);
	}

	/**
	 * 添加推送码
	 */
	private void addRegisterCode(String coid) {
		// The URL is printed and then requested with the registration ID appended as given; the
		// result only shows a short added or failed toast through cases 3 and 4.
		System.out.println(ContextUrl.Pushcoid + "coid/" + coid
				+ "/registration_id/" + getRegisterCode());
		VolleyTool.doGet(this, ContextUrl.Pushcoid + "coid/" + coid
				+ "/registration_id/" + getRegisterCode(), handler, 3, 4);
	}
}
