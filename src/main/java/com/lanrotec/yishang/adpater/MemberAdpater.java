/*
 * Adapts a list of MemberBean to list rows that show each member's name and a round avatar. Rows
 * are recycled through a ViewHold stored as the view's tag, so each bind overwrites both fields.
 */
package com.lanrotec.yishang.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidtool.viewtool.ImageLoaderTool;
import com.example.androidtool.viewtool.StrUtil;
import com.lanrotec.bean.MemberBean;
import com.lanrotec.yishangApp.R;

import java.util.List;

public class MemberAdpater extends BaseAdapter
{

	Context context;
	List<MemberBean> list;
	LayoutInflater layoutInflater;
	

	public MemberAdpater(Context context,List<MemberBean> list)
	{
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they do not stay with a member when the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		final ViewHold holder;
		final MemberBean bean=list.get(position);
		
		if (convertView == null)
		{
			holder = new ViewHold();
			// Inflated with no parent, so no parent supplies layout parameters for the item's root
			// at this point.
			convertView = layoutInflater.inflate(R.layout.item_memberlist, null);
			holder.image 		=(ImageView)			convertView.findViewById(R.id.m_Image);
			holder.name 		=(TextView)				convertView.findViewById(R.id.m_name);
			convertView.setTag(holder);
		} else
		{

			holder = (ViewHold) convertView.getTag();
		}
		
		// Both fields are reset on empty values because a recycled row still shows the previous
		// member's name and picture; without the else branches a member with no name or avatar
		// would inherit them.
		if(!StrUtil.isEmpty(bean.getUsername())){
			holder.name.setText(bean.getUsername());
		}else{
			holder.name.setText("");
		}
		if(!StrUtil.isEmpty(bean.getUserface())){
			ImageLoaderTool.loadCircleImage(bean.getUserface(), holder.image);
		}else{
			holder.image.setImageDrawable(null);
		}

		return convertView;
	}

	static class ViewHold
	{

		ImageView image;
		TextView name;
	}

}
