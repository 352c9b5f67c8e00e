/*
 * Binds a list of OrderBean to order rows and handles three actions per row. Each bind fills the
 * phone, verification code, date and quantity, builds the booking or meal text from the order's
 * type code, and sets the verify button for its verification state. Tapping an unverified order's
 * button sends a GET to the order-verify URL through the shared Volley queue; on status 1 the bean
 * in the shared list is marked verified and the list is redrawn. Tapping the meal icon opens the
 * meal details, and tapping the call area dials the order's mobile number.
 */
package com.lanrotec.yishang.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.androidtool.viewtool.ActivityUtil;
import com.example.androidtool.viewtool.StrUtil;
import com.lanrotec.ContextUrl;
import com.lanrotec.MyAppliction;
import com.lanrotec.bean.OrderBean;
import com.lanrotec.bean.OrderNameBean;
import com.lanrotec.yishang.orderactivity.OrderDetailActivity;
import com.lanrotec.yishangApp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 订单列表适配器
 */
public class OrderAdpater extends BaseAdapter {

	Context context;
	List<OrderBean> list;
	LayoutInflater layoutInflater;

	public OrderAdpater(Context context, List<OrderBean> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHold viewHolder;
		final OrderBean bean = list.get(position);

		if (convertView == null) {
			viewHolder = new ViewHold();
			convertView = layoutInflater.inflate(R.layout.item_order, null);

			viewHolder.orderInfo    =(TextView) 	convertView.findViewById(R.id.orderInfo);
			viewHolder.phoneNumber  =(TextView) 	convertView.findViewById(R.id.phoneNumber);
			viewHolder.code         =(TextView) 	convertView.findViewById(R.id.code);
			viewHolder.number       =(TextView) 	convertView.findViewById(R.id.number);
			viewHolder.time         =(TextView) 	convertView.findViewById(R.id.time);
			viewHolder.come         =(TextView) 	convertView.findViewById(R.id.come);
			viewHolder.textBut      =(TextView) 	convertView.findViewById(R.id.textBut);
			viewHolder.butImage     =(ImageView)	convertView.findViewById(R.id.butImage);
			viewHolder.ll           =(LinearLayout)	convertView.findViewById(R.id.callItem);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHold) convertView.getTag();
		}

		// Concatenating with "" gives setText a String whatever type the getter returns; a null
		// value would show as the text null.
		viewHolder.phoneNumber.setText(bean.getMobile() + "");
		viewHolder.code.setText(bean.getVerifyCode() + "");

		if (!StrUtil.isEmpty(bean.getDtime())) {
			viewHolder.time.setText(StrUtil.timeStamp2Date1(bean.getDtime()));
		} else {
			viewHolder.time.setText("");
		}
		if (!StrUtil.isEmpty(bean.getProNum())) {
			viewHolder.number.setText(bean.getProNum() + "");
		} else {
			viewHolder.number.setText("1");
		}

		// getType() and getIsVerify() must be non-null. Type codes here: "4" shows the discount
		// text, "1" a seat booking plus a meal order, "2" a seat booking only, "3" a meal order
		// only. Rows are recycled, so the meal button is hidden unless the type has a meal.
		viewHolder.butImage.setVisibility(View.GONE);
		if (bean.getType().equals("4")) {
			viewHolder.orderInfo.setText(bean.getDiscount());
		} else if(bean.getType().equals("1")) {
			viewHolder.butImage.setVisibility(View.VISIBLE);
			// reserveDinner is turned back into JSON text and parsed by fastjson into an
			// OrderNameBean; it is final so the click listener below can capture it.
			final OrderNameBean orderName = JSON.parseObject(bean.getReserveDinner().toString(), OrderNameBean.class);
			// The amount gets a literal .00 appended, so an integer money value of 35 prints as
			// ¥35.00, while the count comes from the order bean rather than the meal bean.
			String info="订座:  人数:"+bean.getPeople()+"   时间:"+bean.getTime()+"\n点餐:  金钱:¥"+orderName.getMoney()+".00   \n           "
					+ "数量:"+bean.getNumber();
			viewHolder.orderInfo.setText(info);
			
			// A fresh listener is set on each bind, replacing whatever a recycled row held, so the
			// tap opens this row's meal.
			viewHolder.butImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println(orderName.toString());
					Intent intent=new Intent();
					intent.setClass(context, OrderDetailActivity.class);
					// OrderNameBean travels under the key data, the same key the type 3 branch
					// uses through a bundle.
					intent.putExtra("data", orderName);
					context.startActivity(intent);
				}
				
			});

		} else if (bean.getType().equals("2")) {
			String info="订座:  人数:"+bean.getPeople()+"   时间:"+bean.getTime();
			viewHolder.orderInfo.setText(info);
		} else if (bean.getType().equals("3")) {
			viewHolder.butImage.setVisibility(View.VISIBLE);
			final OrderNameBean orderName = JSON.parseObject(bean.getReserveDinner().toString(), OrderNameBean.class);
			String info="点餐:  金钱:¥"+orderName.getMoney()+".00   \n           "
					+ "数量:"+bean.getNumber();
			viewHolder.orderInfo.setText(info);
			viewHolder.butImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println(orderName.toString());
					Bundle bundle =new Bundle();
					bundle.putSerializable("data", orderName);
					ActivityUtil.jumpActivityWithBundle(context, OrderDetailActivity.class, bundle);
				}
				
			});

		}
		
		// Only the exact string 0 counts as unverified; any other value, such as 1 set after a
		// successful check, shows the verified state.
		if (bean.getIsVerify().equals("0")) {
			viewHolder.textBut.setText("现在验证");
			viewHolder.textBut.setBackground(context.getResources().getDrawable(
					R.drawable.shapbut1));
			viewHolder.textBut.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v) {
					RequestQueue requestQueue = MyAppliction.getRequestQueue(context);
					// The order number is appended as a path segment, so order 123 requests
					// ContextUrl.OrderVerify followed by /orderNumber/123.
					StringRequest stringRequest = new StringRequest(Request.Method.GET,
							ContextUrl.OrderVerify + "/orderNumber/" + bean.getOrderNumber(), 
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									try {
										JSONObject jsonObject = new JSONObject(response);
										// A body without an integer status throws JSONException,
										// which is only printed, so the user sees no message.
										int status=jsonObject.getInt("status");
										switch (status) {
										case 1:
											// The bean is marked verified and the rows are redrawn, so
											// the row that shows this order, if any, takes the
											// verified branch; a row reused for another order does not.
											bean.setIsVerify("1");
											
											final Toast toast =Toast.makeText(context, "验证成功!!!", Toast.LENGTH_SHORT);
											toast.show();
											// position is the one captured when this row was
											// bound.
											list.set(position, bean);
											notifyDataSetChanged();
											// Volley delivers responses on the main thread, so
											// this Handler posts to the main looper; cancelling
											// after 500 ms cuts the short toast to about half a
											// second.
											Handler handler =new Handler();
											handler.postDelayed(new Runnable() {
												
												@Override
												public void run() {
													toast.cancel();
												}
											}, 500);
											break;
											
										case -1:
											Toast.makeText(context, "订单号不能为空!!!", Toast.LENGTH_SHORT).show();
											break;
										case -2:
											Toast.makeText(context, "订单已验证!!!", Toast.LENGTH_SHORT).show();
											break;
										case -3:
											Toast.makeText(context, "验证失败!!!", Toast.LENGTH_SHORT).show();
											break;
										case -4:
											Toast.makeText(context, "订单不存在!!!", Toast.LENGTH_SHORT).show();
											break;
										// Any other status is ignored without feedback.
										default:
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, 
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// Network failures are only logged, with nothing shown to the
									// user.
									Log.e("volley-post", error.getMessage(), error);
								}
							}) {
					};
					requestQueue.add(stringRequest);
				}
			});
		} else {
			// setOnClickListener makes a view clickable, so a recycled row that was unverified
			// would still resend the verification; turning clickability off stops touches from
			// reaching that old listener.
			viewHolder.textBut.setClickable(false);
			viewHolder.textBut.setText("已验证");
			viewHolder.textBut.setBackground(context.getResources().getDrawable(
					R.drawable.shapbut2));
		}
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {//打电话
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer and needs
				// the CALL_PHONE permission.
				Uri uri = Uri.parse("tel:"+bean.getMobile());
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				context.startActivity(it);
				
			}
			
		});

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHold {

		TextView orderInfo;
		TextView phoneNumber;
		TextView number;
		TextView code;
		TextView time;
		TextView come;
		TextView textBut;
		ImageView butImage;
		LinearLayout ll;
	
	}
}
