/*
 * Shows members for the stored coid in two pull-to-refresh lists, one for today's members and one
 * for all members, and opens a detail screen for a tapped row. Each request goes through
 * VolleyTool.doGet with a pair of message codes, one for success and one for failure. The handler
 * switches on those codes, parses the JSON reply, appends it to todayList or totalList, and
 * updates the matching list view. The select field tells onRefresh and onLoadMore which list is
 * showing, and page or tpage holds the next page number to request.
 */
package com.lanrotec.yishang;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.androidtool.viewtool.ActivityUtil;
import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.ToastTool;
import com.example.androidtool.viewtool.VolleyTool;
import com.example.androidtool.viewtool.list.PullListView;
import com.lanrotec.ContextUrl;
import com.lanrotec.bean.MemberBean;
import com.lanrotec.yishang.adpater.MemberAdpater;
import com.lanrotec.yishang.member.MemberDetailActivity;
import com.lanrotec.yishangApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for the tab labels, both lists' pull gestures and row taps, so
 * every callback below shares the same list and page fields.
 */
public class MemberFragment extends Fragment implements View.OnClickListener,PullListView.OnPullListViewListener, AdapterView.OnItemClickListener {
	
	private PullListView m_list;
	private PullListView t_list;
	/**
	 * page and tpage hold the next page to request for the all list and the today list. Each
	 * non-empty reply raises the matching one by 1, and a tab click resets both to 1.
	 */
	private int page=1;//全部会员页码
	private int tpage=1;//今日会员页码
	private TextView m_leftTextView;
	private TextView m_rightTextView;
	private TextView nullText;
	private View leftView;
	private View rightView;
	/**
	 * Read in initData under the key "coid" with "" as the default, then placed in every request
	 * URL.
	 */
	private String coid;
	/**
	 * Holds only the most recently parsed page, and each reply overwrites it. The rows that stay
	 * on screen live in totalList and todayList.
	 */
	private List<MemberBean> listBean;
	/**
	 * One adapter field is shared by both lists and points at whichever list was last filled. The
	 * tab and first-load replies replace it with a new adapter each time.
	 */
	private MemberAdpater adapter;
	private List<MemberBean> totalList;//全部数据集合
	private List<MemberBean> todayList;//今日数据集合
	private ProgressBar pBar;
	/**
	 * -1 means the today list is showing, which is the state after startup and after the right
	 * tab. 1 means the all list is showing. onRefresh and onLoadMore send nothing for any other
	 * value.
	 */
	int select=-1;
    /**
     * 用来刷新数据的handler
     */
	@SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
		// msg.obj is the reply body as a String. The codes are paired as success/failure: 1/-1 for
		// the first load, 4/5 for the today tab, 2/3 for the all tab, 7/8 and 9/10 for refresh,
		// and 11/12 and 13/14 for load more, with today before all in each pair.
		public void handleMessage(Message msg) {
			System.out.println("msg.what"+msg.what);
			// A reply that comes after the fragment left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				//首次加载失败
				m_list.stopLoadMore();
				pBar.setVisibility(View.GONE);
				ToastTool.setToatBytTime(getActivity(), "数据获取失败!!!", 500);
				break;
			case 1:
				pBar.setVisibility(View.GONE);
				String resultStr = (String) msg.obj;
				// An empty reply hides the list and shows nullText in its place.
				if(StrUtil.isEmpty(resultStr)|| resultStr.equals("null")){
					nullText.setVisibility(View.VISIBLE);
					t_list.setVisibility(View.GONE);
					ToastTool.setToatBytTime(getActivity(), "没有今日会员数据", 500);
					t_list.stopLoadMore();
				}else{
					
					// The fastjson TypeReference keeps the generic type, so the elements come back
					// as MemberBean rather than generic JSON objects.
					listBean = JSON.parseObject(resultStr,
						new TypeReference<List<MemberBean>>() {
						});
					// Every request asks for 10 rows, so a shorter page means there is nothing
					// after it. For example, 7 rows are appended, tpage goes up by 1, and
					// pull-to-load is switched off. A full page of 10 leaves load more on.
					if(listBean.size()<10){
						ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
						t_list.stopLoadMore();
						todayList.addAll(listBean);
						// A new adapter wraps the same todayList, so the rows from earlier pages
						// stay in it.
						adapter = new MemberAdpater(getActivity(), todayList);
						t_list.setAdapter(adapter);
						t_list.stopLoadMore();
						adapter.notifyDataSetChanged();
						tpage++;
						t_list.setPullLoadEnable(false);
					}else{
						tpage++;
						todayList.addAll(listBean);
						adapter = new MemberAdpater(getActivity(), todayList);
						t_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					t_list.stopLoadMore();
				}
				break;
			case 2:
				pBar.setVisibility(View.GONE);
				String resultStr2 = (String) msg.obj;
				if(StrUtil.isEmpty(resultStr2)|| resultStr2.equals("null")){
					nullText.setVisibility(View.VISIBLE);
					// Unlike the today tab branch, this branch shows no toast when the reply is
					// empty.
					m_list.setVisibility(View.GONE);
					m_list.stopLoadMore();
				}else{
					
					listBean = JSON.parseObject(resultStr2,
						new TypeReference<List<MemberBean>>() {
						});
					if (listBean.size() < 10) {
						ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
						totalList.addAll(listBean);
						adapter = new MemberAdpater(getActivity(), totalList);
						m_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						page++;
						m_list.stopLoadMore();
						m_list.setPullLoadEnable(false);
					} else {
						totalList.addAll(listBean);
						adapter = new MemberAdpater(getActivity(), totalList);
						m_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						page++;
						m_list.stopRefresh();
					}
				}
				break;
			// Failure code for the all tab request. It only stops the spinner and the list's pull
			// indicators, and it leaves load more enabled.
			case 3:
				pBar.setVisibility(View.GONE);
				m_list.stopRefresh();
				m_list.stopLoadMore();
				
				break;
			case 4:
				pBar.setVisibility(View.GONE);
				String resultStr3 = (String) msg.obj;
				// Same parsing and 10-row cutoff as the today branch. This branch is reached from
				// a today tab click, so it runs after both lists were cleared.
				if(StrUtil.isEmpty(resultStr3)|| resultStr3.equals("null")){
					nullText.setVisibility(View.VISIBLE);
					t_list.setVisibility(View.GONE);
					t_list.setPullLoadEnable(false);
					t_list.stopLoadMore();
				}else{
					
					listBean = JSON.parseObject(resultStr3,
						new TypeReference<List<MemberBean>>() {
						});
					if (listBean.size()<10) {
						ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
						todayList.addAll(listBean);
						adapter = new MemberAdpater(getActivity(), todayList);
						t_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						tpage++;
						t_list.setPullLoadEnable(false);
					} else {
						todayList.addAll(listBean);
						adapter = new MemberAdpater(getActivity(), todayList);
						t_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						tpage++;
						t_list.stopLoadMore();
					}
				}
				break;
			// Failure code for the today tab request. It also switches off pull-to-load, so the
			// today list cannot page further until the tab is clicked again.
			case 5:
				ToastTool.setToatBytTime(getActivity(), "数据获取有误!!!", 500);
    			t_list.setPullLoadEnable(false);
				t_list.stopLoadMore();
				pBar.setVisibility(View.GONE);
				break;
			case 7:
				//刷新设置
				pBar.setVisibility(View.GONE);
				String result = (String) msg.obj;
    			// The literal text "null" is treated like an empty reply, as in the first-load and
    			// tab branches.
    			if(StrUtil.isEmpty(result)|| result.equals("null")){
    				t_list.stopRefresh();
    				t_list.stopLoadMore();
    				// nullText replaces the list only when nothing is on screen yet. A refresh
    				// that returns nothing after rows are shown keeps those rows.
    				if(todayList.size()<=0){
    					nullText.setVisibility(View.VISIBLE);
    					t_list.setVisibility(View.GONE);
    					
    				}
    				ToastTool.setToatBytTime(getActivity(), "没有更多数据!!!", 500);
    			}else{
    				listBean = JSON.parseObject(result,
    						new TypeReference<List<MemberBean>>() {
    						});
    				
    				// Refresh does not clear todayList. It fetches page tpage and appends the
    				// result, so pulling down adds the next page after the rows already shown. After
    				// a failed first load there is no adapter yet.
    				if (adapter == null) {
    					adapter = new MemberAdpater(getActivity(), todayList);
    					t_list.setAdapter(adapter);
    				}
    				// Both branches append and advance tpage in the same way. Only the toast
    				// differs, and pull-to-load is left as it was.
    				if (listBean.size() < 10) {
    					ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
    					todayList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					tpage++;
    				} else {
    					todayList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					tpage++;
    				}
    				t_list.stopRefresh();
    				t_list.stopLoadMore();
    			}
				break;
			// Failure code for a today refresh. The rows already shown stay on screen.
			case 8:
				if(todayList.size()<=0){
					nullText.setVisibility(View.VISIBLE);
					t_list.setVisibility(View.GONE);
				}
    			t_list.stopRefresh();
				t_list.stopLoadMore();
				pBar.setVisibility(View.GONE);
				break;
			case 9:
				//刷新设置
				pBar.setVisibility(View.GONE);
				String result2 = (String) msg.obj;
    			if(StrUtil.isEmpty(result2)|| result2.equals("null")){
    				m_list.stopRefresh();
    				m_list.stopLoadMore();
    				// With an empty list, both this toast and the "no more data" toast below are
    				// shown.
    				if(totalList.size()<=0){
    					ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
    					nullText.setVisibility(View.VISIBLE);
    					m_list.setVisibility(View.GONE);
    				}
    				ToastTool.setToatBytTime(getActivity(), "没有更多数据!!!", 500);
    			}else{
    				listBean = JSON.parseObject(result2,
    						new TypeReference<List<MemberBean>>() {
    						});
    				// Same append-only refresh as the today branch, but it works on totalList and
    				// page.
    				if (adapter == null) {
    					adapter = new MemberAdpater(getActivity(), totalList);
    					m_list.setAdapter(adapter);
    				}
    				if (listBean.size() < 10) {
    					ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
    					totalList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					page++;
    				} else {
    					totalList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					page++;
    				}
    				m_list.stopRefresh();
    				m_list.stopLoadMore();
    			}
				break;
			case 10:
				if(totalList.size()<=0){
					nullText.setVisibility(View.VISIBLE);
					m_list.setVisibility(View.GONE);
				}
				m_list.stopRefresh();
				m_list.stopLoadMore();
				pBar.setVisibility(View.GONE);
				break;
			// Reply to a today load more. Unlike the refresh branch, it calls notifyDataSetChanged
			// on the adapter without creating one first, so it relies on an adapter already set by
			// an earlier reply.
			case 11:
				//加载更多设置
				pBar.setVisibility(View.GONE);
				String result3 = (String) msg.obj;
    			if(StrUtil.isEmpty(result3)|| result3.equals("null")){
    				t_list.stopLoadMore();
    				if(todayList.size()<=0){
    					nullText.setVisibility(View.VISIBLE);
    					t_list.setVisibility(View.GONE);
    				}
    				ToastTool.setToatBytTime(getActivity(), "没有更多数据!!!", 500);
    				// An empty page ends paging for the today list.
    				t_list.setPullLoadEnable(false);
    			}else{
    				listBean = JSON.parseObject(result3,
    						new TypeReference<List<MemberBean>>() {
    						});
    				if (listBean.size() < 10) {
    					ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
    					todayList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					t_list.stopLoadMore();
    					tpage++;
    					t_list.setPullLoadEnable(false);
    				} else {
    					todayList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					tpage++;
    					t_list.stopLoadMore();
    				}

    			}
				break;
			// Failure code for a today load more. Pull-to-load stays enabled, so the user can
			// retry.
			case 12:
				if(todayList.size()<=0){
					nullText.setVisibility(View.VISIBLE);
					t_list.setVisibility(View.GONE);
				}
    			t_list.stopRefresh();
				t_list.stopLoadMore();
				pBar.setVisibility(View.GONE);
				break;
			case 13:
				//加载更多设置
				pBar.setVisibility(View.GONE);
				String result4 = (String) msg.obj;
    			if(StrUtil.isEmpty(result4)|| result4.equals("null")){
    				m_list.stopLoadMore();
    				if(totalList.size()<=0){
    					nullText.setVisibility(View.VISIBLE);
    					m_list.setVisibility(View.GONE);
    				}
    				ToastTool.setToatBytTime(getActivity(), "没有更多数据!!!", 500);
    				m_list.setPullLoadEnable(false);
    			}else{
    				listBean = JSON.parseObject(result4,
    						new TypeReference<List<MemberBean>>() {
    						});
    				if (listBean.size() < 10) {
    					ToastTool.setToatBytTime(getActivity(), "数据加载完毕!!!", 500);
    					totalList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					m_list.stopLoadMore();
    					page++;
    					m_list.setPullLoadEnable(false);
    				} else {
    					totalList.addAll(listBean);
    					adapter.notifyDataSetChanged();
    					page++;
    					m_list.stopLoadMore();
    				}

    			}
				break;
			// Failure code for an all-members load more. Unlike code 12, it also switches off
			// pull-to-load.
			case 14:
				if(totalList.size()<=0){
					nullText.setVisibility(View.VISIBLE);
					m_list.setVisibility(View.GONE);
				}
				m_list.stopRefresh();
				m_list.stopLoadMore();
				m_list.setPullLoadEnable(false);
				pBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.tab_member, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters. initView must run first, because initData shows pBar right away and
		// the reply to its request touches the list views.
		super.onActivityCreated(savedInstanceState);
		initView();//初始化页面的view
		initData();//初始化数据
		initAction();//点击响应事件
	}
	
	/**
	 * 初始化Fragment中的View
	 */
	private void initView() {
		m_leftTextView = (TextView) getActivity().findViewById(R.id.m_leftTextView);
		nullText=(TextView) getActivity().findViewById(R.id.nullText);
		m_rightTextView = (TextView) getActivity().findViewById(R.id.m_rightTextView);
		leftView = getActivity().findViewById(R.id.m_leftView);
		// The two colored bars under the tab labels only show which tab is selected. Clicks go to
		// the text views wired below.
		leftView.setClickable(false);
		rightView = getActivity().findViewById(R.id.m_rightView);
		rightView.setClickable(false);
		
		m_list=(PullListView) getActivity().findViewById(R.id.m_list);
		t_list=(PullListView) getActivity().findViewById(R.id.t_list);
		m_list.setPrestrain(true);
		t_list.setOnPullListViewListener(this);
		t_list.setPrestrain(true);
		m_list.setOnPullListViewListener(this);
		// These tags let onItemClick tell which list a tap came from, and so which backing list to
		// index.
		m_list.setTag("all");
		t_list.setTag("today");
		pBar=(ProgressBar) getActivity().findViewById(R.id.pBar);
		
		m_leftTextView.setOnClickListener(this);
		m_rightTextView.setOnClickListener(this);
		
		
	}

	/**
	 * 初始化Fragment中的数据
	 */
	private void initData() {
		// The screen starts on the today list with select at -1, so only the today request is sent
		// here. The all list is not loaded until its tab is clicked.
		pBar.setVisibility(View.VISIBLE);
		totalList=new ArrayList<MemberBean>();
		todayList=new ArrayList<MemberBean>();
		coid=(String) SPUtils.get(getActivity(), "coid", "");
		// This first load asks for page 1 with 10 items. The success branch then sets tpage to 2,
		// so the next load more asks for page 2.
		String urlToday=ContextUrl.MemberList+"/coid/"+coid+"/page/"+1+"/showNumber/10/dtime/1";
		VolleyTool.doGet(getActivity(), urlToday, handler, 1, -1);
		
	}

	/**
	 * 对点击事件的实现
	 */
	private void initAction() {
		m_list.setOnItemClickListener(this);
		t_list.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_rightTextView:
			//今日会员
			totalList.clear();
			todayList.clear();
			page=1;
			tpage=1;
			select=-1;
			pBar.setVisibility(View.VISIBLE);
			t_list.setVisibility(View.VISIBLE);
			m_list.setVisibility(View.GONE);
			nullText.setVisibility(View.GONE);
			t_list.setPullLoadEnable(true);
			t_list.setPullRefreshEnable(true);
			m_leftTextView.setTextColor(0xff999999);
			m_rightTextView.setTextColor(0xff137ee8);
			rightView.setBackgroundColor(0xff137ee8);
			leftView.setBackgroundColor(0xffffffff);
			// A tab click asks for page 0, the first 10 items. tpage goes from 1 to 2 on success.
			String  url=ContextUrl.MemberList+"/coid/"+coid+"/page/"+0+"/showNumber/10/dtime/1";
			VolleyTool.doGet(getActivity(), url, handler, 4, 5);
			break;
		case R.id.m_leftTextView:
			//全部会员
			totalList.clear();
			todayList.clear();
			select=1;
			page=1;
			tpage=1;
			pBar.setVisibility(View.VISIBLE);
			t_list.setVisibility(View.GONE);
			m_list.setVisibility(View.VISIBLE);
			nullText.setVisibility(View.GONE);
			m_list.setPullLoadEnable(true);
			m_list.setPullRefreshEnable(true);
			m_leftTextView.setTextColor(0xff137ee8);
			m_rightTextView.setTextColor(0xff999999);
			leftView.setBackgroundColor(0xff137ee8);
			rightView.setBackgroundColor(0xffffffff);
			// The all-members URL has no dtime segment, and that segment is the only difference
			// from the today request. As with the today tab, page 0 is requested and page moves
			// from 1 to 2 on success.
			String urlAll=ContextUrl.MemberList+"/coid/"+coid+"/page/"+0+"/showNumber/10";
			VolleyTool.doGet(getActivity(), urlAll, handler, 2, 3);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onRefresh() {
		//刷新
    	if(select==-1){
    		String url=ContextUrl.MemberList+"/coid/"+coid+"/page/"+tpage+"/showNumber/10/dtime/1";
    		VolleyTool.doGet(getActivity(), url, handler, 7, 8);
    	}else if(select==1){
    		String url=ContextUrl.MemberList+"/coid/"+coid+"/page/"+page+"/showNumber/10";
    		VolleyTool.doGet(getActivity(), url, handler, 9, 10);
    	}
	}

	@Override
	public void onLoadMore() {
		//加载更多
		if(select==-1){
    		String url=ContextUrl.MemberList+"/coid/"+coid+"/page/"+tpage+"/showNumber/10/dtime/1";
    		VolleyTool.doGet(getActivity(), url, handler, 11, 12);
    	}else if(select==1){
    		String url=ContextUrl.MemberList+"/coid/"+coid+"/page/"+page+"/showNumber/10";
    		VolleyTool.doGet(getActivity(), url, handler, 13, 14);
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//列表带有下拉头，位置需减一
		if(parent.getTag().equals("all")){
			MemberBean bean = totalList.get(position - 1);
			String uid = bean.getUid();
			Bundle bundle=new Bundle();
			// MemberDetailActivity receives only the member's uid under the key "uid".
			bundle.putString("uid", uid);
			ActivityUtil.jumpActivityWithBundle(getActivity(), MemberDetailActivity.class, bundle);
		}else{
			MemberBean bean = todayList.get(position - 1);
			String uid = bean.getUid();
			Bundle bundle=new Bundle();
			bundle.putString("uid", uid);
			ActivityUtil.jumpActivityWithBundle(getActivity(), MemberDetailActivity.class, bundle);
		}
	}
	
	
}
