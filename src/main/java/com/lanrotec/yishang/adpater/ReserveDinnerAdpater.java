/*
 * Adapts a list of ReserveDinnerBean to item_orderdetail rows. Each row keeps its ViewHold as a
 * tag, so the three TextViews are looked up only when a row is first inflated.
 */
package com.lanrotec.yishang.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrotec.bean.ReserveDinnerBean;
import com.lanrotec.yishangApp.R;

import java.util.List;

/**
 * 订单菜品列表适配器：菜名、价格、数量
 */
public class ReserveDinnerAdpater extends BaseAdapter {
	private final List<ReserveDinnerBean> list;
	private final LayoutInflater layoutInflater;

	public ReserveDinnerAdpater(Context context, List<ReserveDinnerBean> list) {
		// The caller's list is kept by reference, so it must not be null, and later changes to it
		// show up once the adapter is notified.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			// With a null root, the row layout's own root layout params are not applied.
			convertView = layoutInflater.inflate(R.layout.item_orderdetail, null);
			holder = new ViewHold();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		ReserveDinnerBean bean = list.get(position);
		// All three texts are set on every call, so a recycled row never keeps another dish's
		// values; a null price or num shows as ¥null or xnull.
		holder.name.setText(bean.getName());
		holder.price.setText("¥" + bean.getPrice());
		holder.num.setText("x" + bean.getNum());
		return convertView;
	}

	static class ViewHold {
		TextView name;
		TextView price;
		TextView num;
	}
}
