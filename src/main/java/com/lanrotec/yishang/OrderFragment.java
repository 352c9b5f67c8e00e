/*
 * Shows the order search tab: a text field takes an order number or phone number, the search
 * button opens an order detail screen for it, and a link opens the full order list. The views are
 * looked up through the host activity once the fragment's layout is in place, and the fragment
 * itself is the click listener for all three.
 */
package com.lanrotec.yishang;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.androidtool.viewtool.ActivityUtil;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.ToastTool;
import com.lanrotec.order.OrderActivity;
import com.lanrotec.yishang.orderactivity.OrderInfoActivity;
import com.lanrotec.yishangApp.R;

public class OrderFragment extends Fragment implements View.OnClickListener{
	private Activity activity;
	private Button but=null;
	private TextView findMoreOrder;
	private EditText orderText;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// Inflated with attachToRoot false, because the fragment framework adds the returned view
		// to the container itself.
		return	inflater.inflate(R.layout.tab_order, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// initView runs here rather than in onCreateView because it finds views through the
		// activity, whose hierarchy holds this layout only after onCreateView has returned.
		initView();
	}
	/**
	 * Works only after initView has run; before that orderText is null.
	 */
	public void setText(String str){
		orderText.setText(str);
	}
	
	private void initView(){
		but=(Button)getActivity().findViewById(R.id.but_search);
		findMoreOrder=(TextView)getActivity().findViewById(R.id.findMoreOrder);
		orderText=(EditText) getActivity().findViewById(R.id.orderText);
		but.setOnClickListener(this);
		orderText.setOnClickListener(this);
		findMoreOrder.setOnClickListener(this);
		
		orderText.requestFocusFromTouch();
	}
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderText:
			orderText.setFocusable(true);
			orderText.requestFocus();
			break;
		case R.id.but_search:

			String orderStr=orderText.getText().toString().trim();
			if (StrUtil.isEmpty(orderStr)) {
				ToastTool.setToatBytTime(getActivity(), "订单号或手机号不能为空", 500);
			}else {
				Bundle bundle =new Bundle();
				bundle.putString("orderId",orderStr);
				ActivityUtil.jumpActivityWithBundle(getActivity(), OrderInfoActivity.class, bundle);
			}
			break;
		case R.id.findMoreOrder:
			Bundle bundle =new Bundle();
			bundle.putString("orderId", "");
			ActivityUtil.jumpActivityWithBundle(getActivity(), OrderActivity.class, bundle);
			break;
		default:
			break;
		}

	}
}
