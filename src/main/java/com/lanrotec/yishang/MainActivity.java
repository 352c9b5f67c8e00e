/*
 * Shows four tabs whose bars, icons and Fragments sit in parallel arrays indexed 0 to 3. setSelect
 * runs one transaction that hides every other Fragment already created and swaps each icon between
 * its pressed and normal drawable. It adds the chosen Fragment on its first visit and only shows
 * it after that, so a hidden Fragment keeps its state. onActivityResult drops the first tab's
 * Fragment so that setSelect builds a fresh one.
 */
package com.lanrotec.yishang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanrotec.yishangApp.R;

/**
 * 主界面：排队、订单、会员、反馈四个标签
 */
public class MainActivity extends FragmentActivity implements OnClickListener {
	private LinearLayout[] tabs = new LinearLayout[4];
	private ImageButton[] imgs = new ImageButton[4];
	private Fragment[] fragments = new Fragment[4];
	/**
	 * Position i in TAB_IDS, IMG_IDS, NORMAL and PRESSED must describe the same tab, and
	 * newFragment must return that tab's Fragment for the same i.
	 */
	private static final int[] TAB_IDS = { R.id.id_tab_weixin, R.id.id_tab_frd,
			R.id.id_tab_address, R.id.id_tab_settings };
	private static final int[] IMG_IDS = { R.id.id_tab_weixin_img, R.id.id_tab_frd_img,
			R.id.id_tab_address_img, R.id.id_tab_settings_img };
	private static final int[] NORMAL = { R.drawable.tab_weixin_normal, R.drawable.tab_find_frd_normal,
			R.drawable.tab_address_normal, R.drawable.tab_settings_normal };
	private static final int[] PRESSED = { R.drawable.tab_weixin_pressed, R.drawable.tab_find_frd_pressed,
			R.drawable.tab_address_pressed, R.drawable.tab_settings_pressed };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < 4; i++) {
			tabs[i] = (LinearLayout) findViewById(TAB_IDS[i]);
			imgs[i] = (ImageButton) findViewById(IMG_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		setSelect(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 4; i++) {
			// A click that matches no id changes nothing.
			if (v.getId() == TAB_IDS[i]) {
				setSelect(i);
			}
		}
	}

	/**
	 * 显示第i个标签的Fragment，其余隐藏
	 */
	private void setSelect(int i) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int j = 0; j < 4; j++) {
			if (fragments[j] != null && j != i) {
				transaction.hide(fragments[j]);
			}
			imgs[j].setImageResource(j == i ? PRESSED[j] : NORMAL[j]);
			tabs[j].setSelected(j == i);
		}
		if (fragments[i] == null) {
			fragments[i] = newFragment(i);
			transaction.add(R.id.id_content, fragments[i]);
		} else {
			transaction.show(fragments[i]);
		}
		// Allows the commit after the state was saved, as can happen around onActivityResult, at
		// the cost of the change not being restored if the Activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	private Fragment newFragment(int i) {
		switch (i) {
		case 0:
			return new LineupFragment();
		case 1:
			return new OrderFragment();
		case 2:
			return new MemberFragment();
		default:
			return new FeedbackFragment();
		}
	}

	/**
	 * 添加排队、排队详情返回2时重新加载排队页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code 1 and result 2 must match; any other pair keeps the current
		// Fragment and tab.
		if (requestCode == 1 && resultCode == 2) {
			if (fragments[0] != null) {
				getSupportFragmentManager().beginTransaction().remove(fragments[0])
						.commitAllowingStateLoss();
				fragments[0] = null;
			}
			// Always lands on the first tab, even if another was showing; the new Fragment is
			// added in a transaction committed after the removal.
			setSelect(0);
		}
	}
}
