/*
 * The ListView version of the pull-to-refresh container. It also reports, once per list size, when
 * the user scrolls past the middle of the loaded items, so the caller can load the next page.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.e706.tthjk.app.Config;

/**
 * 下拉刷新的ListView；滚动到已加载条目的中间时通知加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public boolean mMyflag;
	private OnMiddleItemVisibleListener mOnMiddleVisibleListener;
	private int mScrollState, mMiddleCount;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 列表带一个不可点的空表头，调用方按表头数换算位置
		mRefreshableView.addHeaderView(new View(context), null, false);
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Remembered so that onScroll ignores scroll callbacks that arrive while the list
				// is idle.
				mScrollState = scrollState;
			}

			// 用户滚动且条目数不少于一页时，每个条目数只通知一次
			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				int headers = mRefreshableView.getHeaderViewsCount();
				// Counts only data rows, leaving out the empty header and any footers.
				int count = total - headers - mRefreshableView.getFooterViewsCount();
				if (mOnMiddleVisibleListener != null && mScrollState != SCROLL_STATE_IDLE
						&& count >= Config.DEFAULT_PAGE_SIZE && count != mMiddleCount
						&& first + visible > headers + count / 2) {
					// Recording the count stops repeat calls until the list grows. For example,
					// with one header and 20 items (if 20 meets DEFAULT_PAGE_SIZE), the call fires
					// once first + visible exceeds 11. After 20 more items load, the next call
					// fires past 21.
					mMiddleCount = count;
					mOnMiddleVisibleListener.onMiddleVisible();
				}
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	public void setOnMiddleVisibleListener(OnMiddleItemVisibleListener listener) {
		mOnMiddleVisibleListener = listener;
	}
}
