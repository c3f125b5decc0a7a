/*
 * A pull-to-refresh container that stacks a hidden header above a content view supplied by
 * createRefreshableView. onInterceptTouchEvent decides when a downward drag belongs to the
 * container. onTouchEvent then steps the header through its pull, release and refreshing labels,
 * and a release past the threshold calls the listener. mRefreshing blocks new pulls until
 * onRefreshComplete is called.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.server.R;

/**
 * 下拉刷新：顶部头部加内容View，内容在顶部时下拉超过阈值松手即刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnMiddleItemVisibleListener {
		void onMiddleVisible();
	}

	protected T mRefreshableView;
	private View mHeader, mProgress;
	private TextView mTvHeader;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mPullEnabled = true, mRefreshing, mPulling;
	private float mDownY, mThreshold;
	private int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = inflate(context, R.layout.widget_pull_to_refresh_header_vertical, null);
		mTvHeader = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeader.setVisibility(GONE);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Called from this constructor, so a subclass's implementation runs before that subclass's
		// own field initializers and constructor body.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The threshold is 60 dp in pixels. For example, a density of 3 gives 180 px.
		mThreshold = 60 * getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullEnabled = enabled;
	}

	/**
	 * Must be called when loading ends. Until then mRefreshing stays true and no new pull is
	 * intercepted.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	// 内容已在顶部且向下拖动时接管触摸
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down position is the origin for both the slop check and the threshold.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
		// Takes over only on a move more than the touch slop below the down point, and only while
		// the content cannot scroll further up, meaning it sits at its top.
		mPulling = mPullEnabled && !mRefreshing && ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getY() - mDownY > mTouchSlop && !mRefreshableView.canScrollVertically(-1);
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Declines any gesture that was not taken over as a pull.
		if (!mPulling) return false;
		// Distance is measured from the down point. With a 180 px threshold, a finger 200 px lower
		// counts as over.
		boolean over = ev.getY() - mDownY > mThreshold;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			showHeader(over ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && over) {
			mRefreshing = true;
			showHeader(R.string.pull_to_refresh_refreshing_label);
			if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
		} else {
			// A release short of the threshold, or any other action, hides the header with no
			// refresh.
			mHeader.setVisibility(GONE);
		}
		return true;
	}

	private void showHeader(int textId) {
		mTvHeader.setText(textId);
		// The spinner shows only while refreshing. The pull and release states show text alone.
		mProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
		mHeader.setVisibility(VISIBLE);
	}
}
