/*
 * Lists the dinner reservations inside one order without any network call. onCreate takes the
 * serializable OrderNameBean from the "data" extra, pulls its getName() list and hands it to a
 * ReserveDinnerAdpater bound to the dList ListView. initView must run first so that list is
 * assigned before initData sets the adapter.
 */
package com.lanrotec.yishang.orderactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrotec.bean.OrderNameBean;
import com.lanrotec.bean.ReserveDinnerBean;
import com.lanrotec.yishang.adpater.ReserveDinnerAdpater;
import com.lanrotec.yishangApp.R;

import java.util.List;

public class OrderDetailActivity extends Activity implements OnClickListener {
	private TextView ccenterText;
	private ListView list;
	private ReserveDinnerAdpater adpater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderdetail);
		initView();
		Intent intent = getIntent();
		OrderNameBean bean = (OrderNameBean) intent.getExtras().getSerializable(
				"data");
		System.out.println(bean);
		List<ReserveDinnerBean> listBean = bean.getName();
		System.out.println(listBean.size());
		initData(listBean);
	}
	private void initData(List<ReserveDinnerBean> listBean) {
		adpater=new ReserveDinnerAdpater(this, listBean);
		list.setAdapter(adpater);
	}

	private void initView() {
		ccenterText = (TextView) findViewById(R.id.ccenterText);
		ccenterText.setText("详情");
		ImageView back_btn = (ImageView) findViewById(R.id.back);
		// The back image is hidden, but it is still wired to onClick, which only finishes the
		// activity.
		back_btn.setVisibility(View.GONE);
		back_btn.setOnClickListener(this);
		list=(ListView) findViewById(R.id.dList);
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

	/**
	 * Shows and then hides the soft keyboard for the given view, so it ends dismissed.
	 */
	public void cc(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
