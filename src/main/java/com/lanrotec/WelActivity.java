/*
 * Splash screen: fades its whole layout in from transparent to opaque over two seconds, then opens
 * the login screen and finishes itself so it is dropped from the back stack.
 */
package com.lanrotec;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.InstrumentedActivity;

import com.example.androidtool.viewtool.ActivityUtil;
import com.lanrotec.yishang.user.LoginActivity;
import com.lanrotec.yishangApp.R;

/**
 * 欢迎界面
 */
public class WelActivity extends InstrumentedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//布局设置
		View view = View.inflate(this, R.layout.activity_wel, null);
		// Must come after requestWindowFeature, which Android rejects once content has been set.
		setContentView(view);
		
		//动画设置
		AlphaAnimation alpAmAnimation = new AlphaAnimation(0.0f, 1.0f);
		alpAmAnimation.setDuration(2000);
		// setAnimation only attaches the fade; it runs when the view is first drawn, and its end
		// triggers the jump below.
		view.setAnimation(alpAmAnimation);
		//完成后跳转
		alpAmAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//进入登录页面
				ActivityUtil.jumpActivity(WelActivity.this, LoginActivity.class);
				finish();
			}
		});
	}
	
}
