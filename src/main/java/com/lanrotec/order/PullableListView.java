/*
 * A ListView that is its own scroll listener and calls OnLoadListener.onLoad once the last row
 * comes into view after a real scroll. loading blocks further calls until the owner calls
 * finishLoading. The static hasMoreData is one flag shared by every instance.
 */
package com.lanrotec.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时加载更多的ListView
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * false：没有更多数据，不再加载
	 */
	public static boolean hasMoreData = true;
	private OnLoadListener onLoadListener;
	private boolean loading;
	/**
	 * Values from the previous onScroll call; both start at 0, so the first layout of a list at
	 * item 0 never counts as a scroll.
	 */
	private int lastFirst, lastTotal;

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void finishLoading() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a move over the same rows is a scroll; a list shown or laid out again at its end is not.
		boolean scrolled = firstVisibleItem != lastFirst && totalItemCount == lastTotal;
		lastFirst = firstVisibleItem;
		lastTotal = totalItemCount;
		// Example: 10 rows, last seen with item 0 first; scrolling so item 5 is first with 5
		// visible gives 5 + 5 >= 10 and loads. When the load adds 2 rows, the total of 12 differs
		// from the last 10, so that callback does not load again.
		if (scrolled && hasMoreData && !loading && onLoadListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			onLoadListener.onLoad(this);
		}
	}
}
