/*
 * Shows a list of Queueup tickets, each row with its number, party size and queue label, and
 * highlights the row whose label marks the number now being called. Rows are reused through a
 * ViewHolder kept as the view's tag.
 */
package com.lanrotec.yishang.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotec.bean.Queueup;
import com.lanrotec.yishangApp.R;

import java.util.List;

/**
 * 排队小票信息
 */
public class Waritup_detailsAdapter extends BaseAdapter {
	// 上下文
	private Context context;

	// 排队列表对象
	private final List<Queueup> list_queueup;

	// 布局服务
	private LayoutInflater layoutInflater;

	public Waritup_detailsAdapter(Context context, List<Queueup> list) {
	
		this.context = context;
		this.list_queueup = list;
		// Fetching the inflater from the system service gives the same inflater that
		// LayoutInflater.from would.
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return list_queueup.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.waitup_details_item,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			viewHolder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_bianhao.setText(list_queueup.get(position).getNum());
		viewHolder.tv_renshu.setText(list_queueup.get(position).getPeoplenum());
		viewHolder.tv_type.setText(list_queueup.get(position).getQueue_type());

		// getQueue_type must be non-null; only the exact label 当前叫号 gets the light blue color, so
		// a label with a trailing space falls to the drawable.
		if (list_queueup.get(position).getQueue_type().equals("当前叫号")) {
			viewHolder.linear.setBackgroundColor(Color.parseColor("#9ad4fc"));
		} else {
			// Both branches set a background, so a recycled row that was highlighted loses the
			// color when it shows another ticket.
			viewHolder.linear.setBackgroundResource(R.drawable.waitup_details_shapeitem);
		}

		return convertView;
	}
	public static class ViewHolder {
		public TextView tv_bianhao;
		public TextView tv_renshu;
		public TextView tv_type;
		public LinearLayout linear;
	}
}
