package com.example.androidtool.viewtool.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the app's helper library (not served by any registry): a ListView with a pull-down
 * header view (so item positions are one past the data index). Pulling down from the top asks the
 * listener to refresh; with prestrain on, reaching the end of the list asks it to load more.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnPullListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private OnPullListViewListener listener;
	private boolean prestrain;
	private boolean pullLoadEnable = true;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		header.setPadding(0, 10, 0, 10);
		addHeaderView(header, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnPullListViewListener(OnPullListViewListener listener) {
		this.listener = listener;
	}

	public void setPrestrain(boolean prestrain) {
		this.prestrain = prestrain;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			boolean pulled = ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
			if (pulled && getFirstVisiblePosition() == 0 && pullRefreshEnable && !refreshing
					&& listener != null) {
				refreshing = true;
				header.setText("正在刷新");
				listener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (prestrain && pullLoadEnable && !loading && listener != null
				&& totalItemCount > getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			listener.onLoadMore();
		}
	}
}
