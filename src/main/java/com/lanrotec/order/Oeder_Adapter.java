/*
 * Shows a list of orders as rows in an Android list view, and lets staff call a customer or change
 * an order's confirmation status from a row. getView picks one of three row layouts from the
 * order's type: "1" and "3" share one layout, while "2" and "4" each have their own. A recycled
 * row is reused only when it holds a holder stored under the tag key of that layout. The row is
 * then colored by whether the order's day is today and whether it was verified, and its text is
 * filled in. For types 1, 2 and 3 the row also gets a call action and a status button. The button
 * opens a choice dialog, sends the choice as a GET request, and on a success reply updates both
 * the button and the Order's operate field. The adapter and its caller share the order list, which
 * addItem appends to.
 */
package com.lanrotec.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.ToastTool;
import com.example.androidtool.viewtool.VolleyTool;
import com.example.widget.Dialog;
import com.lanrotec.ContextUrl;
import com.lanrotec.bean.Dishes;
import com.lanrotec.bean.Order;
import com.lanrotec.yishangApp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for Order rows. Its row count comes from the shared list, and each row is built and
 * bound in getView. It keeps no per-row state of its own: everything a row shows is read from its
 * Order again at every bind.
 */
public class Oeder_Adapter extends BaseAdapter {

	/**
	 * Used to get the inflater, to start the phone call activity, to show the status dialog, to
	 * make the network request and to show toasts. Every one of these needs a context that can
	 * show UI.
	 */
	private final Context context;
	/**
	 * Only the reference is stored, not a copy. The caller's list and this adapter see the same
	 * elements, so changes made through either side show up in the rows.
	 */
	private final List<Order> list_order;
	/**
	 * Fetched once in the constructor and reused for every row that getView inflates.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * The list must not be null, because it is iterated right away. Each order's source is logged
	 * under the tag "response" before any row is drawn.
	 */
	public Oeder_Adapter(Context context, List<Order> list_order) {
		this.context = context;
		this.list_order = list_order;
		
		// An empty list logs nothing. The adapter then reports a count of zero and getView is not
		// called.
		for (Order order : list_order) {
			Log.i("response", order.getSource());
		}
		System.out.println("list---->" + list_order);
		// LAYOUT_INFLATER_SERVICE returns the platform inflater for this context. The cast is
		// needed because getSystemService returns Object.
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is read live from the shared list. Items added through addItem show up right
		// away, because addItem also notifies the list view.
		return list_order.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so code that needs an Order must read it from the list
		// itself and not through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change when items ahead of a row are inserted.
		return position;
	}

	/**
	 * Appends to the end of the shared list without checking for duplicates; the same Order added
	 * twice shows as two rows. notifyDataSetChanged makes the list view ask for the count and the
	 * rows again, so the new order appears.
	 */
	public void addItem(Order order) {
		list_order.add(order);
		notifyDataSetChanged();
	}

	/**
	 * Builds or reuses the row for one position in two phases. First it gets a holder for the
	 * layout that matches the order type. Then it colors and fills that holder's views. The
	 * SimpleDateFormat lint warning is suppressed because the patterns use the default locale.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches the order's type is assigned in this call; the other two
		// stay null. The bind phase below reads only the holder of the same type branch.
		ViewHolder viewHolder1 = null, viewHolder2 = null, viewHolder3 = null;
		// The Order at this position decides the layout, the colors and every text in the row. Its
		// type must not be null, since equals is called on it.
		final Order order = list_order.get(position);
		
		// 订单有效日期：与今天相同才可使用
		SimpleDateFormat simdf = new SimpleDateFormat("yyyy-MM-dd");
		// Dtime is seconds since the epoch and Date takes milliseconds, so it is multiplied by
		// 1000 (1500000000 s becomes 1500000000000 ms). An order without a Dtime, which types 2
		// and 4 allow, has no day and shows as expired.
		String intraday = StrUtil.isEmpty(order.getDtime()) ? ""
				: simdf.format(new Date(Long.parseLong(order.getDtime())*1000));
		// The current day uses the same pattern and the device's default time zone as intraday.
		// Comparing the two strings therefore tests whether Dtime falls on today's calendar date.
		String now = simdf.format(new Date(System.currentTimeMillis()));
		
		// With no view to recycle, a fresh row is inflated for the order's type. Passing null as
		// the parent makes the inflated root ignore any layout parameters from its parent.
		if (convertView == null) {
			// Types "1" and "3" share layout activity_order_item2 and holder viewHolder1. It is
			// the largest layout: it also holds the money, dish count and dish list views.
			if (order.getType().equals("1")|| order.getType().equals("3")) {
				// Each view is looked up once here and kept in the holder, so recycled rows skip
				// findViewById on later binds.
				viewHolder1 = new ViewHolder();
				// 实例化item布局
				convertView = layoutInflater.inflate(
						R.layout.activity_order_item2, null);
				// 加载控件
				viewHolder1.tv_order_number = (TextView) convertView
						.findViewById(R.id.tv_order_number);// 编号
				viewHolder1.tv_order_number_text = (TextView) convertView
						.findViewById(R.id.tv_order_number_text);

				viewHolder1.tv_case = (TextView) convertView
						.findViewById(R.id.tv_case);// 状态
				viewHolder1.tv_use_data = (TextView) convertView
						.findViewById(R.id.tv_use_data);// 到店时间
				viewHolder1.tv_use_data_text = (TextView) convertView
						.findViewById(R.id.tv_use_data_text);

				viewHolder1.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);// 电话
				viewHolder1.tv_phone_text = (TextView) convertView
						.findViewById(R.id.tv_phone_text);

				viewHolder1.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);// 湖加号数
				viewHolder1.tv_number_text = (TextView) convertView
						.findViewById(R.id.tv_number_text);

				viewHolder1.tv_source = (TextView) convertView
						.findViewById(R.id.tv_source);// 订单来源
				viewHolder1.tv_source_text = (TextView) convertView
						.findViewById(R.id.tv_source_text);
				viewHolder1.order_data = (TextView) convertView
						.findViewById(R.id.order_data);// 下单时刻（刚下订单）
				viewHolder1.order_data_text = (TextView) convertView
						.findViewById(R.id.order_data_text);
				viewHolder1.tv_cade_text = (TextView) convertView
						.findViewById(R.id.tv_cade_text);// 验证码
				viewHolder1.tv_cade = (TextView) convertView
						.findViewById(R.id.tv_cade);
				viewHolder1.order_dj = (TextView) convertView
						.findViewById(R.id.order_dj);// 订金
				viewHolder1.order_dj_text = (TextView) convertView
						.findViewById(R.id.order_dj_text);

				viewHolder1.tv_people_number = (TextView) convertView
						.findViewById(R.id.tv_people_number); // 订单人数
				viewHolder1.tv_people_number_text = (TextView) convertView
						.findViewById(R.id.tv_people_number_text);

				viewHolder1.tv_order_table = (TextView) convertView
						.findViewById(R.id.tv_order_table); // 桌号/包间号
				viewHolder1.tv_order_table_text = (TextView) convertView
						.findViewById(R.id.tv_order_table_text);

				viewHolder1.tv_contact_person = (TextView) convertView
						.findViewById(R.id.tv_contact_person); // 联系人
				viewHolder1.tv_contact_person_text = (TextView) convertView
						.findViewById(R.id.tv_contact_person_text);

				viewHolder1.tv_arrive_data = (TextView) convertView
						.findViewById(R.id.tv_arrive_data); // 到店时间
				viewHolder1.tv_arrive_data_text = (TextView) convertView
						.findViewById(R.id.tv_arrive_data_text);

				// A LinearLayout serves as the tap target for calling the customer. Its click
				// listener is set during binding, not here.
				viewHolder1.onKeyCall = (LinearLayout) convertView
						.findViewById(R.id.onKeyCall);// 电话
				// The status button. Its label comes from setStatus, and taps open the confirm or
				// cancel dialog.
				viewHolder1.yanzheng = (Button) convertView
						.findViewById(R.id.yanzheng);// 验证按钮
				 
				// These money and dish views exist only in this layout. The type 2 and type 4
				// holders leave them null.
				viewHolder1.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money); // 订单总额
				viewHolder1.tv_money_text = (TextView) convertView
						.findViewById(R.id.tv_money_text);

				viewHolder1.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count); // 订单菜品数
				viewHolder1.tv_count_text = (TextView) convertView
						.findViewById(R.id.tv_count_text);

				viewHolder1.tv_order_dishes = (TextView) convertView
						.findViewById(R.id.tv_order_dishes); // 订单菜品数+什么名称
				viewHolder1.tv_order_dishes_text = (TextView) convertView
						.findViewById(R.id.tv_order_dishes_text);

				// The holder is stored under the key tag_first, not with the plain setTag. A
				// recycled view can then be checked for which layout it came from: each layout
				// stores its holder under its own key.
				convertView.setTag(R.id.tag_first, viewHolder1);
			} else if (order.getType().equals("2")) {
				// Type "2" uses layout activity_order_item1. It has the people, table, contact and
				// arrival views, but no money or dish views.
				viewHolder2 = new ViewHolder();
				// 实例化item布局
				convertView = layoutInflater.inflate(
						R.layout.activity_order_item1, null);
				viewHolder2.tv_order_number = (TextView) convertView
						.findViewById(R.id.tv_order_number);// 编号
				viewHolder2.tv_order_number_text = (TextView) convertView
						.findViewById(R.id.tv_order_number_text);

				viewHolder2.tv_case = (TextView) convertView
						.findViewById(R.id.tv_case);// 状态
				viewHolder2.tv_use_data = (TextView) convertView
						.findViewById(R.id.tv_use_data);// 到店时间
				viewHolder2.tv_use_data_text = (TextView) convertView
						.findViewById(R.id.tv_use_data_text);

				viewHolder2.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);// 电话
				viewHolder2.tv_phone_text = (TextView) convertView
						.findViewById(R.id.tv_phone_text);

				viewHolder2.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);// 湖加号数
				viewHolder2.tv_number_text = (TextView) convertView
						.findViewById(R.id.tv_number_text);

				viewHolder2.tv_source = (TextView) convertView
						.findViewById(R.id.tv_source);// 订单来源
				viewHolder2.tv_source_text = (TextView) convertView
						.findViewById(R.id.tv_source_text);
				viewHolder2.order_data = (TextView) convertView
						.findViewById(R.id.order_data);// 下单时刻（刚下订单）
				viewHolder2.order_data_text = (TextView) convertView
						.findViewById(R.id.order_data_text);
				viewHolder2.tv_cade_text = (TextView) convertView
						.findViewById(R.id.tv_cade_text);// 验证码
				viewHolder2.tv_cade = (TextView) convertView
						.findViewById(R.id.tv_cade);
				viewHolder2.onKeyCall = (LinearLayout) convertView
						.findViewById(R.id.onKeyCall);// 电话
				viewHolder2.yanzheng = (Button) convertView
						.findViewById(R.id.yanzheng);// 验证按钮
				viewHolder2.order_dj = (TextView) convertView
						.findViewById(R.id.order_dj);// 订金
				viewHolder2.order_dj_text = (TextView) convertView
						.findViewById(R.id.order_dj_text);

				viewHolder2.tv_people_number = (TextView) convertView
						.findViewById(R.id.tv_people_number); // 订单人数
				viewHolder2.tv_people_number_text = (TextView) convertView
						.findViewById(R.id.tv_people_number_text);

				viewHolder2.tv_order_table = (TextView) convertView
						.findViewById(R.id.tv_order_table); // 桌号/包间号
				viewHolder2.tv_order_table_text = (TextView) convertView
						.findViewById(R.id.tv_order_table_text);

				viewHolder2.tv_contact_person = (TextView) convertView
						.findViewById(R.id.tv_contact_person); // 联系人
				viewHolder2.tv_contact_person_text = (TextView) convertView
						.findViewById(R.id.tv_contact_person_text);

				viewHolder2.tv_arrive_data = (TextView) convertView
						.findViewById(R.id.tv_arrive_data); // 到店时间
				viewHolder2.tv_arrive_data_text = (TextView) convertView
						.findViewById(R.id.tv_arrive_data_text);


				// Stored under tag_second, so only a type "2" row finds this holder again when the
				// view is recycled.
				convertView.setTag(R.id.tag_second, viewHolder2);
			} else if (order.getType().equals("4")) {
				// Type "4" uses layout activity_order_item3. It has no call area, status button,
				// people, table or contact views, so those holder fields stay null and the type 4
				// bind code never touches them.
				viewHolder3 = new ViewHolder();
				// 实例化item布局
				convertView = layoutInflater.inflate(
						R.layout.activity_order_item3, null);
				viewHolder3.tv_order_number = (TextView) convertView
						.findViewById(R.id.tv_order_number);// 编号
				viewHolder3.tv_order_number_text = (TextView) convertView
						.findViewById(R.id.tv_order_number_text);

				viewHolder3.tv_case = (TextView) convertView
						.findViewById(R.id.tv_case);// 状态
				viewHolder3.tv_use_data = (TextView) convertView
						.findViewById(R.id.tv_use_data);// 到店时间
				viewHolder3.tv_use_data_text = (TextView) convertView
						.findViewById(R.id.tv_use_data_text);

				viewHolder3.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);// 电话
				viewHolder3.tv_phone_text = (TextView) convertView
						.findViewById(R.id.tv_phone_text);

				viewHolder3.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);// 湖加号数
				viewHolder3.tv_number_text = (TextView) convertView
						.findViewById(R.id.tv_number_text);

				viewHolder3.tv_source = (TextView) convertView
						.findViewById(R.id.tv_source);// 订单来源
				viewHolder3.tv_source_text = (TextView) convertView
						.findViewById(R.id.tv_source_text);
				viewHolder3.order_data = (TextView) convertView
						.findViewById(R.id.order_data);// 下单时刻（刚下订单）
				viewHolder3.order_data_text = (TextView) convertView
						.findViewById(R.id.order_data_text);
				viewHolder3.tv_cade_text = (TextView) convertView
						.findViewById(R.id.tv_cade_text);// 验证码
				viewHolder3.tv_cade = (TextView) convertView
						.findViewById(R.id.tv_cade);
				viewHolder3.order_dj = (TextView) convertView
						.findViewById(R.id.order_dj);// 订金
				viewHolder3.order_dj_text = (TextView) convertView
						.findViewById(R.id.order_dj_text);

				// The discount views exist only in this layout and are filled from the order's
				// discount value.
				viewHolder3.tv_order_inf = (TextView) convertView
						.findViewById(R.id.tv_order_inf);// 优惠信息
				viewHolder3.tv_order_inf_text = (TextView) convertView
						.findViewById(R.id.tv_order_inf_text);

				// Stored under tag_three, so only a type "4" row reuses it.
				convertView.setTag(R.id.tag_three, viewHolder3);
			}

		} else {
			// A recycled view may have been inflated for another type, because the list view
			// reuses rows across all positions.
			if (order.getType().equals("1")|| order.getType().equals("3")) {
				// getTag with tag_first returns null unless this view was inflated by a type "1"
				// or "3" branch. No other branch stores anything under that key.
				viewHolder1 = (ViewHolder) convertView
						.getTag(R.id.tag_first);
				// With no matching holder, the recycled view is dropped and a fresh item2 layout
				// is inflated. For example, a type "2" row scrolled into a type "1" position gets
				// a new view and is not reused.
				if (viewHolder1 == null) {
					viewHolder1 = new ViewHolder();
					// 实例化item布局
					convertView = layoutInflater.inflate(
							R.layout.activity_order_item2, null);
					// 加载控件
					viewHolder1.tv_order_number = (TextView) convertView
							.findViewById(R.id.tv_order_number);// 编号
					viewHolder1.tv_order_number_text = (TextView) convertView
							.findViewById(R.id.tv_order_number_text);

					viewHolder1.tv_case = (TextView) convertView
							.findViewById(R.id.tv_case);// 状态
					viewHolder1.tv_use_data = (TextView) convertView
							.findViewById(R.id.tv_use_data);// 到店时间
					viewHolder1.tv_use_data_text = (TextView) convertView
							.findViewById(R.id.tv_use_data_text);

					viewHolder1.tv_phone = (TextView) convertView
							.findViewById(R.id.tv_phone);// 电话
					viewHolder1.tv_phone_text = (TextView) convertView
							.findViewById(R.id.tv_phone_text);

					viewHolder1.tv_number = (TextView) convertView
							.findViewById(R.id.tv_number);// 湖加号数
					viewHolder1.tv_number_text = (TextView) convertView
							.findViewById(R.id.tv_number_text);

					viewHolder1.tv_source = (TextView) convertView
							.findViewById(R.id.tv_source);// 订单来源
					viewHolder1.tv_source_text = (TextView) convertView
							.findViewById(R.id.tv_source_text);
					viewHolder1.order_data = (TextView) convertView
							.findViewById(R.id.order_data);// 下单时刻（刚下订单）
					viewHolder1.order_data_text = (TextView) convertView
							.findViewById(R.id.order_data_text);
					viewHolder1.tv_cade_text = (TextView) convertView
							.findViewById(R.id.tv_cade_text);// 验证码
					viewHolder1.tv_cade = (TextView) convertView
							.findViewById(R.id.tv_cade);
					viewHolder1.onKeyCall = (LinearLayout) convertView
							.findViewById(R.id.onKeyCall);// 电话
					viewHolder1.yanzheng = (Button) convertView
							.findViewById(R.id.yanzheng);// 验证按钮
					viewHolder1.order_dj = (TextView) convertView
							.findViewById(R.id.order_dj);// 订金
					viewHolder1.order_dj_text = (TextView) convertView
							.findViewById(R.id.order_dj_text);

					viewHolder1.tv_people_number = (TextView) convertView
							.findViewById(R.id.tv_people_number); // 订单人数
					viewHolder1.tv_people_number_text = (TextView) convertView
							.findViewById(R.id.tv_people_number_text);

					viewHolder1.tv_order_table = (TextView) convertView
							.findViewById(R.id.tv_order_table); // 桌号/包间号
					viewHolder1.tv_order_table_text = (TextView) convertView
							.findViewById(R.id.tv_order_table_text);

					viewHolder1.tv_contact_person = (TextView) convertView
							.findViewById(R.id.tv_contact_person); // 联系人
					viewHolder1.tv_contact_person_text = (TextView) convertView
							.findViewById(R.id.tv_contact_person_text);

					viewHolder1.tv_arrive_data = (TextView) convertView
							.findViewById(R.id.tv_arrive_data); // 到店时间
					viewHolder1.tv_arrive_data_text = (TextView) convertView
							.findViewById(R.id.tv_arrive_data_text);

					viewHolder1.tv_money = (TextView) convertView
							.findViewById(R.id.tv_money); // 订单总额
					viewHolder1.tv_money_text = (TextView) convertView
							.findViewById(R.id.tv_money_text);

					viewHolder1.tv_count = (TextView) convertView
							.findViewById(R.id.tv_count); // 订单菜品数
					viewHolder1.tv_count_text = (TextView) convertView
							.findViewById(R.id.tv_count_text);

					viewHolder1.tv_order_dishes = (TextView) convertView
							.findViewById(R.id.tv_order_dishes); // 订单菜品数+什么名称
					viewHolder1.tv_order_dishes_text = (TextView) convertView
							.findViewById(R.id.tv_order_dishes_text);

					// The new view's holder is stored under the same key as in the fresh path, so
					// the next time it is recycled the lookup above succeeds.
					convertView.setTag(R.id.tag_first, viewHolder1);
				}

			} else if (order.getType().equals("2")) {
				// Returns null unless the recycled view came from a type "2" layout, because
				// tag_second is set only there.
				viewHolder2 = (ViewHolder) convertView
						.getTag(R.id.tag_second);
				// If there is no type 2 holder, a new activity_order_item1 view replaces the
				// recycled one before its views are looked up.
				if (viewHolder2 == null) {
					viewHolder2 = new ViewHolder();
					// 实例化item布局
					convertView = layoutInflater.inflate(
							R.layout.activity_order_item1, null);
					viewHolder2.tv_order_number = (TextView) convertView
							.findViewById(R.id.tv_order_number);// 编号
					viewHolder2.tv_order_number_text = (TextView) convertView
							.findViewById(R.id.tv_order_number_text);

					viewHolder2.tv_case = (TextView) convertView
							.findViewById(R.id.tv_case);// 状态
					viewHolder2.tv_use_data = (TextView) convertView
							.findViewById(R.id.tv_use_data);// 到店时间
					viewHolder2.tv_use_data_text = (TextView) convertView
							.findViewById(R.id.tv_use_data_text);

					viewHolder2.tv_phone = (TextView) convertView
							.findViewById(R.id.tv_phone);// 电话
					viewHolder2.tv_phone_text = (TextView) convertView
							.findViewById(R.id.tv_phone_text);

					viewHolder2.tv_number = (TextView) convertView
							.findViewById(R.id.tv_number);// 湖加号数
					viewHolder2.tv_number_text = (TextView) convertView
							.findViewById(R.id.tv_number_text);

					viewHolder2.tv_source = (TextView) convertView
							.findViewById(R.id.tv_source);// 订单来源
					viewHolder2.tv_source_text = (TextView) convertView
							.findViewById(R.id.tv_source_text);
					viewHolder2.order_data = (TextView) convertView
							.findViewById(R.id.order_data);// 下单时刻（刚下订单）
					viewHolder2.order_data_text = (TextView) convertView
							.findViewById(R.id.order_data_text);
					viewHolder2.tv_cade_text = (TextView) convertView
							.findViewById(R.id.tv_cade_text);// 验证码
					viewHolder2.tv_cade = (TextView) convertView
							.findViewById(R.id.tv_cade);
					viewHolder2.onKeyCall = (LinearLayout) convertView
							.findViewById(R.id.onKeyCall);// 电话
					viewHolder2.yanzheng = (Button) convertView
							.findViewById(R.id.yanzheng);// 验证按钮
					viewHolder2.order_dj = (TextView) convertView
							.findViewById(R.id.order_dj);// 订金
					viewHolder2.order_dj_text = (TextView) convertView
							.findViewById(R.id.order_dj_text);

					viewHolder2.tv_people_number = (TextView) convertView
							.findViewById(R.id.tv_people_number); // 订单人数
					viewHolder2.tv_people_number_text = (TextView) convertView
							.findViewById(R.id.tv_people_number_text);

					viewHolder2.tv_order_table = (TextView) convertView
							.findViewById(R.id.tv_order_table); // 桌号/包间号
					viewHolder2.tv_order_table_text = (TextView) convertView
							.findViewById(R.id.tv_order_table_text);

					viewHolder2.tv_contact_person = (TextView) convertView
							.findViewById(R.id.tv_contact_person); // 联系人
					viewHolder2.tv_contact_person_text = (TextView) convertView
							.findViewById(R.id.tv_contact_person_text);

					viewHolder2.tv_arrive_data = (TextView) convertView
							.findViewById(R.id.tv_arrive_data); // 到店时间
					viewHolder2.tv_arrive_data_text = (TextView) convertView
							.findViewById(R.id.tv_arrive_data_text);

					// Keeps the holder with its view, so later binds of type "2" orders skip the
					// lookups.
					convertView.setTag(R.id.tag_second, viewHolder2);
				}
			} else if (order.getType().equals("4")) {
				// Returns null unless the recycled view came from a type "4" layout, because
				// tag_three is set only there.
				viewHolder3 = (ViewHolder) convertView
						.getTag(R.id.tag_three);
				// If there is no type 4 holder, a new activity_order_item3 view replaces the
				// recycled one.
				if (viewHolder3 == null) {
					viewHolder3 = new ViewHolder();
					// 实例化item布局
					convertView = layoutInflater.inflate(
							R.layout.activity_order_item3, null);
					viewHolder3.tv_order_number = (TextView) convertView
							.findViewById(R.id.tv_order_number);// 编号
					viewHolder3.tv_order_number_text = (TextView) convertView
							.findViewById(R.id.tv_order_number_text);

					viewHolder3.tv_case = (TextView) convertView
							.findViewById(R.id.tv_case);// 状态
					viewHolder3.tv_use_data = (TextView) convertView
							.findViewById(R.id.tv_use_data);// 到店时间
					viewHolder3.tv_use_data_text = (TextView) convertView
							.findViewById(R.id.tv_use_data_text);

					viewHolder3.tv_phone = (TextView) convertView
							.findViewById(R.id.tv_phone);// 电话
					viewHolder3.tv_phone_text = (TextView) convertView
							.findViewById(R.id.tv_phone_text);

					viewHolder3.tv_number = (TextView) convertView
							.findViewById(R.id.tv_number);// 湖加号数
					viewHolder3.tv_number_text = (TextView) convertView
							.findViewById(R.id.tv_number_text);

					viewHolder3.tv_source = (TextView) convertView
							.findViewById(R.id.tv_source);// 订单来源
					viewHolder3.tv_source_text = (TextView) convertView
							.findViewById(R.id.tv_source_text);
					viewHolder3.order_data = (TextView) convertView
							.findViewById(R.id.order_data);// 下单时刻（刚下订单）
					viewHolder3.order_data_text = (TextView) convertView
							.findViewById(R.id.order_data_text);
					viewHolder3.tv_cade_text = (TextView) convertView
							.findViewById(R.id.tv_cade_text);// 验证码
					viewHolder3.tv_cade = (TextView) convertView
							.findViewById(R.id.tv_cade);
					viewHolder3.order_dj = (TextView) convertView
							.findViewById(R.id.order_dj);// 订金
					viewHolder3.order_dj_text = (TextView) convertView
							.findViewById(R.id.order_dj_text);

					viewHolder3.tv_order_inf = (TextView) convertView
							.findViewById(R.id.tv_order_inf);// 优惠信息
					viewHolder3.tv_order_inf_text = (TextView) convertView
							.findViewById(R.id.tv_order_inf_text);

					// Stores the type 4 holder for reuse by later type 4 rows.
					convertView.setTag(R.id.tag_three, viewHolder3);
				}
			}
		}

		// The bind phase. It takes the same branch as the layout phase above, so the holder it
		// uses is the one that was just set.
		if (order.getType().equals("1")|| order.getType().equals("3")) {
			
			// There are three states. Today and isVerify "0" shows 未使用 with dark labels and blue
			// values. Today and any other isVerify shows 已使用 in grey. Any other day shows 已过期 in
			// grey, whatever isVerify is. An empty intraday never equals now, so such orders take
			// the expired branch.
			if (now.equals(intraday)) {
				// Only the exact text "0" counts as unused; "1", an empty string or any other code
				// takes the used branch. getIsVerify must not be null here.
				if (order.getIsVerify().equals("0")) {
					// Every color is set again in each branch because rows are reused. Otherwise a
					// row that showed a grey expired order would keep grey text when it is bound
					// to an order for today.
					viewHolder1.tv_case.setText("未使用");
					// The order_shape_true drawable marks the unused state. Both grey states use
					// order_shape_false.
					viewHolder1.tv_case.setBackgroundResource(R.drawable.order_shape_true);
					viewHolder1.tv_order_number.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_use_data.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_phone.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_number.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_source.setTextColor(Color.parseColor("#333333"));
					viewHolder1.order_data.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_cade.setTextColor(Color.parseColor("#333333"));
					viewHolder1.order_dj.setTextColor(Color.parseColor("#333333"));
//					字体
					viewHolder1.order_dj_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_order_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_use_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_phone_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_source_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.order_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_cade_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_people_number.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_order_table.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_contact_person.setTextColor(Color.parseColor("#333333"));
					viewHolder1.tv_arrive_data.setTextColor(Color.parseColor("#333333"));
					
					viewHolder1.tv_people_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_order_table_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_contact_person_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_arrive_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					// oder_item2里面————————————————————————————————————————————————————
					viewHolder1.tv_money.setTextColor(Color.parseColor("#333333"));// 总额
					viewHolder1.tv_count.setTextColor(Color.parseColor("#333333"));// 菜品数
					viewHolder1.tv_order_dishes.setTextColor(Color.parseColor("#333333"));//菜品数
					
					viewHolder1.tv_money_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_count_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder1.tv_order_dishes_text.setTextColor(Color.parseColor("#6CB8F4"));
				}else {
					// A verified order for today: every label and value is dimmed to #666666, and
					// the status reads 已使用.
					viewHolder1.tv_case.setText("已使用");
					viewHolder1.tv_case.setBackgroundResource(R.drawable.order_shape_false);
					viewHolder1.tv_order_number.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_use_data.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_phone.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_number.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_source.setTextColor(Color.parseColor("#666666"));
					viewHolder1.order_data.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_cade.setTextColor(Color.parseColor("#666666"));
					viewHolder1.order_dj.setTextColor(Color.parseColor("#666666"));
					viewHolder1.order_dj_text.setTextColor(Color.parseColor("#666666"));
//					字体
					viewHolder1.tv_order_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_use_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_phone_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_source_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.order_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_cade_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_people_number.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_order_table.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_contact_person.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_arrive_data.setTextColor(Color.parseColor("#666666"));
					
					viewHolder1.tv_people_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_order_table_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_contact_person_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_arrive_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_money.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_count.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_order_dishes.setTextColor(Color.parseColor("#666666"));
					
					viewHolder1.tv_money_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_count_text.setTextColor(Color.parseColor("#666666"));
					viewHolder1.tv_order_dishes_text.setTextColor(Color.parseColor("#666666"));
				}
			}else {
				// Expired rows use the same grey as used rows and differ only in the status text
				// 已过期.
				viewHolder1.tv_case.setText("已过期");
				viewHolder1.tv_case.setBackgroundResource(R.drawable.order_shape_false);
				viewHolder1.tv_order_number.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_use_data.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_phone.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_number.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_source.setTextColor(Color.parseColor("#666666"));
				viewHolder1.order_data.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_cade.setTextColor(Color.parseColor("#666666"));
//				字体
				viewHolder1.tv_order_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_use_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_phone_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_source_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.order_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_cade_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_people_number.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_order_table.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_contact_person.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_arrive_data.setTextColor(Color.parseColor("#666666"));
				
				viewHolder1.tv_people_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_order_table_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_contact_person_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_arrive_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.order_dj.setTextColor(Color.parseColor("#666666"));
				viewHolder1.order_dj_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_money.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_count.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_order_dishes.setTextColor(Color.parseColor("#666666"));
				
				viewHolder1.tv_money_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_count_text.setTextColor(Color.parseColor("#666666"));
				viewHolder1.tv_order_dishes_text.setTextColor(Color.parseColor("#666666"));
			}
			
			// Concatenating with "" turns the value into text. By Java's string rules, a null
			// order number would print as the word null.
			viewHolder1.tv_order_number_text.setText(order.getOrderNumber()+"");

			// Day-only pattern. Like intraday, it uses the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			// An empty Time puts placeholders on both date views. tv_use_data_text is written
			// again below from Dtime, so only tv_arrive_data_text keeps its placeholder.
			if (StrUtil.isEmpty(order.getTime())){
				viewHolder1.tv_use_data_text.setText("未选择时间");
				viewHolder1.tv_arrive_data_text.setText(("未选择时间"));
			}else {
				// The arrival text is the day of Dtime, three spaces, then the order's time
				// string. For example, a Time of "18:30" shows as the day followed by "   18:30".
				String date = sdf.format(new Date(
						Long.parseLong(order.getDtime()) * 1000));
				viewHolder1.tv_arrive_data_text.setText(date + "   "
						+ order.getTime());
			}
			// 取使用日期
			
			String date = sdf.format(new Date(
					Long.parseLong(order.getDtime()) * 1000));
			// The use date is the calendar day of Dtime, the same day that decided the today or
			// expired state above.
			viewHolder1.tv_use_data_text.setText(date);

			// 取下单日期
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Same Dtime value, shown with the hour, minute and second in 24-hour form. For
			// example, 14:05:09 stays 14:05:09 and does not become 2:05.
			date = sdf1.format(new Date(
					Long.parseLong(order.getDtime()) * 1000));
			viewHolder1.order_data_text.setText(date);

			// Concatenating with "" keeps setText from getting a null reference; a missing number
			// shows as the text null.
			viewHolder1.tv_phone_text.setText(order.getMobile() + "");// 电话

			viewHolder1.tv_source_text.setText(order.getSource() + "");// 订单来源

			viewHolder1.tv_cade_text.setText(order.getVerifyCode() + "");// 订单吗
			
			// An empty deposit shows 未交; any other value is shown as stored, without a currency
			// sign.
			if (StrUtil.isEmpty(order.getPreMoney())){
				viewHolder1.order_dj_text.setText("未交");
			}else {
				viewHolder1.order_dj_text.setText(order.getPreMoney() + "");// 订金
			}
			
			// An empty people count shows the placeholder 未输入.
			if (StrUtil.isEmpty(order.getPeople())) {
				viewHolder1.tv_people_number_text.setText("未输入");
			}else {
				// replace removes every 人 character, so "4人" shows as "4". A value without the
				// character is shown unchanged.
				viewHolder1.tv_people_number_text.setText(order.getPeople().replace("人", "")  + "");// 订单人数
			}
			
			// An empty dining room value shows the placeholder 未选择.
			if (StrUtil.isEmpty(order.getDiningRoom())){
				viewHolder1.tv_order_table_text.setText("未选择");//桌号
			}else {
				viewHolder1.tv_order_table_text.setText(order.getDiningRoom()  + "");// 桌号
			}
			
			// An empty contact shows the placeholder 未输入号码; otherwise the LinkMan value is shown.
			if (StrUtil.isEmpty(order.getLinkMan())){
				viewHolder1.tv_contact_person_text.setText("未输入号码");//联系人
			}else{
				viewHolder1.tv_contact_person_text.setText(order.getLinkMan() + "");// 联系人
			}
			// 取得JSON 数据的 数值放到界面
			String response = order.getReserveDinner();
			// ReserveDinner must be a JSON object with a "money" key and a "name" key, where
			// "name" holds a JSON array of dishes. Missing data, a missing key or malformed text
			// lands in the catch, and the money, count and dishes views are then emptied.
			try {
				JSONObject result = new JSONObject(response);
				String money = result.getString("money");// 订单总额
				String name = result.getString("name");// 菜品数据+菜品名称
				// fastjson maps each element of the "name" array to a Dishes bean, keeping the
				// array's order.
				List<Dishes> list_dishes = JSON.parseArray(name, Dishes.class);
				// The money string gets a ¥ prefix and is not parsed: "88" shows as "¥88".
				viewHolder1.tv_money_text.setText("¥"+money);
				// The count is the number of array entries, not the total of their quantities. Two
				// dishes with quantities 3 and 1 show as "2".
				viewHolder1.tv_count_text.setText(list_dishes.size() + "");

				// The dish text is built by plain string concatenation. For a short list that
				// costs little, and an empty array gives an empty string.
				String dishesText = "";
				// Each dish adds its name, "*", its quantity and four spaces. A dish A with
				// quantity 2 followed by B with quantity 1 gives "A*2    B*1    ", trailing spaces
				// included.
				for (Dishes dishes : list_dishes) {
					dishesText = dishesText + dishes.getName() + "*" + dishes.getNum()
							+ "    ";
				}
				viewHolder1.tv_order_dishes_text.setText(dishesText + "");// 菜品
			} catch (JSONException | RuntimeException e) {
				e.printStackTrace();
				// The three views are cleared so that a reused row does not keep the totals and
				// dishes of the order it showed before.
				viewHolder1.tv_money_text.setText("");
				viewHolder1.tv_count_text.setText("");
				viewHolder1.tv_order_dishes_text.setText("");
			}

			// 电话点击事件
			viewHolder1.onKeyCall.setOnClickListener(new View.OnClickListener() {

				// A new listener is set at every bind and captures this row's Order. A reused row
				// therefore calls the number of the order it now shows.
				@Override
				public void onClick(View v) {
					// The number is read at tap time, not at bind time, so a change to the Order's
					// mobile after binding is still used.
					String phone = order.getMobile();
					Uri uri = Uri.parse("tel:" + phone);
					// ACTION_CALL places the call directly, with no dialer screen in between. On
					// Android this needs the CALL_PHONE permission, or starting the activity
					// throws a SecurityException.
					Intent it = new Intent(Intent.ACTION_CALL, uri);
					context.startActivity(it);
				}
			});

			// 验证按钮显示
			if (StrUtil.isEmpty(order.getOperate())) {
				// A missing operate is written back to the order as "1", so later binds and
				// setStatus always see one of the known codes.
				order.setOperate("1");
			}
			// Sets the label from the stored code: "1" shows 未确认, "0" shows 已取消 and "2" shows 已确认.
			setStatus(order.getOperate(), viewHolder1.yanzheng);
			// 验证按钮点击事件
			viewHolder1.yanzheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// These labels must stay identical to the texts setStatus shows for "2" and
					// "0". On success the chosen label is put on the button directly, and the
					// stored code must render the same way on the next bind.
					String[] item = { "已确认", "已取消" };
					// The dialog offers the two labels, and the one picked is passed back as
					// result to confirm below.
					Dialog.showListDialog(context, "请选择状态", item,
							new Dialog.DialogItemClickListener() {
								@Override
								public void confirm(String result) {
									// result and verifyCode belong to this choice, so the handler
									// shows this choice on this row whenever the reply arrives.
									final String verifyCode;
									// Confirming sends code "2". Every other choice sends "0",
									// which setStatus shows as cancelled.
									if (result.equals("已确认")){
										verifyCode = "2";
									}else {
										verifyCode = "0";
									}
									// The request path is the CompanyVerify base, then
									// "orderNumber/", the order number, "/verify/" and the code.
									// Confirming order 1001, for example, appends
									// "orderNumber/1001/verify/2".
									VolleyTool.doGet(context,ContextUrl.CompanyVerify+ "orderNumber/"
											+ order.getOrderNumber() + "/verify/" + verifyCode, new Handler(){
												@Override
												public void handleMessage(Message msg) {
													// A Handler created with no arguments binds to the
													// looper of the thread that creates it. That is the
													// UI thread here, because confirm runs from a dialog
													// tap, so the view updates below run on the UI
													// thread.
													super.handleMessage(msg);
													// Only what values -1 and 1 are handled; any other
													// value leaves the button, the order and the screen
													// unchanged.
													switch (msg.what) {
													// On failure neither the button nor the order
													// changes, so the row keeps showing the status it
													// had before the choice.
													case -1:
														ToastTool.setToatBytTime(context, "修改失败", 300);
														break;
													// v is the status button that was tapped. Its text
													// is set straight to the chosen label, with no
													// rebind of the row.
													case 1: 
														((Button) v).setText(result);
														// Writing the code back to the shared Order matters:
														// the next getView for this position calls setStatus
														// with it. Without it, the old label would come back
														// when the row scrolls out and back in.
														order.setOperate(verifyCode);
														// The toast is shown for the 300 passed to the tool.
														ToastTool.setToatBytTime(context, "修改成功", 300);
														break;
													}
												}
											}, 1, -1);
								}
							});
				}
			});
		}else if (order.getType().equals("2")){
			// oder_item1--------------------------------------------------------------------
			if (now.equals(intraday)) {
				// Same three-state rule as the type 1 and 3 rows. Only isVerify "0" on today's
				// date counts as unused.
				if (order.getIsVerify().equals("0")) {
					// Type "2" has no money or dish views, so its color blocks cover only the
					// shared fields plus people, table, contact and arrival.
					viewHolder2.tv_case.setText("未使用");
					viewHolder2.tv_case.setBackgroundResource(R.drawable.order_shape_true);
					viewHolder2.tv_order_number.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_use_data.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_phone.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_number.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_source.setTextColor(Color.parseColor("#333333"));
					viewHolder2.order_data.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_cade.setTextColor(Color.parseColor("#333333"));
					viewHolder2.order_dj.setTextColor(Color.parseColor("#333333"));
//					字体
					viewHolder2.order_dj_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_order_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_use_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_phone_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_source_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.order_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_cade_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_people_number.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_order_table.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_contact_person.setTextColor(Color.parseColor("#333333"));
					viewHolder2.tv_arrive_data.setTextColor(Color.parseColor("#333333"));
					
					viewHolder2.tv_people_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_order_table_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_contact_person_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder2.tv_arrive_data_text.setTextColor(Color.parseColor("#6CB8F4"));

					
				}else {
					// A verified type 2 order for today: all fields are dimmed to #666666 and the
					// status shows 已使用.
					viewHolder2.tv_case.setText("已使用");
					viewHolder2.tv_case.setBackgroundResource(R.drawable.order_shape_false);
					viewHolder2.tv_order_number.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_use_data.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_phone.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_number.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_source.setTextColor(Color.parseColor("#666666"));
					viewHolder2.order_data.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_cade.setTextColor(Color.parseColor("#666666"));
//					字体
					viewHolder2.tv_order_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_use_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_phone_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_source_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.order_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_cade_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.order_dj.setTextColor(Color.parseColor("#666666"));
					viewHolder2.order_dj_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_people_number.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_order_table.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_contact_person.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_arrive_data.setTextColor(Color.parseColor("#666666"));
					
					viewHolder2.tv_people_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_order_table_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_contact_person_text.setTextColor(Color.parseColor("#666666"));
					viewHolder2.tv_arrive_data_text.setTextColor(Color.parseColor("#666666"));

				}
			}else {
				// Every field is grey for any order whose day is not today, including one with no
				// Dtime at all.
				viewHolder2.tv_case.setText("已过期");
				viewHolder2.tv_case.setBackgroundResource(R.drawable.order_shape_false);
				viewHolder2.tv_order_number.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_use_data.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_phone.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_number.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_source.setTextColor(Color.parseColor("#666666"));
				viewHolder2.order_data.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_cade.setTextColor(Color.parseColor("#666666"));
//				字体
				viewHolder2.tv_order_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_use_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_phone_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_source_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.order_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_cade_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.order_dj.setTextColor(Color.parseColor("#666666"));
				viewHolder2.order_dj_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_people_number.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_order_table.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_contact_person.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_arrive_data.setTextColor(Color.parseColor("#666666"));
				
				viewHolder2.tv_people_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_order_table_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_contact_person_text.setTextColor(Color.parseColor("#666666"));
				viewHolder2.tv_arrive_data_text.setTextColor(Color.parseColor("#666666"));
				
			}
			
			// The order number text is set on every bind, since the view may be reused.
			viewHolder2.tv_order_number_text.setText(order.getOrderNumber() + ""); // 编号

			// When Dtime is empty, the three date views are not written in this bind.
			if (!StrUtil.isEmpty(order.getDtime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
//			到店时间
			String date = sdf.format(new Date(Long.parseLong(order.getDtime()) * 1000));
//			使用时间
			viewHolder2.tv_use_data_text.setText(date);
//			下单时间
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Same timestamp as the use date, now with the hour, minute and second.
			String date2 = sdf1.format(new Date(Long.parseLong(order.getDtime()) * 1000));
			viewHolder2.order_data_text.setText(date2);
//			预计和到店时间
			viewHolder2.tv_arrive_data_text.setText(date + "   " + order.getTime());
			}
			// The phone value is shown as text, and the call action below dials the same field.
			viewHolder2.tv_phone_text.setText(order.getMobile() + "");// 电话
			
			viewHolder2.tv_source_text.setText(order.getSource() + "");// 订单来源
			
			viewHolder2.tv_cade_text.setText(order.getVerifyCode() + "");// 订单吗
			  
			// Same deposit placeholder rule as the type 1 rows: empty shows 未交.
			if (StrUtil.isEmpty(order.getPreMoney())){
				viewHolder2.order_dj_text.setText("未交");
			}else {
			viewHolder2.order_dj_text.setText(order.getPreMoney() + "");// 订金
			}
			
			if (StrUtil.isEmpty(order.getPeople())){
				viewHolder2.tv_people_number_text.setText("未输入");
			}else {
			// Strips every 人 character the same way as the type 1 branch, so "2人" shows as "2".
			viewHolder2.tv_people_number_text.setText(order.getPeople().replace("人", "") + "");// 订单人数
			}
			
			// An empty dining room value shows the placeholder 未选择 instead of an empty field.
			if (StrUtil.isEmpty(order.getDiningRoom())){
				viewHolder2.tv_order_table_text.setText("未选择");//桌号
			}else {
			viewHolder2.tv_order_table_text.setText(order.getDiningRoom()+ "");// 桌号
			}
			
			// An empty contact shows 未输入号码, the same placeholder as the type 1 rows.
			if (StrUtil.isEmpty(order.getLinkMan())){
				viewHolder2.tv_contact_person_text.setText("未输入号码");//联系人
			}else{
			viewHolder2.tv_contact_person_text.setText(order.getLinkMan() + "");// 联系人
			}

			// 电话点击事件
			viewHolder2.onKeyCall.setOnClickListener(new View.OnClickListener() {

				// The listener is set again at each bind, so a reused type 2 row calls the number
				// of its current order.
				@Override
				public void onClick(View v) {
					String phone = order.getMobile();
					Uri uri = Uri.parse("tel:" + phone);
					Intent it = new Intent(Intent.ACTION_CALL, uri);
					context.startActivity(it);
				}
			});
			
			// An empty operate is stored as "1", so setStatus below gets a known code and shows
			// 未确认.
			if (StrUtil.isEmpty(order.getOperate())) {
				order.setOperate("1");
			}
			// The button label shows the stored code, including a code written back after an
			// earlier successful change.
			setStatus(order.getOperate(), viewHolder2.yanzheng);
			// 验证按钮点击事件
			viewHolder2.yanzheng.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// These must match the setStatus labels for "2" and "0", because after a
					// success the chosen text is put on the button directly.
					String[] item = { "已确认", "已取消" };
					Dialog.showListDialog(context, "请选择状态", item,
							new Dialog.DialogItemClickListener() {
								@Override
								public void confirm(String result) {
									final String verifyCode;
									// Confirming sends "2"; the other choice sends "0".
									if (result.equals("已确认")){
										verifyCode = "2";
									}else {
										verifyCode = "0";
									}
									// Same endpoint form as the type 1 rows. The order number and
									// code are appended to the CompanyVerify base.
									VolleyTool.doGet(context,ContextUrl.CompanyVerify+ "orderNumber/"
											+ order.getOrderNumber() + "/verify/" + verifyCode, new Handler(){
												@Override
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													// The same two outcomes are handled: -1 shows a
													// failure toast, and 1 updates the button and the
													// order.
													switch (msg.what) {
													case -1:
														ToastTool.setToatBytTime(context, "修改失败", 300);
														break;
													case 1: 
														((Button) v).setText(result);
														// Storing the code keeps later binds of this row in
														// step with what the button shows now.
														order.setOperate(verifyCode);
														ToastTool.setToatBytTime(context, "修改成功", 300);
														break;
													}
												}
											}, 1, -1);
								}
							});
				}
			});
		}else if (order.getType().equals("4")){
			// oder_item3--------------------------------------------------------------------------------------------
			if (now.equals(intraday)) {
				// Type "4" rows follow the same today and isVerify rule. Their extra field is the
				// discount line.
				if (order.getIsVerify().equals("0")) {
					viewHolder3.tv_case.setText("未使用");
					viewHolder3.tv_case.setBackgroundResource(R.drawable.order_shape_true);
					viewHolder3.tv_order_number.setTextColor(Color.parseColor("#333333"));
					viewHolder3.tv_use_data.setTextColor(Color.parseColor("#333333"));
					viewHolder3.tv_phone.setTextColor(Color.parseColor("#333333"));
					viewHolder3.tv_number.setTextColor(Color.parseColor("#333333"));
					viewHolder3.tv_source.setTextColor(Color.parseColor("#333333"));
					viewHolder3.order_data.setTextColor(Color.parseColor("#333333"));
					viewHolder3.tv_cade.setTextColor(Color.parseColor("#333333"));
					viewHolder3.order_dj.setTextColor(Color.parseColor("#333333"));
//					字体
					viewHolder3.order_dj_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.tv_order_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.tv_use_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.tv_phone_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.tv_number_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.tv_source_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.order_data_text.setTextColor(Color.parseColor("#6CB8F4"));
					viewHolder3.tv_cade_text.setTextColor(Color.parseColor("#6CB8F4"));
					
					// The discount label and value follow the same dark label and blue value
					// scheme as the other fields.
					viewHolder3.tv_order_inf.setTextColor(Color.parseColor("#333333"));
					viewHolder3.tv_order_inf_text.setTextColor(Color.parseColor("#6CB8F4"));
						
				}else {
					// A verified type 4 order for today: all fields, the discount line included,
					// turn #666666.
					viewHolder3.tv_case.setText("已使用");
					viewHolder3.tv_case.setBackgroundResource(R.drawable.order_shape_false);
					viewHolder3.tv_order_number.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_use_data.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_phone.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_number.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_source.setTextColor(Color.parseColor("#666666"));
					viewHolder3.order_data.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_cade.setTextColor(Color.parseColor("#666666"));
					viewHolder3.order_dj.setTextColor(Color.parseColor("#666666"));
					viewHolder3.order_dj_text.setTextColor(Color.parseColor("#666666"));
//					字体
					viewHolder3.tv_order_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_use_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_phone_text.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_number_text.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_source_text.setTextColor(Color.parseColor("#666666"));
					viewHolder3.order_data_text.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_cade_text.setTextColor(Color.parseColor("#666666"));
					
					viewHolder3.tv_order_inf.setTextColor(Color.parseColor("#666666"));
					viewHolder3.tv_order_inf_text.setTextColor(Color.parseColor("#666666"));
				}
			}else {
				// Expired type 4 rows are grey throughout and show 已过期.
				viewHolder3.tv_case.setText("已过期");
				viewHolder3.tv_case.setBackgroundResource(R.drawable.order_shape_false);
				viewHolder3.tv_order_number.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_use_data.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_phone.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_number.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_source.setTextColor(Color.parseColor("#666666"));
				viewHolder3.order_data.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_cade.setTextColor(Color.parseColor("#666666"));
//				字体
				viewHolder3.tv_order_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_use_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_phone_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_number_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_source_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.order_data_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_cade_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.order_dj.setTextColor(Color.parseColor("#666666"));
				viewHolder3.order_dj_text.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_order_inf.setTextColor(Color.parseColor("#666666"));
				viewHolder3.tv_order_inf_text.setTextColor(Color.parseColor("#666666"));
			}
			
			// The order number is written on every bind so a reused row never shows the number of
			// the order it held before.
			viewHolder3.tv_order_number_text.setText(order.getOrderNumber() + ""); // 编号

			// When Dtime is empty, neither date view is written in this bind.
			if (!StrUtil.isEmpty(order.getDtime())){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// 使用时间
			String date = sdf.format(new Date(
					Long.parseLong(order.getDtime()) * 1000));
			viewHolder3.tv_use_data_text.setText(date);
			// 下单时间
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf1.format(new Date(
					Long.parseLong(order.getDtime()) * 1000));
			// The order date shows the full timestamp of Dtime, down to the second.
			viewHolder3.order_data_text.setText(date);
			}
			
			viewHolder3.tv_phone_text.setText(order.getMobile() + "");// 电话
			// An empty number shows the placeholder 未选择 instead of an empty field.
			if (StrUtil.isEmpty(order.getProNum())){
				viewHolder3.tv_number_text.setText("未选择");
			}else {
			viewHolder3.tv_number_text.setText(order.getProNum() + "");// 湖加号码
			}
			// The source shows as text; a null source would appear as the word null.
			viewHolder3.tv_source_text.setText(order.getSource() + "");// 订单来源

			viewHolder3.tv_cade_text.setText(order.getVerifyCode() + "");// 订单吗
			// An empty deposit shows 未交, as on the other row types.
			if (StrUtil.isEmpty(order.getPreMoney())){
				viewHolder3.order_dj_text.setText("未交");
			}else {
			viewHolder3.order_dj_text.setText(order.getPreMoney() + "");// 订金
			}
			// An empty discount shows 无数据; otherwise the discount value appears as stored.
			if (StrUtil.isEmpty(order.getDiscount())){
				viewHolder3.tv_order_inf_text.setText("无数据");
			}else {
			viewHolder3.tv_order_inf_text.setText(order.getDiscount() + "");// 优惠信息
			}
		}
		

		// Returns the view that was reused or newly inflated. For a type other than "1" to "4", no
		// branch runs and convertView is returned as it was passed in.
		return convertView;
	}

	/**
	 * One holder class serves all three layouts. Each instance fills only the fields its layout
	 * has, and the rest stay null.
	 */
	public static class ViewHolder {
		// oder_item1
		public TextView tv_order_number;// 订单编号
		public TextView tv_case;// 状态
		public TextView tv_use_data;// 使用日期
		public TextView order_data;// 下单日期
		public TextView tv_number;// 湖加号码
		public TextView tv_phone;// 电话
		public TextView tv_source;// 订单来源
		public TextView tv_cade;// 订单吗
		public TextView order_dj;// 订金
		public TextView tv_order_number_text;
		public TextView tv_use_data_text;
		public TextView order_data_text;
		public TextView tv_number_text;
		public TextView tv_phone_text;
		public TextView tv_source_text;
		public TextView tv_cade_text;
		public TextView order_dj_text;
		
		/**
		 * The call tap area, filled only for the layouts of types 1, 2 and 3.
		 */
		public LinearLayout onKeyCall; // 电话
		/**
		 * The status button, filled only for types 1, 2 and 3. setStatus sets its label, and a
		 * successful change sets the text directly.
		 */
		public Button yanzheng;// 验证按钮
		
		
		// oder_item2
		public LinearLayout ll;

		/**
		 * Filled for the type 1, 2 and 3 layouts; type 4 rows leave these fields null.
		 */
		public TextView tv_people_number;// 人数
		public TextView tv_order_table;//桌号
		public TextView tv_contact_person;// 联系人
		public TextView tv_arrive_data;// 到店时间
		public TextView tv_people_number_text;// 人数
		public TextView tv_contact_person_text;// 联系人
		public TextView tv_arrive_data_text;// 到店时间
		public TextView tv_order_table_text;
		

		
		
		/**
		 * Filled only for type "1" and "3" rows, from the order's ReserveDinner JSON.
		 */
		public TextView tv_money;// 订单金额
		public TextView tv_count;// 菜品
		public TextView tv_order_dishes;// "菜品数据"
		public TextView tv_money_text;
		public TextView tv_count_text;
		public TextView tv_order_dishes_text;

		// oder_item3
		public TextView tv_order_inf;// 优惠信息
		public TextView tv_order_inf_text;
		
	}

	/**
	 * Maps a status code to a button label using three separate checks, so at most one of them
	 * matches. operate must not be null; both callers replace an empty value with "1" first. Any
	 * other code leaves the button's current text as it is.
	 */
	private void setStatus(String operate, Button button) {
		if (operate.equals("1")) {
			button.setText("未确认");
		}
		if (operate.equals("0")) {
			button.setText("已取消");
		}
		if (operate.equals("2")) {
			button.setText("已确认");
		}
	}

}
