/*
 * Wraps a list in a vertical layout with a refresh header at index 0 that stays hidden until a
 * pull. A downward move past the touch slop while the next child is at its top makes
 * onInterceptTouchEvent take the gesture. The up event that follows reaches onTouchEvent, which
 * shows the header and calls the listener once. The visible header doubles as the refreshing flag,
 * so the owner must call onHeaderRefreshComplete before another pull can fire.
 */
package com.lanrotec.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lanrotec.yishangApp.R;

/**
 * 下拉刷新容器：列表在顶部时下拉，显示刷新头并通知监听
 */
public class PullToRefreshView_all extends LinearLayout {
	private View headerView;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private float downY;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView_all view);
	}

	public PullToRefreshView_all(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated against this layout to get its layout params but added by hand at index 0, so
		// the content child is always getChildAt(1).
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
		headerView.setVisibility(GONE);
		addView(headerView, 0);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		headerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && headerView.getVisibility() == GONE
				&& onHeaderRefreshListener != null) {
			headerView.setVisibility(VISIBLE);
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
		// Returning true, even for a down event, keeps the whole gesture here when no child took
		// it.
		return true;
	}

	private boolean listAtTop() {
		View child = getChildAt(1);
		if (!(child instanceof AbsListView)) {
			return true;
		}
		AbsListView list = (AbsListView) child;
		// An empty list counts as at the top; otherwise item 0 must be the first visible row and
		// sit no higher than the top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
